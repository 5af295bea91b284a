// Stand-in for the DivKit type DivViewConfig (DivKit is not served): only what app.div and app.indicator use.
package com.yandex.div.core;

public class DivViewConfig {

    public static final DivViewConfig DEFAULT = new DivViewConfig();
}
