package res;

/**
 * Theme attributes that ThemeWrapperUtil reads: the view's own theme and its theme overlay.
 */
public final class Attrs {

    public static final int theme = androidx.appcompat.R.attr.theme;
    public static final int materialThemeOverlay = com.google.android.material.R.attr.materialThemeOverlay;
}
