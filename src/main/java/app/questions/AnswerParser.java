package app.questions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Reads the answers column: a JSON array of the answer texts in their numbered order.
 */
public class AnswerParser {

    public static ArrayList<String> parse(String answers) {
        ArrayList<String> list = new ArrayList<>();
        // Malformed JSON leaves whatever was read before the error, at worst an empty list; null
        // is never returned.
        try {
            JSONArray array = new JSONArray(answers);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
