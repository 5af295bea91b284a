/*
 * Handler subclass that runs messages on the looper passed in, optionally with a Callback;
 * mainLooper holds the main thread's looper, read once per instance.
 */
package app.ipc;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {

    private final Looper mainLooper = Looper.getMainLooper();

    public MainHandler(Looper looper) {
        super(looper);
    }

    public MainHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

}
