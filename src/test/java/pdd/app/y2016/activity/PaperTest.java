/*
 * Covers the ticket question screen, opened through the menu, chooser and ticket list. It tests
 * answer colours on rows and tabs, moving on after answers, the confirm-on-back dialog, the
 * favourite toggle, answering preferences, the explanation link into the handbook and the picture
 * viewer. Questions come from the intent's "questions" list, answers are 1-based indexes into
 * getAnswers, and each answer row on a page carries its answer number as a string tag. Saved
 * results are checked through QuestionRepository.
 */
package pdd.app.y2016.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaperTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    /**
     * Goes the way a user would, menu then chooser then ticket list, and clicks the ticket whose
     * view id is its number.
     */
    private static act_paper openTicket(int ticket) {
        act_pdd menu = Robolectric.setupActivity(act_pdd.class);
        act_choose choose = Screens.click(menu, R.id.txt_paperlist, act_choose.class);
        act_paperlist list = Screens.click(choose, R.id.txt_list, act_paperlist.class);
        return Screens.click(list, ticket, act_paper.class);
    }

    private static Question question(act_paper paper, int position) {
        ArrayList<Question> questions = paper.getIntent().getParcelableArrayListExtra("questions");
        return questions.get(position);
    }

    /**
     * Picks the next answer round from the correct one, so it differs from the correct one
     * whenever there are at least two: correct 2 of 3 gives 3, and correct 3 of 3 gives 1.
     */
    private static int wrongAnswer(Question q) {
        return q.getCorrectAnswer() % q.getAnswers().size() + 1;
    }

    /**
     * Finds the row tagged with the answer number on the page at that position and reads its
     * colour. The background must be a ColorDrawable.
     */
    private static int rowColor(act_paper paper, int position, int answer) {
        return ((ColorDrawable) Screens.page(paper, position).findViewWithTag(String.valueOf(answer)).getBackground()).getColor();
    }

    private static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    @Test
    public void answersColourRowsExplainAndMoveOn() {
        act_paper paper = openTicket(1);
        ViewPager pager = paper.findViewById(R.id.vpPager);
        Question first = question(paper, 0);
        Screens.answer(paper, 0, first.getCorrectAnswer());
        assertEquals(color(R.color.RIGHT), rowColor(paper, 0, first.getCorrectAnswer()));
        // A right answer moves straight on to the next question.
        assertEquals(1, pager.getCurrentItem());

        Question second = question(paper, 1);
        Screens.answer(paper, 1, wrongAnswer(second));
        assertEquals(color(R.color.WRONG), rowColor(paper, 1, wrongAnswer(second)));
        assertEquals(color(R.color.RIGHT), rowColor(paper, 1, second.getCorrectAnswer()));
        // A wrong answer shows the explanation and stays on the question until next is pressed.
        assertEquals(View.VISIBLE, Screens.page(paper, 1).findViewById(R.id.txt_webView).getVisibility());
        assertEquals(1, pager.getCurrentItem());

        Screens.page(paper, 1).findViewById(R.id.txt_next).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("1", Screens.tab(paper, 0).getText().toString());
        assertEquals(color(R.color.RIGHT), ((ColorDrawable) Screens.tab(paper, 0).getBackground()).getColor());
        assertEquals(color(R.color.WRONG), ((ColorDrawable) Screens.tab(paper, 1).getBackground()).getColor());
        // Clicking a tab jumps the pager to that tab's position.
        Screens.tab(paper, 7).performClick();
        assertEquals(7, pager.getCurrentItem());
        // After one right and one wrong answer, the first entry of countAnswers is expected to
        // hold 1 and 1.
        int[] progress = QuestionRepository.getInstance(paper).countAnswers()[0];
        assertEquals(1, progress[0]);
        assertEquals(1, progress[1]);
    }

    @Test
    public void backAsksBeforeLeaving() {
        act_paper paper = openTicket(1);
        paper.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming lets the activity finish, and idle runs anything the click posted.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(0);
        assertTrue(paper.isFinishing());
    }

    @Test
    public void favouriteIsSaved() {
        act_paper paper = openTicket(2);
        paper.findViewById(R.id.btn_favorite).performClick();
        // The first click saves the question from ticket 2 and shows fav_on. The second click
        // removes it again.
        assertEquals(paper.getString(R.string.fav_on), ShadowToast.getTextOfLatestToast());
        ArrayList<Question> favorites = QuestionRepository.getInstance(paper).getFavorites();
        assertEquals(1, favorites.size());
        assertEquals(2, favorites.get(0).getPaper());
        paper.findViewById(R.id.btn_favorite).performClick();
        assertEquals(0, QuestionRepository.getInstance(paper).getFavorites().size());
    }

    @Test
    public void preferencesChangeAnswering() {
        // All five answering options are turned on before the ticket opens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("check_answ", true).putBoolean("hint_answ", true).putBoolean("dbl_answ", true)
                .putBoolean("next_answ", true).putBoolean("mix_answ", true).commit();
        act_paper paper = openTicket(1);
        View page = Screens.page(paper, 0);
        // With these options on, the explanation is already visible before any answer.
        assertEquals(View.VISIBLE, page.findViewById(R.id.txt_webView).getVisibility());
        Question first = question(paper, 0);
        // A single click on a row does not answer, so the state stays DEFAULT until Screens.answer
        // completes the choice.
        page.findViewWithTag(String.valueOf(wrongAnswer(first))).performClick();
        assertEquals(Question.QuestionState.DEFAULT, first.getState());
        Screens.answer(paper, 0, wrongAnswer(first));
        assertEquals(Question.QuestionState.WRONG, first.getState());
        TextView check = page.findViewWithTag(String.valueOf(first.getCorrectAnswer())).findViewById(R.id.txt_check);
        // After a wrong answer, the correct row shows its check mark.
        assertEquals(View.VISIBLE, check.getVisibility());
        // With these options the pager moves on even after a wrong answer.
        assertEquals(1, ((ViewPager) paper.findViewById(R.id.vpPager)).getCurrentItem());
        // mixed answers keep the right answer's text
        Question fromDb = (Question) QuestionRepository.getInstance(paper).getQuestionsByPaper((byte) 1).get(0);
        // The stored question keeps its original order, so its correct index may differ from the
        // shuffled one, while the text of each correct answer must match.
        assertEquals(fromDb.getAnswers().get(fromDb.getCorrectAnswer() - 1),
                first.getAnswers().get(first.getCorrectAnswer() - 1));
    }

    @Test
    public void explanationLinkOpensHandbookAndPictureOpensViewer() {
        act_paper paper = openTicket(1);
        View page = Screens.page(paper, 0);
        page.findViewById(R.id.txt_help).performClick();
        TextView explanation = page.findViewById(R.id.txt_webView);
        Spanned text = (Spanned) explanation.getText();
        // Clicking the first link in the explanation starts an intent that must resolve to the
        // handbook activity.
        text.getSpans(0, text.length(), URLSpan.class)[0].onClick(explanation);
        Intent link = shadowOf(paper).getNextStartedActivity();
        assertEquals(act_webview.class.getName(), paper.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // The handbook is built from that same intent and must load the anchored asset page.
        act_webview handbook = Robolectric.buildActivity(act_webview.class, link).setup().get();
        assertEquals("file:///android_asset/http/ch2.html#p1", shadowOf(handbook.webView).getLastLoadedUrl());

        page.findViewById(R.id.img_question).performClick();
        act_imgview picture = Screens.next(paper, act_imgview.class);
        // The picture viewer gets the image's asset path in the "file" extra and shows it in an
        // ImageView that is the first child of the content view.
        assertEquals("pdd/0101.jpg", picture.getIntent().getStringExtra("file"));
        ImageView image = (ImageView) ((ViewGroup) picture.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(image.getDrawable());
    }
}
