/*
 * Checks where LineHeightTextView takes its line height from. A lineHeight set on the view wins
 * over the one in its text appearance, a later setTextAppearance applies the appearance's value,
 * and one theme makes the view ignore the appearance's line height. Each view is built from an
 * attribute set that names the test style as its text appearance, wrapped in the given theme.
 */
package app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LineHeightTextViewTest {

    /**
     * A null lineHeight leaves the attribute out, so only the text appearance can set the line
     * height.
     */
    private static LineHeightTextView view(int theme, String lineHeight) {
        Robolectric.AttributeSetBuilder builder = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textAppearance, "@style/TestStyleWithLineHeight");
        if (lineHeight != null)
            builder.addAttribute(android.R.attr.lineHeight, lineHeight);
        AttributeSet attrs = builder.build();
        return new LineHeightTextView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme), attrs);
    }

    @Test
    public void lineHeightComesFromTheViewBeforeItsTextAppearance() {
        // 200 comes from the test style when nothing is set on the view. The 100px set on the view
        // overrides it.
        assertEquals(200, view(R.style.TestThemeWithLineHeight, null).getLineHeight());
        assertEquals(100, view(R.style.TestThemeWithLineHeight, "100px").getLineHeight());

        LineHeightTextView later = view(R.style.TestThemeWithLineHeight, "100px");
        // Applying the appearance after construction replaces the view's 100 with the appearance's
        // 200.
        later.setTextAppearance(later.getContext(), R.style.TestStyleWithLineHeight);
        assertEquals(200, later.getLineHeight());
    }

    @Test
    public void themeCanTurnTextAppearanceLineHeightOff() {
        LineHeightTextView view = view(R.style.TestThemeWithLineHeightDisabled, null);
        // Under this theme neither construction nor a later setTextAppearance gives the
        // appearance's 200.
        assertNotEquals(200, view.getLineHeight());
        view.setTextAppearance(view.getContext(), R.style.TestStyleWithLineHeight);
        assertNotEquals(200, view.getLineHeight());
    }
}
