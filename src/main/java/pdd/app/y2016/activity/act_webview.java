/*
 * Shows HTML pages bundled in the app's assets in a WebView, with a banner ad below. The page
 * comes from the "url" extra or, when that is absent, from the url and hash query parameters of
 * the launching intent's data URI. The back key steps through WebView history before closing.
 * History is saved and restored across recreation, and a page is loaded only when there is no
 * saved state. The night_mode preference chooses a dark or light background and the flag passed to
 * ThemedWebViewClient.
 */
package pdd.app.y2016.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.questions.AdManager;
import app.questions.DimenUtils;
import helpers.ThemedWebViewClient;

import bilety.pdd.free.R;

/**
 * WebView.
 * 
 */
public class act_webview extends AppCompatActivity
{
    private AdManager adHelper;
	public WebView webView;

	//region =Events=
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is always consumed here: it goes back in history if possible, otherwise it
		// finishes.
		if ((event.getAction()==KeyEvent.ACTION_DOWN)&&(keyCode==KeyEvent.KEYCODE_BACK))
		{
			if (webView.canGoBack())
				webView.goBack();
			else
				finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void onDestroy() {
        // adHelper is set only at the end of onCreate, so each lifecycle call checks it for null.
        if (adHelper != null) {
            adHelper.destroy();
        }
        super.onDestroy();
    }


    /** Called when leaving the activity */
    @Override
    public void onPause() {
        if (adHelper != null) {
            adHelper.pause();
        }
        super.onPause();
    }

	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
		// Restores pages and history; onCreate skips the initial load in that case.
		webView.restoreState(inState);
	}
	
	/** Called when returning to the activity */
	@Override
	public void onResume()
	{
		super.onResume();

        if(adHelper !=null) {
            adHelper.resume();
        }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		webView.saveState(outState);
		super.onSaveInstanceState(outState);
	}

	//endregion
	
	@SuppressWarnings("deprecation")
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_webview);
		webView = (WebView)findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();

		settings.setJavaScriptEnabled(true);
		// Scales the default font size by the app's font factor. The cast truncates, e.g. 16 × 1.3
		// = 20.8 becomes 20.
		settings.setDefaultFontSize((int)(settings.getDefaultFontSize()* DimenUtils.getFontScale(this)));
		webView.setInitialScale(100);
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		if(mPrefs.getBoolean("night_mode", false)){
			webView.setWebViewClient(new ThemedWebViewClient(this, true));
			webView.setBackgroundColor(Color.parseColor("#333333"));
			((RelativeLayout)findViewById(R.id.webview_lay)).setBackgroundColor(Color.parseColor("#333333"));
		}else{
			webView.setWebViewClient(new ThemedWebViewClient(this, false));
			webView.setBackgroundColor(Color.parseColor("#ffffff"));
			((RelativeLayout)findViewById(R.id.webview_lay)).setBackgroundColor(Color.parseColor("#ffffff"));
		}

		
		if (savedInstanceState == null) {
			
			Bundle extras = getIntent().getExtras();
			
			// With no extras nothing is loaded.
			if (extras != null) {
				
				String url = extras.getString("url");
				String link = "";
				if (url == null) {
					link = "#";
					Uri uri = getIntent().getData();
					url = uri.getQueryParameter("url");
					link += uri.getQueryParameter("hash") != null ? uri.getQueryParameter("hash") : "";
				}
				webView.loadUrl("file:///android_asset/http/"+url+link);
				
			}
			
		}

        adHelper = new AdManager();
        adHelper.initBanner(this,R.id.adView);
        adHelper.loadBanner();
	}

}
