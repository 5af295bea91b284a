package app.res;

/**
 * Theme attribute that turns line height from text appearances on or off.
 */
public final class Attrs {

    public static final int lineHeightEnabled = com.google.android.material.R.attr.textAppearanceLineHeightEnabled;
}
