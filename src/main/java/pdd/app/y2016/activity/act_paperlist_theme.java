/*
 * Builds a list of themes from assets/theme.json, which is read as a JSON array of groups holding
 * a name at index 0 and a question count at index 1. Each theme gets a header row and one row per
 * part of up to 20 questions, and each part row has a ThemeProgressView filled from
 * QuestionRepository.countAnswersByCategory. Touching a part row opens act_paper with that part's
 * questions, a "theme-part" tag and the list's scroll offset; the tag is kept so onResume can
 * refresh that part's progress. A read or parse error shows a short toast and leaves whatever rows
 * were already added.
 */
package pdd.app.y2016.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import bilety.pdd.free.R;

import app.questions.AdManager;
import app.questions.DimenUtils;
import app.questions.QuestionRepository;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import pdd.app.y2016.elements.Question;
import pdd.app.y2016.elements.ThemeProgressView;

public class act_paperlist_theme extends AppCompatActivity implements View.OnTouchListener {
    private QuestionRepository store;
    private ScrollView scrollView;
    private AdManager adManager;
    /**
     * Empty until a part row is touched, then its "theme-part" tag, such as "3-2".
     */
    private String selectedTheme = "";
    /**
     * Static, and set again on each onCreate before any row uses them.
     */
    private static int colorText;
    private static int colorNormal;
    private static int colorSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final int scroll;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_paperlist);
        colorNormal = ContextCompat.getColor(this, R.color.GREY);
        colorText = ContextCompat.getColor(this, R.color.DARK_GREY);
        colorSelected = ContextCompat.getColor(this, R.color.WHITE);
        TextView titleView = findViewById(R.id.txt_title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getDimension(this, R.dimen.txt_14sp));
        titleView.setText(getString(R.string.paperlist_theme_title));
        scrollView = findViewById(R.id.scroll_paperlist);
        TableLayout tl = findViewById(R.id.tbl_paperlist);
        // One LayoutParams object is given to every cell; its weight is set to 2 before each
        // header and to 1 before each part cell.
        TableRow.LayoutParams partLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        store = QuestionRepository.getInstance(this);
        // Indexed as [theme - 1][part - 1][0 or 1]; the two values are passed to setProgress.
        int[][][] counts = store.countAnswersByCategory();
        BufferedReader br = null;
        try {
            // The whole asset is read as UTF-8 into one string before parsing.
            br = new BufferedReader(new InputStreamReader(getAssets().open("theme.json"), "UTF-8"));
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = br.readLine()) != null) {
                sb.append(line).append('\n');
            }
            try {

                JSONArray jsonArray = new JSONArray(sb.toString());
                int themeCounter = 0;
                for (int themeGroupIndex = 0; themeGroupIndex < jsonArray.length(); themeGroupIndex++) {
                    JSONArray themes = jsonArray.getJSONArray(themeGroupIndex);
                    // 1-based theme number, always the group index plus one; it is used in the
                    // header text, the tags and the view ids.
                    themeCounter++;

                    final TableRow trTheme = new TableRow(this);
                    trTheme.setPadding(8, 32, 2, 2);
                    partLayoutParams.weight = 2;
                    final TextView txtTheme = new TextView(this);
                    txtTheme.setLayoutParams(partLayoutParams);
                    txtTheme.setTextColor(colorText);
                    txtTheme.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getDimension(this, R.dimen.txt_12sp));
                    txtTheme.setText(getString(R.string.act_paperlist_theme_title,
                            themeCounter, themes.getString(0)));
                    trTheme.addView(txtTheme);
                    tl.addView(trTheme);

                    // each theme is split into parts of 20 questions, the last one holds the rest
                    float questionsFloat = themes.getInt(1);
                    // Example: 47 questions give 3 parts with a residue of 7, so parts of 20, 20
                    // and 7; 40 questions give 2 parts of 20, since the residue is 0.
                    int parts = (int) Math.ceil(questionsFloat / 20F);
                    int residue = (int) (questionsFloat % 20F);
                    int questionsPerPart;
                    for (int partIndex = 1; partIndex < parts + 1; partIndex++) {
                        if (partIndex == parts && residue != 0)
                            questionsPerPart = residue;
                        else
                            questionsPerPart = 20;

                        final TableRow trPart = new TableRow(this);
                        trPart.setPadding(32, 4, 4, 4);
                        trPart.setWeightSum(2);
                        // The tag, e.g. "3-2", is what onTouch sends on and what
                        // updateSelectedPart parses.
                        trPart.setTag(themeCounter + "-" + partIndex);
                        partLayoutParams.weight = 1;
                        final TextView txtPart = new TextView(this);
                        txtPart.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getDimension(this, R.dimen.txt_12sp));
                        txtPart.setText(getString(R.string.act_paperlist_theme_part,
                                partIndex));
                        txtPart.setLayoutParams(partLayoutParams);
                        trPart.addView(txtPart);

                        ThemeProgressView partProgress = new ThemeProgressView(this);
                        // e.g. theme 3, part 2 gets id 32; updateSelectedPart builds the same id
                        // to find the view.
                        partProgress.setId(themeCounter * 10 + partIndex);
                        partProgress.setLayoutParams(partLayoutParams);
                        partProgress.setBackgroundResource(R.drawable.theme_progress);
                        partProgress.setCount(questionsPerPart);
                        partProgress.setProgress(counts[themeCounter - 1][partIndex - 1][0],
                                counts[themeCounter - 1][partIndex - 1][1]);
                        trPart.addView(partProgress);
                        // The listener is set on the whole row, so touching the label or the
                        // progress bar has the same effect.
                        trPart.setOnTouchListener(this);
                        tl.addView(trPart);
                    }
                }
            } catch (JSONException e) {
                // Rows added before the failing element stay in the table.
                Toast.makeText(this, "Ошибка чтения JSON", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } catch (IOException e) {
            Toast.makeText(this, "Ошибка чтения файла 0x1", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
            // Closes the reader whether reading succeeded or not; a close failure gets its own
            // toast.
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                Toast.makeText(this, "Ошибка чтения файла 0x2", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }

        // Posted so the scroll offset is applied after the rows have been laid out.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("scroll")) {
                scroll = extras.getInt("scroll");
                Log.d("TEST123", String.valueOf(scroll));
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
        if (adManager != null)
            adManager.destroy();
        super.onDestroy();
    }

    public void onPause() {
        if (adManager != null)
            adManager.pause();
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        if (adManager != null)
            adManager.resume();
        // The tag always contains "-" once a row has been touched, so this skips the refresh only
        // before any touch.
        if (selectedTheme.contains("-"))
            updateSelectedPart();
    }

    private void updateSelectedPart() {
        // Counts are fetched again because answers may have changed in act_paper.
        int[][][] counts = store.countAnswersByCategory();
        String[] selectedParts = selectedTheme.split("-");
        int themeId = Integer.parseInt(selectedParts[0]);
        int partId = Integer.parseInt(selectedParts[1]);
        // Same id formula as in onCreate: theme * 10 + part.
        ThemeProgressView tpv = findViewById(themeId * 10 + partId);
        tpv.setProgress(counts[themeId - 1][partId - 1][0], counts[themeId - 1][partId - 1][1]);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true on ACTION_DOWN is what makes the view receive the later UP and CANCEL
        // events; DOWN shows the pressed color, UP and CANCEL restore the normal one.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setBackgroundColor(colorNormal);
                return true;
            case MotionEvent.ACTION_UP:
                view.setBackgroundColor(colorSelected);
                selectedTheme = (String) view.getTag();
                String[] selectedParts = selectedTheme.split("-");
                Intent i = new Intent(this, act_paper.class);
                // Theme and part are passed as the strings taken from the tag.
                ArrayList<Question> questions = store.getQuestionsByCategory(selectedParts[0], selectedParts[1]);
                i.putParcelableArrayListExtra("questions", questions);
                i.putExtra("theme", selectedTheme);
                i.putExtra("scroll", scrollView.getScrollY());
                startActivity(i);
                // performClick runs the view's normal click handling, which accessibility services
                // depend on for touch-handled views.
                view.performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                view.setBackgroundColor(colorSelected);
                return true;
            default:
                return true;
        }
    }
}
