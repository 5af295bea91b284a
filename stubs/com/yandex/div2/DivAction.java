// Stand-in for the DivKit type DivAction (DivKit is not served): only what app.div and app.indicator use.
package com.yandex.div2;

import android.net.Uri;

import com.yandex.div.json.expressions.Expression;

public class DivAction {

    public final Expression<Uri> url;

    public DivAction(Expression<Uri> url) {
        this.url = url;
    }
}
