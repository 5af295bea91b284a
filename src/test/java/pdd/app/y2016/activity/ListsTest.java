/*
 * Checks that ticket buttons and theme progress views show results. It draws them into bitmaps and
 * counts pixels of the right and wrong colours. Native graphics mode is needed so that draw
 * produces real pixels. Each test answers some questions on the question screen, then calls
 * onResume on the list activity directly and idles the looper before drawing again.
 */
package pdd.app.y2016.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.core.content.ContextCompat;
import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;

import bilety.pdd.free.R;
import pdd.app.y2016.elements.PaperButton;
import pdd.app.y2016.elements.Question;
import pdd.app.y2016.elements.ThemeProgressView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListsTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    /**
     * Renders the view into an ARGB bitmap of its current size and counts pixels exactly equal to
     * the resolved colour. Blended edge pixels do not match, so the tests only check for zero or
     * for more than zero.
     */
    private static int pixels(View view, int colorId) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int color = ContextCompat.getColor(view.getContext(), colorId);
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getPixel(x, y) == color)
                    count++;
        return count;
    }

    @Test
    public void ticketAnswersShowOnItsButtonAfterReturn() {
        act_pdd menu = Robolectric.setupActivity(act_pdd.class);
        act_choose choose = Screens.click(menu, R.id.txt_paperlist, act_choose.class);
        act_paperlist list = Screens.click(choose, R.id.txt_list, act_paperlist.class);
        TableLayout table = list.findViewById(R.id.tbl_paperlist);
        int buttons = 0;
        // Tickets sit in table rows, and summing the children of each row gives 40 ticket buttons.
        for (int i = 0; i < table.getChildCount(); i++)
            buttons += ((TableRow) table.getChildAt(i)).getChildCount();
        assertEquals(40, buttons);

        // Ticket buttons use their ticket number as view id.
        PaperButton ticket = list.findViewById(1);
        assertEquals(0, pixels(ticket, R.color.RIGHT));
        act_paper paper = Screens.click(list, 1, act_paper.class);
        ArrayList<Question> questions = paper.getIntent().getParcelableArrayListExtra("questions");
        assertEquals(20, questions.size());
        Question first = questions.get(0);
        assertEquals(1, first.getPaper());
        Screens.answer(paper, 0, first.getCorrectAnswer());
        // One right and one wrong answer, so both colours should appear on the ticket's button.
        Screens.answer(paper, 1, questions.get(1).getCorrectAnswer() % questions.get(1).getAnswers().size() + 1);

        // The list is never brought back to the front in this test, so onResume is invoked
        // directly. idle then runs anything it queued.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        Screens.idle(0);
        assertTrue(pixels(ticket, R.color.RIGHT) > 0);
        assertTrue(pixels(ticket, R.color.WRONG) > 0);
        // Ticket 2 was not touched and must show none of the right colour.
        assertEquals(0, pixels(list.<PaperButton>findViewById(2), R.color.RIGHT));
    }

    @Test
    public void themePartOpensItsQuestionsAndShowsProgress() {
        act_paperlist_theme themes = Robolectric.setupActivity(act_paperlist_theme.class);
        // Theme parts use numeric ids such as 12 and sit in rows tagged with their theme, here
        // "1-2".
        ThemeProgressView part = themes.findViewById(12);
        View row = (View) part.getParent();
        assertEquals("1-2", row.getTag());
        long now = SystemClock.uptimeMillis();
        // The row is opened by a lone ACTION_UP at (0,0), not by a click.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        act_paper paper = Screens.next(themes, act_paper.class);
        ArrayList<Question> questions = paper.getIntent().getParcelableArrayListExtra("questions");
        assertEquals(9, questions.size());
        assertEquals("1-2", paper.getIntent().getStringExtra("theme"));
        Screens.answer(paper, 0, questions.get(0).getCorrectAnswer());

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(themes);
        Screens.idle(0);
        assertTrue(pixels(part, R.color.RIGHT) > 0);
    }
}
