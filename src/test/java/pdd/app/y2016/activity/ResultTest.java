/*
 * Checks the result screen for tickets. Three mistakes fail a ticket and the result text shares
 * that failure, while a passing ticket shows stars, a notice toast and buttons back to the list
 * and the menu. The first test answers a whole ticket through the question screen. The second
 * takes questions from QuestionRepository, answers them in code and starts the result screen
 * directly with the extras it reads.
 */
package pdd.app.y2016.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.questions.QuestionRepository;
import bilety.pdd.free.R;
import pdd.app.y2016.elements.Question;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    private static String text(act_result result, int id) {
        return ((TextView) result.findViewById(id)).getText().toString();
    }

    @Test
    public void ticketWithThreeMistakesFailsAndSharesIt() {
        // The chooser is started directly here, without going through the menu.
        act_paperlist list = Screens.click(Robolectric.setupActivity(act_choose.class), R.id.txt_list, act_paperlist.class);
        act_paper paper = Screens.click(list, 1, act_paper.class);
        ArrayList<Question> questions = paper.getIntent().getParcelableArrayListExtra("questions");
        ViewPager pager = paper.findViewById(R.id.vpPager);
        for (int i = 0; i < 20; i++) {
            Question q = questions.get(i);
            // The first three answers are wrong (the next one round from the correct answer) and
            // the rest are right.
            Screens.answer(paper, i, i < 3 ? q.getCorrectAnswer() % q.getAnswers().size() + 1 : q.getCorrectAnswer());
            // After a wrong answer the screen waits, so next must be pressed to move on.
            if (i < 3)
                Screens.page(paper, i).findViewById(R.id.txt_next).performClick();
            // The pager advances one step per question but stops at the last index, 19.
            assertEquals(Math.min(i + 1, 19), pager.getCurrentItem());
        }
        act_result result = Screens.next(paper, act_result.class);
        assertEquals("17", text(result, R.id.txt_acorrect));
        assertEquals("3", text(result, R.id.txt_awrong));
        // 17 right and 3 wrong fails a ticket.
        assertEquals(result.getString(R.string.act_result_paper_err), text(result, R.id.txt_result));

        result.findViewById(R.id.txt_result).performClick();
        Intent share = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Clicking the result text sends a share intent whose text starts with the failure message
        // formatted with ticket number 1.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(result.getString(R.string.act_result_shr_fail_paper, 1)));
    }

    @Test
    public void passedTicketShowsStarsAndNavigates() {
        // Questions of ticket 3 come straight from the repository, without the question screen.
        ArrayList<Question> questions = QuestionRepository.getInstance(RuntimeEnvironment.getApplication()).getQuestionsByPaper((byte) 3);
        for (Question q : questions)
            q.answer((byte) (q.getId() == 41 ? 11 : q.getCorrectAnswer()), false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), act_result.class)
                .putExtra("questions", questions).putExtra("exam", false).putExtra("scroll", 40);
        act_result result = Robolectric.buildActivity(act_result.class, intent).setup().get();
        assertEquals(result.getString(R.string.act_result_paper), text(result, R.id.txt_result));
        assertEquals(result.getString(R.string.act_result_notify), ShadowToast.getTextOfLatestToast());
        // With this set of answers the second star is full and the third empty.
        assertEquals(R.drawable.full, shadowOf(((ImageView) result.findViewById(R.id.star_2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.empty, shadowOf(((ImageView) result.findViewById(R.id.star_3)).getDrawable()).getCreatedFromResId());

        // Releasing the list button opens the ticket list with the same scroll value of 40.
        Screens.release(result, R.id.txt_paperlist);
        Intent list = shadowOf(result).getNextStartedActivity();
        assertEquals(act_paperlist.class.getName(), list.getComponent().getClassName());
        assertEquals(40, list.getIntExtra("scroll", 0));
        Screens.release(result, R.id.txt_menu);
        assertEquals(act_pdd.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
