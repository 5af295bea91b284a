package app.callback;

import android.net.Uri;

import java.util.Map;

import org.json.JSONObject;

/**
 * Обрабатывает uri вместе с его параметрами и JSON-данными.
 */
public abstract class UriJsonCallback {
    /**
     * The query map is untyped, so callers have to cast its entries themselves.
     */
    public abstract void handle(Uri uri, Map query, JSONObject json);
}
