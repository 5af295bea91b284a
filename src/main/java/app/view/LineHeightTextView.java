/*
 * A text view that applies the line height from a text appearance when the Material theme flag
 * textAppearanceLineHeightEnabled resolves to true, which is also the default. On construction,
 * the view's attributes and style are checked for android:lineHeight or lineHeight. If neither is
 * set, the line height is read from the textAppearance resource and applied. setTextAppearance
 * applies it the same way when the appearance changes later, but with no check for an explicit
 * value. Every value is read through getLineHeightValue, which tries the attributes in order and
 * returns the first non-negative pixel size.
 */
package app.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;

import app.theme.ThemeWrapperUtil;

/**
 * Текстовое поле, которое берёт высоту строки из своих атрибутов или из стиля оформления текста.
 */
public class LineHeightTextView extends AppCompatTextView {

    public LineHeightTextView(Context context, AttributeSet attrs) {
        // Uses the platform textViewStyle as the default style attribute.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(ThemeWrapperUtil.wrapWithTheme(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);
        // No default style resource is passed, so defStyleRes is always 0 here.
        initLineHeight(attrs, defStyleAttr, 0);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (shouldApplyLineHeight(context)) {
            applyLineHeight(context.getTheme(), resId);
        }

    }

    private void applyLineHeight(Resources.Theme theme, int resId) {
        TypedArray a = theme
                .obtainStyledAttributes(resId, R.styleable.MaterialTextAppearance);

        int lineHeight = getLineHeightValue(getContext(), a, R.styleable.MaterialTextAppearance_android_lineHeight, R.styleable.MaterialTextAppearance_lineHeight);
        a.recycle();
        // -1 means the appearance sets neither line-height attribute, so the current line height
        // stays.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    private static boolean shouldApplyLineHeight(Context context) {
        return MaterialAttributes.resolveBoolean(context,
                R.attr.textAppearanceLineHeightEnabled, true);
    }

    private static int getLineHeightResId(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = theme
                .obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        // -1 means there is no textAppearance in the attributes, the style or the theme defaults.
        int result = a.getResourceId(R.styleable.MaterialTextView_android_textAppearance, -1);
        a.recycle();
        return result;
    }

    private void initLineHeight(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        if (shouldApplyLineHeight(context)) {
            Resources.Theme theme = context.getTheme();

            // A line height set directly on the view or in its style takes priority, and in that
            // case the text appearance value is not applied.
            if (!hasLineHeightAttr(context, theme, attrs, defStyleAttr, defStyleRes)) {
                int resId = getLineHeightResId(theme, attrs, defStyleAttr, defStyleRes);
                if (resId != -1) {
                    applyLineHeight(theme, resId);
                }
            }
        }
    }

    // Возвращает первое неотрицательное значение из перечисленных атрибутов или -1.
    private static int getLineHeightValue(Context context, TypedArray array, int... attrIds) {
        int lineHeight=-1;
        // Example: if android:lineHeight is absent it reads -1, so lineHeight is tried next; a
        // value of 20 px there ends the loop and returns 20.
        for (int i = 0; i < attrIds.length && lineHeight < 0; i++) {
            lineHeight = MaterialResources.getDimensionPixelSize(context, array, attrIds[i], -1);
        }
        return lineHeight;
    }

    private static boolean hasLineHeightAttr(Context context, Resources.Theme theme, AttributeSet attrs,
                                             int defStyleAttr, int defStyleRes) {
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        int lineHeight = getLineHeightValue(context, a, R.styleable.MaterialTextView_android_lineHeight, R.styleable.MaterialTextView_lineHeight);
        a.recycle();
        // Any non-negative value, 0 included, counts as an explicit line height.
        return lineHeight != -1;
    }

}
