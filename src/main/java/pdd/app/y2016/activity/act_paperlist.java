/*
 * Shows a grid of ticketCount PaperButtons, each with answer counts taken from
 * QuestionRepository.countAnswers, with as many buttons in a row as fit the screen width and still
 * divide the ticket count evenly. Tapping a button loads that ticket's questions and opens
 * act_paper with them, sending the list's current scroll offset along. On resume only the last
 * opened ticket's progress is read again. A "scroll" extra, if present, is applied once layout is
 * done, and the banner ad follows the activity's pause, resume and destroy calls.
 */
package pdd.app.y2016.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import bilety.pdd.free.R;

import app.questions.AdManager;
import app.questions.DimenUtils;
import app.questions.QuestionRepository;

import java.util.ArrayList;

import pdd.app.y2016.elements.PaperButton;
import pdd.app.y2016.elements.Question;

public class act_paperlist extends AppCompatActivity implements View.OnClickListener {
    private QuestionRepository store;
    /**
     * The number of buttons; the rows of countAnswers are read by ticket number minus one, so it
     * must have at least this many rows.
     */
    private int ticketCount = 40;
    /**
     * 0 until a button is tapped; otherwise the tapped ticket number, which is also that button's
     * view id.
     */
    private int selectedTicket = 0;
    private AdManager adManager;
    private ScrollView scrollView;

    private void updateSelectedTicket() {
        int[][] counts = store.countAnswers();
        // findViewById works with a ticket number because onCreate gives each button its ticket
        // number as its id.
        PaperButton btn = findViewById(selectedTicket);
        btn.setProgress(counts[selectedTicket - 1][0], counts[selectedTicket - 1][1]);
    }

    public void onClick(View v) {
        Intent intent = new Intent(this, act_paper.class);
        byte ticketNumber = ((PaperButton)v).getByte();
        ArrayList<Question> questions = store.getQuestionsByPaper(ticketNumber);
        selectedTicket = ticketNumber;
        intent.putParcelableArrayListExtra("questions", questions);
        intent.putExtra("exam", false);
        // The list's scroll offset goes out as "scroll"; act_paper passes it on to act_result.
        intent.putExtra("scroll", scrollView.getScrollY());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final int scroll;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_paperlist);
        TextView titleView = findViewById(R.id.txt_title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getDimension(this, R.dimen.txt_14sp));
        titleView.setText(getString(R.string.paperlist_title));
        scrollView = findViewById(R.id.scroll_paperlist);
        TableLayout tl = findViewById(R.id.tbl_paperlist);
        Display display = getWindowManager().getDefaultDisplay();
        // The layout padding is counted twice, once for each side.
        float padding = getResources().getDimension(R.dimen.layout_padding) * 2.0F;
        int displayWidth = display.getWidth() - (int) padding;
        TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams();
        tableRowParams.width = (int) getResources().getDimension(R.dimen.btn_round_size);
        tableRowParams.height = (int) getResources().getDimension(R.dimen.btn_round_size);

        // largest number of buttons per row that fits and divides the ticket count evenly
        int buttonsInRow = displayWidth / tableRowParams.width;
        // Example: 1000 px of width and 120 px buttons give 8 per row, and 40 % 8 == 0, so 5 rows
        // of 8; with 900 px it starts at 7 and drops to 5, giving 8 rows. The loop stops at 1 at
        // the latest if it starts at 1 or more.
        while (ticketCount % buttonsInRow != 0) {
            buttonsInRow--;
        }

        int rowsCount = ticketCount / buttonsInRow;
        store = QuestionRepository.getInstance(this);
        int[][] counts = store.countAnswers();
        for (int i = 0; i < rowsCount; i++) {
            TableRow tr = new TableRow(this);
            tr.setGravity(Gravity.CENTER);
            for (int j = 0; j < buttonsInRow; j++) {
                // Numbers run row by row from 1, so button j of row i is i * buttonsInRow + j + 1.
                int ticketNumber = (i * buttonsInRow + j + 1);
                PaperButton btn = new PaperButton(this, ticketNumber);
                btn.setId(ticketNumber);
                btn.setOnClickListener(this);
                btn.setLayoutParams(tableRowParams);
                btn.setProgress(counts[ticketNumber - 1][0], counts[ticketNumber - 1][1]);
                tr.addView(btn);
            }
            tl.addView(tr);
        }
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            if(extras.containsKey("scroll")) {
                scroll = extras.getInt("scroll");
                Log.d("TEST123", String.valueOf(scroll) );
                // Posted so the scroll is applied after the table has been laid out.
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.scrollTo(0, scroll);
                    }
                });
            }
        }
        adManager = new AdManager();
        adManager.initBanner(this, R.id.adView);
        adManager.loadBanner();
    }

    public void onDestroy() {
        if(adManager != null)
            adManager.destroy();
        super.onDestroy();
    }

    public void onPause() {
        if(adManager != null)
            adManager.pause();
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        if(adManager != null)
            adManager.resume();
        // Only the ticket that was opened is refreshed, as the others can't have changed.
        if(selectedTicket != 0)
            updateSelectedTicket();
    }

}
