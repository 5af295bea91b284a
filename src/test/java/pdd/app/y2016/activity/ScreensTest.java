/*
 * Walks the app's screens under Robolectric as a user would, using the Screens helpers to go from
 * the menu to the handbook and settings screens. Each test first clears the process-wide
 * repository instance, so the next getInstance call builds a new repository for that test.
 */
package pdd.app.y2016.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.AdView;

import app.questions.QuestionRepository;
import bilety.pdd.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    /**
     * Passes only if the container's first child is an AdView and that view is visible. The AdView
     * stub stays GONE until loadAd runs, so this shows the screen requested an ad.
     */
    private static void assertBanner(View container) {
        View banner = ((ViewGroup) container).getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void handbookOpensMenuInNightColours() {
        // The preference is committed before act_pdd is created, so the menu can read night_mode
        // at startup and switch the default night mode that the next assertion checks.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("night_mode", true).commit();
        act_pdd menu = Robolectric.setupActivity(act_pdd.class);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        act_webview handbook = Screens.click(menu, R.id.txt_handbook, act_webview.class);
        ShadowWebView web = shadowOf(handbook.webView);
        assertEquals("file:///android_asset/http/menu.html", web.getLastLoadedUrl());
        WebViewClient client = web.getWebViewClient();
        // Robolectric's WebView never finishes a load on its own, so onPageFinished is called by
        // hand. The script evaluated there must contain the dark colour #333333.
        client.onPageFinished(handbook.webView, web.getLastLoadedUrl());
        assertTrue(web.getLastEvaluatedJavascript().contains("#333333"));
        assertBanner(handbook.findViewById(R.id.adView));
    }

    @Test
    public void settingsStoreOptionsAndClearStatistics() {
        act_paperlist list = Robolectric.setupActivity(act_paperlist.class);
        assertBanner(list.findViewById(R.id.adView));
        // Saving one answer makes the first count 1, so the clear at the end can be seen returning
        // it to 0.
        QuestionRepository.getInstance(list).saveAnswer(1, 1, 0);
        assertEquals(1, QuestionRepository.getInstance(list).countAnswers()[0][0]);

        act_cfg cfg = Screens.click(Robolectric.setupActivity(act_pdd.class), R.id.txt_cfg, act_cfg.class);
        // Settings items are chosen by list position. Position 0 must turn check_answ on from its
        // default of false. Position 7 must show the cfg_cleared toast and empty the statistics.
        cfg.getPreferenceScreen().onItemClick(null, null, 0, 0);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(cfg).getBoolean("check_answ", false));
        cfg.getPreferenceScreen().onItemClick(null, null, 7, 0);
        assertEquals(cfg.getString(R.string.cfg_cleared), ShadowToast.getTextOfLatestToast());
        assertEquals(0, QuestionRepository.getInstance(list).countAnswers()[0][0]);
    }
}
