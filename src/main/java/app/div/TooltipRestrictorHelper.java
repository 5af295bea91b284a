/*
 * Static helpers that TooltipRestrictorImpl delegates to. The two check methods route to a
 * restrictor's lower-arity canShowTooltip overloads, getShownCallback yields null, and
 * canShowTooltipDefault allows every tooltip.
 */
package app.div;

import android.view.View;

import com.yandex.div.core.DivTooltipRestrictor;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div2.DivTooltip;

public abstract class TooltipRestrictorHelper {

    static {
        DivTooltipRestrictor restrictor = DivTooltipRestrictor.STUB;
    }

    /**
     * Drops view and asks the two-argument overload, so on TooltipRestrictorImpl the answer comes
     * from canShowTooltipDefault.
     */
    public static boolean canShowTooltipWith(DivTooltipRestrictor restrictor, Div2View view, View anchor, DivTooltip tooltip) {
        return restrictor.canShowTooltip(anchor, tooltip);
    }

    /**
     * Drops flag and calls the three-argument overload, so the decision is the same as with no
     * flag.
     */
    public static boolean canShowTooltipWithAnchor(DivTooltipRestrictor restrictor, Div2View view, View anchor, DivTooltip tooltip, boolean flag) {
        return restrictor.canShowTooltip(view, anchor, tooltip);
    }

    public static DivTooltipRestrictor.DivTooltipShownCallback getShownCallback(DivTooltipRestrictor restrictor) {
        return null;
    }

    public static boolean canShowTooltipDefault(View target, DivTooltip tooltip) {
        return true;
    }

}
