/*
 * Referencing Disposable.Companion in the static initializer loads that class; prepare is empty,
 * so calling it only forces this class to initialize.
 */
package app.div;

import com.yandex.div.core.Disposable;

public abstract class DisposableUtil {

    static {
        Disposable.Companion companion = Disposable.Companion;
    }

    public static void prepare() {
    }

}
