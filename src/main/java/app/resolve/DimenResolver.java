package app.resolve;

import android.content.Context;
import android.content.res.TypedArray;

import com.google.android.material.resources.MaterialResources;

public final class DimenResolver {

    /**
     * The pixel size at index, whether given as a dimension or as a theme attribute reference, or
     * defaultValue when absent.
     */
    public static int getDimensionPixelSize(Context context, TypedArray array, int index, int defaultValue) {
        return MaterialResources.getDimensionPixelSize(context, array, index, defaultValue);
    }
}
