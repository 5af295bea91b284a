/*
 * Tests the main menu. Each button starts its screen, and the paid-version link falls back to the
 * web page when no app takes the market link. Back must be pressed twice unless that is turned off
 * in preferences, and an in-app update offers a restart once it has downloaded. A Robolectric
 * shadow swaps in play core's FakeAppUpdateManager, and setUp clears the menu's static
 * last-back-press time, because static state outlives an activity and could carry a recent press
 * into the next test.
 */
package pdd.app.y2016.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import java.lang.reflect.Field;

import bilety.pdd.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainMenuTest.FakeUpdates.class)
public class MainMenuTest {

    /** Hands play core's own fake update manager to the activity instead of the store's. */
    @Implements(AppUpdateManagerFactory.class)
    public static class FakeUpdates {
        /**
         * Replaced in setUp, so each test starts with a new fake manager that has no update set.
         */
        static FakeAppUpdateManager manager;

        /**
         * Shadows the factory, so the activity gets the current test's fake manager.
         */
        @Implementation
        protected static AppUpdateManager create(Context context) {
            return manager;
        }
    }

    private act_pdd menu;

    /**
     * The field is static, hence set(null, ...). Setting it to 0 makes the next back press count
     * as the first.
     */
    private static void forgetLastBackPress() throws Exception {
        Field last = act_pdd.class.getDeclaredField("lastBackPressTime");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        forgetLastBackPress();
        FakeUpdates.manager = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Clicks the button and returns the started intent's class name, or its data URI when the
     * intent names no component, as with the store link.
     */
    private String started(int id) {
        menu.findViewById(id).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void buttonsStartTheirScreens() {
        menu = Robolectric.setupActivity(act_pdd.class);
        assertEquals(act_choose.class.getName(), started(R.id.txt_paperlist));
        assertEquals(act_exam.class.getName(), started(R.id.txt_exam));
        assertEquals(act_cfg.class.getName(), started(R.id.txt_cfg));
        assertEquals(act_paperlist.class.getName(), started(R.id.txt_list));
        assertEquals(act_paperlist_theme.class.getName(), started(R.id.txt_theme));
        assertEquals(act_webview.class.getName(), started(R.id.txt_handbook));
        assertEquals("market://details?id=bilety.pdd.paid", started(R.id.txt_full));
    }

    @Test
    public void fullVersionFallsBackToTheWebPage() {
        String web = "http://play.google.com/store/apps/details?id=bilety.pdd.paid";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checking on, starting an intent that no activity resolves throws. The
        // market link fails, and only the registered browser can open the web address.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu = Robolectric.setupActivity(act_pdd.class);
        assertEquals(web, started(R.id.txt_full));
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        menu = Robolectric.setupActivity(act_pdd.class);
        // The first press shows the exit hint and keeps the activity open. The second press,
        // immediately after, finishes it.
        menu.onBackPressed();
        assertEquals(menu.getString(R.string.navigation_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());

        // With dbl_exit false a single press exits. lastBackPressTime is reset first, so the
        // earlier presses cannot be what makes it exit.
        PreferenceManager.getDefaultSharedPreferences(menu).edit().putBoolean("dbl_exit", false).commit();
        Activity other = Robolectric.setupActivity(act_pdd.class);
        forgetLastBackPress();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void updateIsStartedAndRestartOffered() {
        // Reports an available update before the activity starts, so the activity's own check
        // finds it.
        FakeUpdates.manager.setUpdateAvailable(2);
        menu = Robolectric.setupActivity(act_pdd.class);
        // idle lets the update work the activity queued run, which brings up the confirmation.
        Screens.idle(0);
        assertTrue(FakeUpdates.manager.isConfirmationDialogVisible());
        FakeUpdates.manager.userAcceptsUpdate();
        FakeUpdates.manager.downloadStarts();
        FakeUpdates.manager.downloadCompletes();
        // After the download completes, the activity shows a snackbar whose action starts the
        // install.
        Screens.idle(0);
        View action = menu.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(menu.getString(R.string.action_restart), ((TextView) action).getText().toString());
        action.performClick();
        assertTrue(FakeUpdates.manager.isInstallSplashScreenVisible());

        // A cancelled update result stays silent, while RESULT_FIRST_USER shows the upd_err toast.
        menu.onActivityResult(1010, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getLatestToast());
        menu.onActivityResult(1010, Activity.RESULT_FIRST_USER, null);
        assertEquals(menu.getString(R.string.upd_err), ShadowToast.getTextOfLatestToast());
    }
}
