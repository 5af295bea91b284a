/*
 * Exercises the list chooser reached from the main menu. Empty favourite and mistake lists start
 * nothing, while the top-100, favourite and mistake entries open the question screen with their
 * questions and title. The second test fills both lists through a ticket before opening them, so
 * it depends on favourites and mistakes being kept between screens.
 */
package pdd.app.y2016.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import java.util.ArrayList;

import bilety.pdd.free.R;
import pdd.app.y2016.elements.Question;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseTest {

    private act_choose choose;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        // The chooser is reached by clicking its menu entry, not started directly.
        choose = Screens.click(Robolectric.setupActivity(act_pdd.class), R.id.txt_paperlist, act_choose.class);
    }

    private static ArrayList<Question> questions(act_paper paper) {
        // Questions reach the question screen as a parcelable list extra under "questions".
        return paper.getIntent().getParcelableArrayListExtra("questions");
    }

    private static String title(act_paper paper) {
        return ((TextView) paper.findViewById(R.id.txt_title)).getText().toString();
    }

    @Test
    public void emptyListsOpenNothing() {
        choose.findViewById(R.id.txt_favorite).performClick();
        // Clicking favourites with an empty list only shows the list_empty toast.
        assertEquals(choose.getString(R.string.list_empty), ShadowToast.getTextOfLatestToast());
        choose.findViewById(R.id.txt_mistake).performClick();
        assertNull(shadowOf(choose).getNextStartedActivity());
    }

    @Test
    public void listsOpenTheirQuestions() {
        act_paper top = Screens.click(choose, R.id.txt_top100, act_paper.class);
        assertEquals(100, questions(top).size());
        assertEquals(choose.getString(R.string.act_paper_100), title(top));

        // Ticket views in the paper list use the ticket number as their id, so 5 opens ticket 5.
        act_paper ticket = Screens.click(Robolectric.setupActivity(act_paperlist.class), 5, act_paper.class);
        ticket.findViewById(R.id.btn_favorite).performClick();
        Question first = questions(ticket).get(0);
        // correct % size + 1 always picks a different answer: with 3 answers, correct 3 gives 1
        // and correct 1 gives 2. The question therefore also lands in the mistakes list.
        Screens.answer(ticket, 0, first.getCorrectAnswer() % first.getAnswers().size() + 1);

        act_paper favorites = Screens.click(choose, R.id.txt_favorite, act_paper.class);
        assertEquals(first.getId(), questions(favorites).get(0).getId());
        assertEquals(choose.getString(R.string.act_paper_101), title(favorites));
        act_paper mistakes = Screens.click(choose, R.id.txt_mistake, act_paper.class);
        assertEquals(first.getId(), questions(mistakes).get(0).getId());
        assertEquals(choose.getString(R.string.act_paper_102), title(mistakes));
    }
}
