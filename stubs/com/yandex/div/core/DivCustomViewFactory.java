// Stand-in for the DivKit type DivCustomViewFactory (DivKit is not served): only what app.div and app.indicator use.
package com.yandex.div.core;

public interface DivCustomViewFactory {

    DivCustomViewFactory STUB = new DivCustomViewFactory() {
    };

    interface OnViewCreatedListener {
    }
}
