// Stand-in for the DivKit type Div2View (DivKit is not served): only what app.div and app.indicator use.
package com.yandex.div.core.view2;

import android.content.Context;
import android.widget.FrameLayout;

import com.yandex.div.json.expressions.ExpressionResolver;

public class Div2View extends FrameLayout {

    private final ExpressionResolver expressionResolver;

    /**
     * DivKit's constructor takes a Div2Context instead.
     */
    public Div2View(Context context, ExpressionResolver expressionResolver) {
        super(context);
        this.expressionResolver = expressionResolver;
    }

    public ExpressionResolver getExpressionResolver() {
        return expressionResolver;
    }
}
