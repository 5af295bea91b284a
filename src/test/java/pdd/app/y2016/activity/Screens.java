package pdd.app.y2016.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import app.questions.QuestionRepository;
import bilety.pdd.free.R;
import pdd.app.y2016.elements.Question;

import org.robolectric.Robolectric;

/**
 * Test support: walks from one screen to the next the way the user does.
 */
final class Screens {

    /** The repository is a process-wide singleton; each test starts with a fresh database. */
    static void reset() throws Exception {
        // Nulling the static field makes the next getInstance build a new repository instead of
        // returning the one left from an earlier test.
        Field instance = QuestionRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static void idle(long millis) {
        // Runs the tasks posted to the main looper while moving its clock on by millis; idle(0)
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Checks that the activity started cls and brings that screen up from the same intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // This takes the intent off the queue, so a second call sees the next start. It gives null
        // if nothing was started, and the assertion then fails with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Reusing the started intent keeps its extras, so the new screen gets what the old one
        // sent.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T click(Activity from, int id, Class<T> cls) {
        from.findViewById(id).performClick();
        return next(from, cls);
    }

    private static Fragment fragment(FragmentActivity activity, int position) {
        // Runs pending fragment transactions first; a page the pager has not created yet still
        // gives null.
        idle(0);
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vpPager + ":" + position);
    }

    /** Lifts a finger from the view with the given id. */
    static void release(Activity activity, int id) {
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at (0, 0) with no ACTION_DOWN before it; down time and event time are
        // the same instant.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The tab of the question at position. */
    static TextView tab(Activity activity, int position) {
        // The first child of R.id.tabs holds one view per tab, so position indexes straight into
        // it.
        return (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(position);
    }

    /** The view of the question page at position. */
    static View page(FragmentActivity activity, int position) {
        return fragment(activity, position).getView();
    }

    /** The question shown on the page at position. */
    static Question question(FragmentActivity activity, int position) {
        return fragment(activity, position).getArguments().getParcelable("question");
    }

    /** Taps answer number answer (1-based) on the page at position and lets the screen move on. */
    static void answer(FragmentActivity activity, int position, int answer) {
        // Answer views are found by the tags "1", "2" and so on, not by id.
        page(activity, position).findViewWithTag(String.valueOf(answer)).performClick();
        idle(500);
    }
}
