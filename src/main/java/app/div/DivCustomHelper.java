/*
 * The static initializer reads DivCustomViewFactory.STUB. bindCustom builds a Space on the view's
 * context and keeps no reference to it, never calls the listener, and needs a non-null view.
 */
package app.div;

import android.widget.Space;

import com.yandex.div.core.DivCustomViewFactory;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div2.DivCustom;

public abstract class DivCustomHelper {

    static {
        DivCustomViewFactory factory = DivCustomViewFactory.STUB;
    }

    public static void bindCustom(DivCustom custom, Div2View view, DivCustomViewFactory.OnViewCreatedListener listener) {
        new Space(view.getContext());
    }

}
