/*
 * Loading the class reads DivViewConfig.DEFAULT; getDefaultFlags returns 0 for any config, null
 * included.
 */
package app.div;

import com.yandex.div.core.DivViewConfig;

public abstract class DivViewConfigHelper {

    static {
        DivViewConfig config = DivViewConfig.DEFAULT;
    }

    public static int getDefaultFlags(DivViewConfig config) {
        return 0;
    }

}
