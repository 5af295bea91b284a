/*
 * Reads resource dimensions, converted to pixels for the current display, and the user's font
 * scale from the given context.
 */
package app.questions;

import android.content.Context;

public class DimenUtils {

    public static float getDimension(Context context, int id) {
        return context.getResources().getDimension(id);
    }

    public static int getPixelSize(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    public static float getFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }
}
