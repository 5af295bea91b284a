// Stand-in for the DivKit type Expression (DivKit is not served): only what app.div and app.indicator use.
package com.yandex.div.json.expressions;

public abstract class Expression<T> {

    public abstract T evaluate(ExpressionResolver resolver);
}
