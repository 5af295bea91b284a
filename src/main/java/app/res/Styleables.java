package app.res;

import com.google.android.material.R;

/**
 * Attribute sets and their indexes for the line height of a text appearance and of a text view.
 */
public final class Styleables {

    public static final int[] appearanceAttrs = R.styleable.MaterialTextAppearance;
    public static final int appearanceLineHeight = R.styleable.MaterialTextAppearance_android_lineHeight;
    public static final int appearanceLineHeightAlt = R.styleable.MaterialTextAppearance_lineHeight;

    public static final int[] viewAttrs = R.styleable.MaterialTextView;
    public static final int viewTextAppearance = R.styleable.MaterialTextView_android_textAppearance;
    public static final int viewLineHeight = R.styleable.MaterialTextView_android_lineHeight;
    public static final int viewLineHeightAlt = R.styleable.MaterialTextView_lineHeight;
}
