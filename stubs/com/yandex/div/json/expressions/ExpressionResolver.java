// Stand-in for the DivKit type ExpressionResolver (DivKit is not served): only what app.div and app.indicator use.
package com.yandex.div.json.expressions;

public interface ExpressionResolver {
}
