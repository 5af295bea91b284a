// Stand-in for the DivKit type DivTooltipRestrictor (DivKit is not served): only what app.div and app.indicator use.
package com.yandex.div.core;

import android.view.View;

import com.yandex.div.core.view2.Div2View;
import com.yandex.div2.DivTooltip;

public interface DivTooltipRestrictor {

    DivTooltipRestrictor STUB = new DivTooltipRestrictor() {
        @Override
        public boolean canShowTooltip(View anchor, DivTooltip tooltip) {
            return true;
        }
    };

    boolean canShowTooltip(View anchor, DivTooltip tooltip);

    default DivTooltipShownCallback getTooltipShownCallback() {
        return null;
    }

    default boolean canShowTooltip(Div2View divView, View anchor, DivTooltip tooltip) {
        return canShowTooltip(anchor, tooltip);
    }

    default boolean canShowTooltip(Div2View divView, View anchor, DivTooltip tooltip, boolean multiple) {
        return canShowTooltip(divView, anchor, tooltip);
    }

    interface DivTooltipShownCallback {
    }
}
