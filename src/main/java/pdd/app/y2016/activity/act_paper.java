/*
 * Shows a list of Question objects as swipeable pages, one PaperQuestionFragment per question,
 * with a tab strip marking each question's state and mark, a favorite toggle and a title chosen
 * from the exam, theme or paper-number settings. The list and settings come from the launching
 * Intent extras on first start, or from the Bundle written by onSaveInstanceState after
 * recreation. The questions list and scrollPosition are static, so every instance of this activity
 * shares them. None of the public methods updateProgress, updateTab and goNext is called within
 * this class: updateProgress stores an answer, updateTab redraws one tab, and goNext jumps to the
 * next unanswered question or opens act_result once none remain. Leaving goes through
 * onBackPressed, which may ask for confirmation and may show an interstitial ad.
 */
package pdd.app.y2016.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.question.PaperQuestionFragment;
import app.questions.AdManager;
import app.questions.DimenUtils;
import app.questions.QuestionRepository;

import bilety.pdd.free.R;

import java.util.ArrayList;

import pdd.app.y2016.elements.PagerSlidingTabStrip;
import pdd.app.y2016.elements.Question;

public class act_paper extends AppCompatActivity {

    private ViewPager viewPager;
    /**
     * Static, so it outlives the instance and is shared by all of them; onCreate replaces it from
     * the Bundle or the extras before any use.
     */
    private static ArrayList<Question> questions = new ArrayList<>();
    /**
     * Holds the "scroll" value received on launch and hands it on unchanged to act_result; this
     * class never changes it.
     */
    private static int scrollPosition = 0;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Used only for the title: below 100 it is shown as a ticket number, and 100, 101 and 102 each
     * pick a fixed string.
     */
    private byte paperNumber = 0;
    private QuestionRepository store;
    private boolean exam = false;
    /**
     * A "theme-part" tag such as "3-2", or empty when the questions are not a theme part;
     * themeParts holds the split pieces, here ["3", "2"].
     */
    private String theme = "";
    /**
     * These four flags are read from the default preferences in onCreate and handed to every page
     * fragment.
     */
    private boolean checkAnswer;
    private boolean nextAnswer;
    private boolean hintAnswer;
    private boolean dblAnswer;
    private AdManager adManager = null;
    /**
     * When true, the back key closes the screen at once, with no dialog and no ad; it is set for
     * exams and once goNext has opened the results.
     */
    private boolean isResult = false;
    private TextView titleView;
    private String[] themeParts;
    private ImageView favoriteButton;
    private PagerSlidingTabStrip tabStrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The saved theme is split right away, so it must be non-null; onSaveInstanceState always
        // stores the field, which starts as "".
        if (savedInstanceState != null) {
            questions = savedInstanceState.getParcelableArrayList("questions");
            exam = savedInstanceState.getBoolean("exam");
            theme = savedInstanceState.getString("theme");
            themeParts = theme.split("-");
            paperNumber = savedInstanceState.getByte("paper_number");
            scrollPosition = savedInstanceState.getInt("scroll");
            isResult = savedInstanceState.getBoolean("is_result");
        }
        super.onCreate(savedInstanceState);
        // True only on a first start with extras; it makes onCreate compute each tab's state from
        // its question, while a recreated instance gets the stored states in
        // onRestoreInstanceState.
        boolean fromBundle = false;
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The list must not be empty: its first element is read for the paper number, the
                // initial favorite icon and the theme title.
                questions = extras.getParcelableArrayList("questions");
                if (extras.containsKey("exam")) {
                    exam = extras.getBoolean("exam");
                    if (exam)
                        isResult = true;
                }
                if (extras.containsKey("theme")) {
                    theme = extras.getString("theme");
                    themeParts = theme.split("-");
                }
                // act_paperlist sends no "paper_number", so there the ticket number comes from the
                // first question's paper.
                paperNumber = extras.containsKey("paper_number") ? extras.getByte("paper_number") : questions.get(0).getPaper();
                if (extras.containsKey("scroll"))
                    scrollPosition = extras.getInt("scroll");
                fromBundle = true;
            }
        }
        store = QuestionRepository.getInstance(this);
        setContentView(R.layout.act_paper);
        viewPager = findViewById(R.id.vpPager);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        checkAnswer = sharedPreferences.getBoolean("check_answ", false);
        nextAnswer = sharedPreferences.getBoolean("next_answ", false);
        hintAnswer = sharedPreferences.getBoolean("hint_answ", false);
        dblAnswer = sharedPreferences.getBoolean("dbl_answ", false);
        // The page count is fixed when the adapter is built; later changes to the list's size are
        // not seen by the pager.
        pagerAdapter = new PaperPagerAdapter(getSupportFragmentManager(), questions.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Keeps the favorite icon in step with the page shown and, for a theme part, rewrites
            // the title with the theme, part, paper and 1-based question number.
            public void onPageSelected(int position) {
                Question q = questions.get(position);
                if (q != null) {
                    setFavoriteIcon(q.isFavorite());
                    if(!theme.equals("")) {
                        byte paper = q.getPaper();
                        int number = q.getIndex() + 1;
                        titleView.setText(getString(R.string.act_paper_theme,
                                themeParts[0], themeParts[1], (int) paper, number));
                    }
                }
            }
        });
        tabStrip = findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager, questions);
        favoriteButton = findViewById(R.id.btn_favorite);
        // On a fresh start the current item is 0, so the icon reflects the first question.
        setFavoriteIcon(questions.get(viewPager.getCurrentItem()).isFavorite());
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Question q = questions.get(viewPager.getCurrentItem());
                if (!q.isFavorite()) {
                    q.setFavorite(true);
                    Toast.makeText(act_paper.this, getString(R.string.fav_on), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    q.setFavorite(false);
                    Toast.makeText(act_paper.this, getString(R.string.fav_off), Toast.LENGTH_SHORT)
                            .show();
                }
                // The new flag is stored through the repository, keyed by paper and question
                // index, and then the icon is redrawn.
                saveFavorite(q.getPaper(), q.getIndex(), q.isFavorite());
                setFavoriteIcon(q.isFavorite());
            }
        });
        if (fromBundle) {
            for (int i = 0; i < questions.size(); i++) {
                tabStrip.setTabState(i, questions.get(i).computeState(true),
                        questions.get(i).getMark());
            }
        }
        // titleView is only assigned here, after the page listener is registered, so that listener
        // needs a page change after onCreate before it can use it.
        titleView = findViewById(R.id.txt_title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getDimension(this, R.dimen.txt_14sp));
        // Order of precedence: exam, then theme, then paper number; a paper number above 102
        // leaves the title unchanged.
        if (exam) {
            titleView.setText(R.string.act_paper_exam);
        } else if(!theme.equals("")) {
            byte paper = questions.get(0).getPaper();
            int number = questions.get(0).getIndex() + 1;
            titleView.setText(getString(R.string.act_paper_theme,
                    themeParts[0], themeParts[1], (int) paper, number));
        } else if (paperNumber < 100)
            titleView.setText(getString(R.string.act_paper_ticket, String.valueOf(paperNumber)));
        else if (paperNumber == 100)
            titleView.setText(getString(R.string.act_paper_100));
        else if (paperNumber == 101)
            titleView.setText(getString(R.string.act_paper_101));
        else if (paperNumber == 102)
            titleView.setText(getString(R.string.act_paper_102));
        // The interstitial is loaded up front so that closePaper and goNext can show it if it is
        // ready.
        adManager = new AdManager();
        adManager.loadInterstitial(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate, so tabStrip exists; it uses each question's stored state rather
        // than recomputing it.
        for (int i = 0; i < questions.size(); i++) {
            tabStrip.setTabState(i, questions.get(i).getState(),
                    questions.get(i).getMark());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The shared static list is saved so the next instance can rebuild the pages and tabs from
        // it.
        outState.putParcelableArrayList("questions", questions);
        outState.putBoolean("exam", exam);
        outState.putString("theme", theme);
        outState.putByte("paper_number", paperNumber);
        outState.putInt("scroll", scrollPosition);
        outState.putBoolean("is_result", isResult);
        super.onSaveInstanceState(outState);
    }

    private void closePaper() {
        // The ad is shown only if it has finished loading; finish runs either way.
        if( adManager != null && adManager.isInterstitialLoaded())
            adManager.showInterstitial(this);
        finish();
    }

    public void setFavoriteIcon(boolean isFavorite) {
        if(!isFavorite)
            favoriteButton.setBackgroundResource(R.drawable.ic_favorite_off);
        else
            favoriteButton.setBackgroundResource(R.drawable.ic_favorite_on);
    }


    public void updateProgress(int paper, int position, int answerState) {
        // Only persists the answer; the tab is redrawn separately through updateTab.
        store.saveAnswer(answerState, paper, position);
    }

    public void updateTab(int position) {
        // position must be a valid index into questions.
        Question q = questions.get(position);
        tabStrip.setTabState(position, q.getState(), q.getMark());
    }

    public void saveFavorite(int paper, int position, boolean isFavorite) {
        store.setFavorite(paper, position, isFavorite);
    }

    // Index of the first unanswered question in [start, stop), or -1
    private int findNextDefault(int start, int stop) {
        for (int i = start; i < stop; i++) {
            if (questions.get(i).getState() == Question.QuestionState.DEFAULT)
                return i;
        }
        return -1;
    }

    public void goNext() {
        // Searches forward from the current page, then wraps around; e.g. with 20 questions on
        // page 5 it checks 6 to 19, then 0 to 4.
        int next = findNextDefault(viewPager.getCurrentItem() + 1, pagerAdapter.getCount());
        if (next == -1)
            next = findNextDefault(0, viewPager.getCurrentItem());
        if (next != -1) {
            // Jumps without the smooth scroll animation.
            viewPager.setCurrentItem(next, false);
        } else {
            // every question is answered: show the results
            Intent i = new Intent(this, act_result.class);
            i.putExtra("questions", questions);
            i.putExtra("paper_number", paperNumber);
            i.putExtra("scroll", scrollPosition);
            i.putExtra("exam", false);
            i.putExtra("theme", theme);
            // Set before starting act_result, so that on return the back key leaves without a
            // dialog.
            isResult = true;
            startActivity(i);
            if (adManager != null && adManager.isInterstitialLoaded()) {
                // an answer of 11 means the question was left unanswered
                int incorrectAnswerCount = 0;
                for (Question question : questions) {
                    // Example: with 20 questions and 3 wrong or unanswered, the count is 3 and the
                    // ad is shown; with 2 it is not.
                    if (question.getUserAnswer() == 11 || question.getCorrectAnswer() != question.getUserAnswer()) {
                        incorrectAnswerCount++;
                    }
                }
                if(incorrectAnswerCount > 2)
                    adManager.showInterstitial(this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog is built on every press but shown only in the confirm branch below; its
        // positive button closes through closePaper.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this).setTitle(R.string.dialog_exit)
                .setPositiveButton(R.string.dialog_ticket_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        closePaper();
                    }
                }).setNegativeButton(R.string.dialog_ticket_cancel, null)
                .setMessage(R.string.dialog_ticket_exit);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Results mode uses the default back behavior; otherwise the "dbl_exit" preference, on by
        // default, decides between confirming and closing at once.
        if (isResult)
            super.onBackPressed();
        else if (sharedPreferences.getBoolean("dbl_exit", true))
            alertDialog.create().show();
        else
            closePaper();
    }

    /**
     * An inner class, so it reads the activity's current questions list and flags each time it
     * builds a fragment.
     */
    public class PaperPagerAdapter extends FragmentPagerAdapter {
        private int count;

        PaperPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.count = tabCount;
        }

        public CharSequence getPageTitle(int position) {
            // Page titles are 1-based: position 0 shows "1".
            return "" + (position + 1);
        }

        public int getCount() {
            return this.count;
        }

        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for
            // the position yet, so the flags are read when a page's fragment is first created.
            return PaperQuestionFragment.newInstance(questions.get(position), position,
                    exam, checkAnswer, nextAnswer, hintAnswer, dblAnswer);
        }
    }

}
