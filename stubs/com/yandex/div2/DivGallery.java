// Stand-in for the DivKit type DivGallery (DivKit is not served): only what app.div and app.indicator use.
package com.yandex.div2;

public class DivGallery {
}
