/*
 * Tooltip restrictor whose every check ends in true. The four-argument canShowTooltip goes through
 * the helper to the three-argument one. That one goes through the helper to the two-argument one,
 * which returns canShowTooltipDefault's true.
 */
package app.div;

import android.view.View;

import com.yandex.div.core.DivTooltipRestrictor;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div2.DivTooltip;

public final class TooltipRestrictorImpl implements DivTooltipRestrictor {

    @Override
    public final boolean canShowTooltip(View target, DivTooltip tooltip) {
        return TooltipRestrictorHelper.canShowTooltipDefault(target, tooltip);
    }

    @Override
    public DivTooltipRestrictor.DivTooltipShownCallback getTooltipShownCallback() {
        // The callback is null whatever the helper returns, so callers get no shown callback.
        TooltipRestrictorHelper.getShownCallback(this);
        return null;
    }

    @Override
    public boolean canShowTooltip(Div2View view, View anchor, DivTooltip tooltip) {
        // Each overload hands off to one with fewer arguments, which is what ends the chain;
        // pointing the two-argument method back at a helper that calls a higher overload would
        // recurse without end.
        return TooltipRestrictorHelper.canShowTooltipWith(this, view, anchor, tooltip);
    }

    @Override
    public boolean canShowTooltip(Div2View view, View anchor, DivTooltip tooltip, boolean flag) {
        return TooltipRestrictorHelper.canShowTooltipWithAnchor(this, view, anchor, tooltip, flag);
    }

}
