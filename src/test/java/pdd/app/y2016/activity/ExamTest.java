/*
 * Drives the exam screen. It starts with 20 questions, adds a block of 5 after a mistake, hides
 * results on the tabs while running, and reports pass or fail on the result screen. Each test
 * reaches the exam from the main menu after Screens.reset, and answer always acts on whichever
 * question the pager is showing.
 */
package pdd.app.y2016.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.viewpager.widget.ViewPager;

import bilety.pdd.free.R;
import pdd.app.y2016.elements.Question;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    private act_exam exam;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        exam = Screens.click(Robolectric.setupActivity(act_pdd.class), R.id.txt_exam, act_exam.class);
        pager = exam.findViewById(R.id.vpPager);
    }

    /**
     * Picks either the correct answer or the next one round from it. For example, correct 2 of 3
     * gives 3, and correct 3 of 3 gives 1.
     */
    private void answer(boolean right) {
        int position = pager.getCurrentItem();
        Question q = Screens.question(exam, position);
        Screens.answer(exam, position, right ? q.getCorrectAnswer() : q.getCorrectAnswer() % q.getAnswers().size() + 1);
    }

    private String text(act_result result, int id) {
        return ((TextView) result.findViewById(id)).getText().toString();
    }

    @Test
    public void oneMistakeAddsFiveQuestionsAndThePassIsShown() {
        assertEquals(20, pager.getAdapter().getCount());
        answer(false);
        assertEquals(25, pager.getAdapter().getCount());
        assertEquals(25, ((ViewGroup) Screens.tab(exam, 0).getParent()).getChildCount());
        // While the exam runs, an answered tab keeps the HIDDEN colour instead of showing right or
        // wrong.
        assertEquals(ContextCompat.getColor(exam, R.color.HIDDEN), ((ColorDrawable) Screens.tab(exam, 0).getBackground()).getColor());
        // Answering correctly until the activity finishes covers however many questions the pager
        // holds.
        while (!exam.isFinishing())
            answer(true);
        act_result result = Screens.next(exam, act_result.class);
        assertTrue(result.getIntent().getBooleanExtra("exam", false));
        // 25 questions in all: 24 right plus the 1 wrong still counts as a pass.
        assertEquals("24", text(result, R.id.txt_acorrect));
        assertEquals("1", text(result, R.id.txt_awrong));
        assertEquals(result.getString(R.string.act_result_exam), text(result, R.id.txt_result));

        // The review opened from the result shows the real outcome colour on the first tab.
        Screens.release(result, R.id.txt_answer);
        act_paper review = Screens.next(result, act_paper.class);
        assertEquals(ContextCompat.getColor(exam, R.color.WRONG), ((ColorDrawable) Screens.tab(review, 0).getBackground()).getColor());
    }

    @Test
    public void twoMistakesInOneBlockAddQuestionsOnceAndFail() {
        answer(false);
        answer(false);
        // Two mistakes in the same block add only one block of 5: 20 + 5 = 25.
        assertEquals(25, pager.getAdapter().getCount());
        while (!exam.isFinishing())
            answer(true);
        act_result result = Screens.next(exam, act_result.class);
        assertEquals("2", text(result, R.id.txt_awrong));
        assertEquals(result.getString(R.string.act_result_exam_err), text(result, R.id.txt_result));
    }

    @Test
    public void timeUpLeavesTheRestUnanswered() {
        answer(false);
        // After one mistake the exam is still running at 20 minutes and has ended by 25 minutes.
        Screens.idle(20 * 60 * 1000);
        assertFalse(exam.isFinishing());
        Screens.idle(5 * 60 * 1000);
        assertTrue(exam.isFinishing());
        assertEquals(Question.QuestionState.TIMEOVER, Screens.question(exam, 1).getState());
        // Questions cut off by the time limit get the TIMEOVER state and user answer 11.
        assertEquals(11, Screens.question(exam, 1).getUserAnswer());
        act_result result = Screens.next(exam, act_result.class);
        // Only the first of the 25 questions was answered, which leaves 24 unanswered.
        assertEquals("24", text(result, R.id.txt_no_answer));
        assertEquals(result.getString(R.string.act_result_exam_err), text(result, R.id.txt_result));
    }
}
