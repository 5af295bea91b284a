package helpers;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps handbook pages in the app's WebView and gives them night colours when asked.
 */
public class ThemedWebViewClient extends WebViewClient {

    private static final String NIGHT_STYLE = "document.body.style.background='#333333';document.body.style.color='#dddddd';";
    private final boolean night;

    public ThemedWebViewClient(Context context, boolean night) {
        this.night = night;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Applied after every finished page, because the script colours that page's body and each
        // new page starts without it.
        if (night)
            view.evaluateJavascript(NIGHT_STYLE, null);
    }
}
