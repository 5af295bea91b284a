// Stand-in for the DivKit type Disposable (DivKit is not served): only what app.div and app.indicator use.
package com.yandex.div.core;

public interface Disposable {

    Companion Companion = new Companion();

    final class Companion {
    }
}
