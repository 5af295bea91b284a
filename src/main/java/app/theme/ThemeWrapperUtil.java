/*
 * Wraps a Context in the theme overlay that a view's attributes or default style name via
 * materialThemeOverlay. It then layers any android:theme or app theme from the same attributes on
 * top.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public abstract class ThemeWrapperUtil {

    /**
     * Order matters: index 0 is android:theme and index 1 the library's theme attribute, and
     * readThemeResId prefers index 0.
     */
    private static final int[] THEME_ATTRS;
    private static final int[] APPEARANCE_ATTRS;

    static {
        THEME_ATTRS = new int[]{
                android.R.attr.theme,
                R.attr.theme
        };
        APPEARANCE_ATTRS = new int[]{
                R.attr.materialThemeOverlay
        };
    }

    /**
     * Returns android:theme, else the library theme, else 0; with only the library attribute set,
     * the first read gives 0 and the second is used.
     */
    private static int readThemeResId(Context context, AttributeSet attributeSet) {
        TypedArray ta = context.obtainStyledAttributes(attributeSet, THEME_ATTRS);
        int themeResId1 = ta.getResourceId(0, 0);
        int themeResId2 = ta.getResourceId(1, 0);
        ta.recycle();
        if (themeResId1 == 0) {
            themeResId1 = themeResId2;
        }
        return themeResId1;
    }

    /**
     * Unlike readThemeResId, this lookup also consults defStyleAttr and defStyleRes, so the
     * overlay may come from the default style.
     */
    private static int readStyleResId(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attributeSet, APPEARANCE_ATTRS, defStyleAttr, defStyleRes);
        int appearanceResId = ta.getResourceId(0, 0);
        ta.recycle();
        return appearanceResId;
    }

    public static Context wrapWithTheme(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        int styleResId = readStyleResId(context, attributeSet, defStyleAttr, defStyleRes);
        // A context that already is a ContextThemeWrapper with this same theme is not wrapped
        // again, so repeated wrapping does not stack identical overlays.
        boolean styleApplied = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == styleResId;
        if (styleResId != 0 && !styleApplied) {
            Context themeContext = new ContextThemeWrapper(context, styleResId);
            // Read from the original context and attributes, then applied with force true so the
            // view's own theme overrides matching overlay values.
            int theme = readThemeResId(context, attributeSet);
            if (theme != 0) {
                themeContext.getTheme().applyStyle(theme, true);
            }
            return themeContext;
        }
        // With no overlay, or one already applied, the caller's context comes back unchanged.
        return context;
    }

}
