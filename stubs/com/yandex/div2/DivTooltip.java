// Stand-in for the DivKit type DivTooltip (DivKit is not served): only what app.div and app.indicator use.
package com.yandex.div2;

public class DivTooltip {
}
