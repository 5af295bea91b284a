/*
 * Loading the class reads DivVisibilityChangeListener.STUB; reportVisibility has an empty body, so
 * any map, null included, leads to no action.
 */
package app.div;

import com.yandex.div.core.DivVisibilityChangeListener;

import java.util.Map;

public abstract class VisibilityListenerHelper {

    static {
        DivVisibilityChangeListener listener = DivVisibilityChangeListener.STUB;
    }

    public static void reportVisibility(Map map) {
    }

}
