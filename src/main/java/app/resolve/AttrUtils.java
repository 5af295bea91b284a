package app.resolve;

import android.content.Context;

import com.google.android.material.resources.MaterialAttributes;

public final class AttrUtils {

    /**
     * The boolean value of a theme attribute, or defaultValue when the theme does not set it.
     */
    public static boolean resolveBoolean(Context context, int attr, boolean defaultValue) {
        return MaterialAttributes.resolveBoolean(context, attr, defaultValue);
    }
}
