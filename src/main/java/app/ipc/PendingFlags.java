/*
 * FLAG_IMMUTABLE exists from API 23 (M), so older devices get 0, which adds no flag.
 */
package app.ipc;

import android.app.PendingIntent;
import android.os.Build;

public abstract class PendingFlags {

    public static final int PENDING_FLAG = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_IMMUTABLE : 0;

}
