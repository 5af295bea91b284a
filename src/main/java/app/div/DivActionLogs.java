/*
 * Static adapters between DivKit interaction events and a Div2Logger. Six of them call the
 * logger's matching method: long click, popup menu item click, view shown, click, double click and
 * view disappeared. The rest have empty bodies, so those events produce no log call and accept
 * even a null logger.
 */
package app.div;

import android.net.Uri;
import android.view.View;

import com.yandex.div.core.Div2Logger;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div.json.expressions.Expression;
import com.yandex.div2.DivAction;
import com.yandex.div2.DivDisappearAction;
import com.yandex.div2.DivGallery;
import com.yandex.div2.DivPager;
import com.yandex.div2.DivVisibilityAction;

public abstract class DivActionLogs {

    public static void logEmpty(Div2Logger logger, Div2View view) {
    }

    public static void logFocusChange(Div2Logger logger, Div2View view, View target, DivAction action) {
    }

    /**
     * Forwards view, target and action as they are, so logger must be non-null here; the same
     * holds for the other five forwarding methods.
     */
    public static void logLongClick(Div2Logger logger, Div2View view, View target, DivAction action, String uriString) {
        logger.logLongClick(view, target, action);
    }

    public static void logVisibilityStart(Div2Logger logger, Div2View view, View target, DivVisibilityAction action) {
    }

    public static void logUri(Div2Logger logger, Div2View view, int id, String uriString, Uri uri) {
    }

    /**
     * The action's url is an Expression, so it is evaluated with the view's expression resolver to
     * get the concrete Uri. An action without a url sends null to the logger. Both action and view
     * must be non-null.
     */
    public static void logPopupMenuItemClick(Div2Logger logger, Div2View view, int id, String text, DivAction action) {
        Expression<Uri> expression = action.url;
        logger.logPopupMenuItemClick(view, id, text, (expression != null) ? (expression.evaluate(view.getExpressionResolver())) : null);
    }

    public static void logPageChange(Div2Logger logger, Div2View view, DivPager pager, int id, String text) {
    }

    public static void logIndex(Div2Logger logger, Div2View view, int id) {
    }

    public static void logGalleryScroll(Div2Logger logger, Div2View view, DivGallery gallery, int id, int idx, String text) {
    }

    public static void logReset(Div2Logger logger, Div2View view) {
    }

    public static void logViewShown(Div2Logger logger, Div2View view, View target, DivVisibilityAction action, String uriString) {
        logger.logViewShown(view, target, action);
    }

    public static void logClick(Div2Logger logger, Div2View view, View target, DivAction action, String uriString) {
        logger.logClick(view, target, action);
    }

    public static void logPress(Div2Logger logger, Div2View view, View target, DivAction action) {
    }

    public static void logDoubleClick(Div2Logger logger, Div2View view, View target, DivAction action, String uriString) {
        logger.logDoubleClick(view, target, action);
    }

    public static void logScale(Div2Logger logger, Div2View view, View target, Float scale) {
    }

    public static void logTabSelected(Div2Logger logger, Div2View view, int id, DivAction action) {
    }

    public static void logSwitch(Div2Logger logger, Div2View view, View target, DivAction action, Boolean value) {
    }

    public static void logRelease(Div2Logger logger, Div2View view, View target, DivAction action) {
    }

    public static void logDisappearStart(Div2Logger logger, Div2View view, View target, DivDisappearAction action) {
    }

    public static void logAction(Div2Logger logger, Div2View view, DivAction action) {
    }

    public static void logHover(Div2Logger logger, Div2View view, View target, DivAction action) {
    }

    public static void logViewDisappeared(Div2Logger logger, Div2View view, View target, DivDisappearAction action, String uriString) {
        logger.logViewDisappeared(view, target, action);
    }

}
