/*
 * Runs a timed exam over a question list from the repository. A main-thread handler redraws the
 * remaining time every second until the deadline, which is kept as an elapsedRealtime instant so
 * it survives recreation through the saved state. Each answer from a question fragment arrives in
 * updateProgress, which saves it and may grow both the list and the deadline; goNext walks to the
 * next open question. Running out of time or of questions ends in showResult, which hands the list
 * to act_result once.
 */
package pdd.app.y2016.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.question.ExamQuestionFragment;
import app.questions.DimenUtils;
import app.questions.QuestionRepository;

import bilety.pdd.free.R;

import java.util.ArrayList;

import pdd.app.y2016.elements.PagerSlidingTabStrip;
import pdd.app.y2016.elements.Question;

/**
 * Exam: 20 random questions in 4 blocks of 5 against the clock. The first mistake in a block adds
 * 5 more questions of that block and 5 more minutes; the result opens when every question is
 * answered or the time is up.
 */
public class act_exam extends AppCompatActivity {

    /**
     * Five minutes in milliseconds, 300000; the start gives four of them and each refill adds one.
     */
    private static final long BLOCK_TIME = 5 * 60 * 1000;
    private ViewPager viewPager;
    private ArrayList<Question> questions = new ArrayList<>();
    private ExamPagerAdapter pagerAdapter;
    private QuestionRepository store;
    private boolean dblAnswer;
    /**
     * One flag per block, indexed by group id minus one, so each block is refilled at most once.
     */
    private boolean[] refilled = new boolean[4];
    /**
     * Deadline on the elapsedRealtime clock, which keeps counting during sleep and ignores
     * wall-clock changes.
     */
    private long endTime;
    /**
     * Guards showResult so that the timer and the last answer cannot both open the result.
     */
    private boolean finished = false;
    private TextView titleView;
    private PagerSlidingTabStrip tabStrip;
    private final Handler timer = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        public void run() {
            showTime();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As in act_paper, state is restored before super.onCreate recreates the fragments.
        if (savedInstanceState != null) {
            questions = savedInstanceState.getParcelableArrayList("questions");
            refilled = savedInstanceState.getBooleanArray("refilled");
            endTime = savedInstanceState.getLong("end_time");
        }
        super.onCreate(savedInstanceState);
        store = QuestionRepository.getInstance(this);
        if (savedInstanceState == null) {
            questions = store.loadRandomPaper();
            // Twenty minutes from now; a restored activity keeps the saved deadline instead, so
            // time spent away still counts.
            endTime = SystemClock.elapsedRealtime() + 4 * BLOCK_TIME;
        }
        setContentView(R.layout.act_paper);
        dblAnswer = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("dbl_answ", false);
        viewPager = findViewById(R.id.vpPager);
        pagerAdapter = new ExamPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip = findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager, questions);
        // Restored questions may already be answered, so every tab is recoloured from its
        // question.
        for (int i = 0; i < questions.size(); i++)
            updateTab(i);
        findViewById(R.id.btn_favorite).setVisibility(View.GONE);
        titleView = findViewById(R.id.txt_title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getDimension(this, R.dimen.txt_14sp));
        showTime();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("questions", questions);
        outState.putBooleanArray("refilled", refilled);
        outState.putLong("end_time", endTime);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Stops a pending tick from running after the views are gone.
        timer.removeCallbacks(tick);
        super.onDestroy();
    }

    private void showTime() {
        long left = endTime - SystemClock.elapsedRealtime();
        if (left <= 0) {
            timeOver();
            return;
        }
        // With 125000 ms left, this shows 2 minutes (125000 / 60000) and 5 seconds (125 % 60).
        titleView.setText(getString(R.string.act_paper_exam_time, left / 60000, left / 1000 % 60));
        timer.postDelayed(tick, 1000);
    }

    // Questions still open when the time is up count as unanswered (answer 11).
    private void timeOver() {
        for (Question q : questions) {
            if (q.getState() == Question.QuestionState.DEFAULT)
                q.answer((byte) 11, true);
        }
        showResult();
    }

    private void showResult() {
        if (finished)
            return;
        finished = true;
        timer.removeCallbacks(tick);
        Intent i = new Intent(this, act_result.class);
        i.putExtra("questions", questions);
        i.putExtra("exam", true);
        startActivity(i);
        // Finishing the exam keeps the back button from returning to it.
        finish();
    }

    public void updateTab(int position) {
        Question q = questions.get(position);
        tabStrip.setTabState(position, q.getState(), q.getMark());
    }

    /**
     * Saves the answer; the first mistake in a block appends 5 questions of that block.
     */
    public void updateProgress(Question question) {
        // The entry with the same id is swapped for the passed object, so the saved list and the
        // next restore carry the answer.
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getId() == question.getId())
                questions.set(i, question);
        }
        boolean wrong = question.getState() == Question.QuestionState.WRONG;
        // Only WRONG is saved as 0; every other state, a time-out included, is saved as 1.
        store.saveAnswer(wrong ? 0 : 1, question.getPaper(), question.getIndex());
        int block = question.getGroupId() - 1;
        // Example: a first mistake in group 3 sets refilled[2], appends that block's questions and
        // adds five minutes; a second mistake there changes nothing more.
        if (wrong && !refilled[block]) {
            refilled[block] = true;
            store.refillPaper(questions, block);
            endTime += BLOCK_TIME;
            pagerAdapter.notifyDataSetChanged();
            // The tab strip adds tabs only for items beyond its current count, so this call
            // creates tabs just for the appended questions.
            tabStrip.setViewPager(viewPager, questions);
        }
    }

    /**
     * Moves to the next unanswered question after the current one, wrapping around; with none
     * left, the result opens.
     */
    public void goNext() {
        int current = viewPager.getCurrentItem();
        // Runs up to size steps, so the last step reaches the current page itself; with 20
        // questions and page 19 current, the first step checks page 0.
        for (int i = 1; i <= questions.size(); i++) {
            int next = (current + i) % questions.size();
            if (questions.get(next).getState() == Question.QuestionState.DEFAULT) {
                viewPager.setCurrentItem(next, false);
                return;
            }
        }
        showResult();
    }

    public class ExamPagerAdapter extends FragmentPagerAdapter {

        ExamPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public CharSequence getPageTitle(int position) {
            return "" + (position + 1);
        }

        public int getCount() {
            return questions.size();
        }

        public Fragment getItem(int position) {
            // The pager asks only for positions that have no fragment yet, so appended questions
            // get new pages while existing pages keep theirs.
            return ExamQuestionFragment.newInstance(questions.get(position), position, dblAnswer);
        }
    }
}
