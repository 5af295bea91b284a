// Stand-in for the DivKit type DivVisibilityChangeListener (DivKit is not served): only what app.div and app.indicator use.
package com.yandex.div.core;

public interface DivVisibilityChangeListener {

    DivVisibilityChangeListener STUB = new DivVisibilityChangeListener() {
    };
}
