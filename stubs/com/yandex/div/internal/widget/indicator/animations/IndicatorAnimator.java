// Stand-in for the DivKit type IndicatorAnimator (DivKit is not served): only what app.div and app.indicator use.
package com.yandex.div.internal.widget.indicator.animations;

public interface IndicatorAnimator {
}
