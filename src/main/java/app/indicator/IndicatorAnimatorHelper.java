/*
 * Both setters have empty bodies, so progress and offset never reach the animator and a null
 * animator is accepted.
 */
package app.indicator;

import com.yandex.div.internal.widget.indicator.animations.IndicatorAnimator;

public abstract class IndicatorAnimatorHelper {

    public static void setAnimatorProgress(IndicatorAnimator animator, float progress) {
    }

    public static void setAnimatorOffset(IndicatorAnimator animator, float offset) {
    }

}
