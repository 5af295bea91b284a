/*
 * Keeps a bundled question bank in SQLite with the user's answer history and favorites, and turns
 * query results into Question lists. Each public loader builds a cursor and hands it to
 * toQuestions, which maps rows, attaches parsed answers, optionally shuffles them and marks
 * favorites. Random papers are drawn from four id buckets that loadRandomPaper fills and
 * buildRandomPaper drains; refillPaper reuses that drawing through unusedNumbers. saveAnswer only
 * inserts timestamped rows, so each statistic reads the newest answer per paper and number.
 */
package app.questions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

import pdd.app.y2016.elements.Question;

public class QuestionRepository {

    /**
     * Created on the first getInstance call and shared process-wide afterwards.
     */
    private static QuestionRepository instance;
    private Context context;
    private SQLiteDatabase database;
    /**
     * Four lists of question ids, one per five-question slot of a 20-question paper;
     * loadRandomPaper fills them and buildRandomPaper removes each id it picks.
     */
    private ArrayList<ArrayList<Integer>> paperBuckets = new ArrayList<>();
    /**
     * Candidate ids for refillPaper, with each id as both key and value, so a known id is removed
     * in one call.
     */
    private HashMap<Integer, Integer> unusedNumbers = new HashMap<>();
    /**
     * Points at the list being drawn from. After loadRandomPaper it is one of paperBuckets' own
     * lists, not a copy, so removing or clearing through it changes that bucket.
     */
    private ArrayList<Integer> currentBucket = new ArrayList<>();

    /**
     * Opening the writable database runs QuestionDbHelper's onCreate, onUpgrade or onDowngrade
     * when needed, so the first construction may load the whole question asset.
     */
    public QuestionRepository(Context context) {
        this.context = context;
        this.database = new QuestionDbHelper().getWritableDatabase();
    }

    /**
     * Later calls return the existing instance and ignore their context argument. Storing the
     * application context keeps the repository from holding an Activity.
     */
    public static QuestionRepository getInstance(Context context) {
        if (instance == null) {
            instance = new QuestionRepository(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * With fromUnused false it takes five random ids from each of the four buckets, 4 × 5 = 20,
     * removing every pick so no id repeats. With fromUnused true it copies unusedNumbers into
     * currentBucket and draws five from it once. Each source needs at least five ids, or
     * Random.nextInt receives a bound of 0 and throws.
     */
    private Cursor buildRandomPaper(boolean fromUnused) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            if (!fromUnused) {
                currentBucket = paperBuckets.get(i);
            } else {
                currentBucket.clear();
                for (Integer number : unusedNumbers.values()) {
                    currentBucket.add(number);
                }
                // Setting i to 4 lets the loop's increment end the outer loop after this single
                // pass.
                i = 4;
            }
            for (int pick = 0; pick < 5; pick++) {
                int index = new Random().nextInt(currentBucket.size());
                ids.add(currentBucket.get(index));
                currentBucket.remove(index);
            }
        }
        // Joining integer ids with commas forms the IN list; rows come back ordered by section,
        // not in draw order.
        return this.database.rawQuery("SELECT * FROM `questions` WHERE `_id` IN (" + TextUtils.join(",", ids) + ") ORDER BY `section`", null);
    }

    /**
     * Keys take the form "paper_num", so paper 3 number 7 gives "3_7"; an empty table gives an
     * empty map.
     */
    private Map<String, Boolean> loadFavoriteKeys() {
        HashMap<String, Boolean> favorites = new HashMap<>();
        Cursor cursor = this.database.query("favorite", null, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            int paperIndex = cursor.getColumnIndex("paper");
            int numIndex = cursor.getColumnIndex("num");
            cursor.moveToFirst();
            do {
                favorites.put(cursor.getInt(paperIndex) + "_" + cursor.getInt(numIndex), Boolean.TRUE);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return favorites;
    }

    /**
     * The cursor is closed; an empty one returns an empty list and a null cursor throws.
     */
    private ArrayList<Question> toQuestions(Cursor cursor) {
        ArrayList<Question> questions = new ArrayList<>();
        if (cursor.getCount() > 0) {
            int idIndex = cursor.getColumnIndex("_id");
            int textIndex = cursor.getColumnIndex("text");
            int hintIndex = cursor.getColumnIndex("hint");
            int categoryIndex = cursor.getColumnIndex("category");
            int sectionIndex = cursor.getColumnIndex("section");
            int rightIndex = cursor.getColumnIndex("right");
            int answersIndex = cursor.getColumnIndex("answers");
            int paperIndex = cursor.getColumnIndex("paper");
            int numIndex = cursor.getColumnIndex("num");
            cursor.moveToFirst();
            // Read once per call, like the favorites below, so each row costs a map lookup instead
            // of a query.
            boolean mixAnswers = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("mix_answ", false);
            Map<String, Boolean> favoriteKeys = loadFavoriteKeys();
            do {
                // Rows are added in cursor order from the first, so the cursor position equals the
                // index of the question just added.
                int position = cursor.getPosition();
                // The byte casts keep the low eight bits, so paper and number values must stay
                // within -128..127 to come through unchanged.
                questions.add(new Question(cursor.getInt(idIndex), cursor.getString(textIndex), cursor.getString(hintIndex), cursor.getInt(categoryIndex), cursor.getInt(sectionIndex), cursor.getInt(rightIndex), (byte) cursor.getInt(paperIndex), (byte) cursor.getInt(numIndex), favoriteKeys.containsKey(cursor.getInt(paperIndex) + "_" + cursor.getInt(numIndex))));
                questions.get(position).setAnswers(AnswerParser.parse(cursor.getString(answersIndex)));
                if (mixAnswers) {
                    questions.get(position).shuffleAnswers();
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return questions;
    }

    /**
     * Removes the whole answer history; questions and favorites stay.
     */
    public void clearAnswers() {
        this.database.delete("answers", null, null);
    }

    /**
     * Indexed [paper - 1][0 right, 1 wrong]. Within each paper and number group, SQLite takes the
     * bare `right` from the row holding MAX(`date`), so only the latest answer counts. For
     * example, latest answers of 1, 0 and 1 on paper 3 give counts[2] = {2, 1}. A paper outside
     * 1..40 throws ArrayIndexOutOfBoundsException.
     */
    public int[][] countAnswers() {
        int[][] counts = new int[40][2];
        Cursor rawQuery = this.database.rawQuery("SELECT `paper`, `right`, MAX(`date`) FROM `answers` GROUP BY `paper`,`num`", new String[0]);
        int paperIndex = rawQuery.getColumnIndex("paper");
        int rightIndex = rawQuery.getColumnIndex("right");
        rawQuery.moveToFirst();
        if (rawQuery.getCount() > 0) {
            do {
                int right = rawQuery.getInt(rightIndex);
                int paper = rawQuery.getInt(paperIndex) - 1;
                // Only 0 counts as wrong; any other value counts as right.
                if (right == 0) {
                    counts[paper][1] = counts[paper][1] + 1;
                } else {
                    counts[paper][0] = counts[paper][0] + 1;
                }
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return counts;
    }

    /**
     * Indexed [category - 1][block][right, wrong], a block being 20 consecutive rows of one
     * category in query order. The LEFT JOIN returns every question, with -1 where none was
     * answered, so unanswered questions advance the block position without being counted.
     * Categories must be 1..28 with at most 120 questions (six blocks), or indexing throws.
     */
    public int[][][] countAnswersByCategory() {
        int[][][] counts = new int[28][6][2];
        Cursor rawQuery = this.database.rawQuery("SELECT IFNULL(`a`.`right`, -1),`q`.`category` FROM `questions` `q` LEFT JOIN (SELECT *, MAX(`date`) FROM `answers` GROUP BY `paper`,`num`) `a` ON `q`.`paper` = `a`.`paper` AND `q`.`num` = `a`.`num` ORDER BY `q`.`category`", new String[0]);
        rawQuery.moveToFirst();
        if (rawQuery.getCount() > 0) {
            int previousCategory = 1;
            int inBlock = 0;
            int block = 0;
            while (true) {
                int right = rawQuery.getInt(0);
                int category = rawQuery.getInt(1) - 1;
                // A new category restarts numbering; the initial previousCategory value is
                // harmless because both counters already start at zero.
                if (previousCategory != category) {
                    inBlock = 0;
                    block = 0;
                }
                // each category is split into blocks of 20 questions
                if (++inBlock > 20) {
                    // Example: a category's 21st row raises inBlock to 21 and becomes the first
                    // entry of block 1; rows 41 to 45 of a 45-question category fall in block 2.
                    block++;
                    inBlock = 1;
                }
                if (right != -1) {
                    if (right == 0) {
                        counts[category][block][1] = counts[category][block][1] + 1;
                    } else {
                        counts[category][block][0] = counts[category][block][0] + 1;
                    }
                }
                if (!rawQuery.moveToNext()) {
                    break;
                }
                // Updated only once a next row exists, so the comparison above always sees the
                // previous row's category.
                previousCategory = category;
            }
        }
        rawQuery.close();
        return counts;
    }

    /**
     * Each call adds a row instead of updating one; readers keep the newest per paper and number,
     * so a later answer overrides an earlier one. Dates are whole seconds since the epoch.
     */
    public void saveAnswer(int right, int paper, int num) {
        long seconds = System.currentTimeMillis() / 1000;
        ContentValues contentValues = new ContentValues();
        contentValues.put("right", right);
        contentValues.put("paper", paper);
        contentValues.put("num", num);
        contentValues.put("date", seconds);
        this.database.insert("answers", null, contentValues);
    }

    /**
     * Puts ids 1..800 into four buckets by position within each block of 20. Ids 1-5 go to bucket
     * 0, 6-10 to 1, 11-15 to 2 and 16-20 to 3, then 21-25 go back to bucket 0, giving 200 ids per
     * bucket. Each id is the loop counter plus one and is queried as `_id`.
     */
    public ArrayList<Question> loadRandomPaper() {
        int i;
        this.paperBuckets.clear();
        for (i = 0; i < 4; i++) {
            this.paperBuckets.add(new ArrayList<>());
        }
        int bucketIndex = -1;
        for (i = 0; i < 800; i++) {
            // i % 20 % 5 is zero exactly when i is a multiple of 5, so the bucket changes every
            // five ids and wraps after the fourth.
            if (i % 20 % 5 == 0) {
                bucketIndex++;
                if (bucketIndex > 3) {
                    bucketIndex = 0;
                }
                this.currentBucket = this.paperBuckets.get(bucketIndex);
            }
            this.currentBucket.add(i + 1);
        }
        return toQuestions(buildRandomPaper(false));
    }

    /**
     * Appends five replacement questions for slot part (0..3). Each candidate id is paper·20 +
     * part·5 + num, with paper 0..39 and num 1..5; part 2, paper 3 gives 71-75, 200 ids in all.
     * The ids at list indices part·5 to part·5+4 are excluded, leaving 195, so questions needs at
     * least (part+1)·5 entries.
     */
    public void refillPaper(ArrayList<Question> questions, int part) {
        this.unusedNumbers.clear();
        for (int paper = 0; paper < 40; paper++) {
            for (int num = 1; num < 6; num++) {
                this.unusedNumbers.put((paper * 20) + ((part * 5) + num), (paper * 20) + ((part * 5) + num));
            }
        }
        for (int index = part * 5; index < (part + 1) * 5; index++) {
            this.unusedNumbers.remove(questions.get(index).getId());
        }
        questions.addAll(toQuestions(buildRandomPaper(true)));
    }

    public ArrayList<Question> getFavorites() {
        return toQuestions(this.database.rawQuery("SELECT `q`.* FROM `favorite` `f`\nLEFT JOIN `questions` `q`\nON `q`.`paper` = `f`. `paper` AND `q`.`num` = `f`. `num`", null));
    }

    /**
     * Takes the newest answer per paper and number, keeps those whose `right` is 0, and returns at
     * most 20 in random order.
     */
    public ArrayList<Question> getWrongQuestions() {
        return toQuestions(this.database.rawQuery("SELECT `q`.* FROM ( SELECT *, MAX(`date`) FROM `answers` GROUP BY `paper`,`num` ) `f` LEFT JOIN `questions` `q` ON `q`.`paper` = `f`.`paper` AND `q`.`num` = `f`.`num` WHERE `f`.`right` = 0 ORDER BY RANDOM() LIMIT 20", null));
    }

    public ArrayList<Question> getQuestionsByPaper(byte paper) {
        return toQuestions(this.database.query("questions", null, "paper = ?", new String[]{String.valueOf(paper)}, null, null, null));
    }

    /**
     * page is 1-based: page "3" gives (3 - 1) × 20 = 40, so the limit "40,20" returns rows 41-60
     * of that category. A non-numeric page throws NumberFormatException.
     */
    public ArrayList<Question> getQuestionsByCategory(String category, String page) {
        String offset = Integer.toString((Integer.parseInt(page) - 1) * 20);
        return toQuestions(this.database.query("questions", null, "category = ?", new String[]{category}, null, null, "category", offset + ",20"));
    }

    /**
     * The JSON array is re-serialized and stripped of brackets to form the IN list, so [5,17,230]
     * becomes 5,17,230. If the asset cannot be read or parsed, cursor stays null and the call ends
     * in toQuestions' null-cursor failure, not an empty list.
     */
    public ArrayList<Question> loadTop100(Context context) {
        Cursor cursor = null;
        try {
            InputStream input = context.getAssets().open("top100.json");
            byte[] bytes = new byte[input.available()];
            input.read(bytes);
            input.close();
            String str = new String(bytes, "UTF-8");
            try {
                str = new JSONArray(str).toString();
                str = str.replace("[", "").replace("]", "");
                cursor = this.database.rawQuery("SELECT * FROM `questions` WHERE `_id` IN (" + str + ") ", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return toQuestions(cursor);
    }

    /**
     * Deleting first keeps at most one row per paper and number from this method; passing false
     * only removes.
     */
    public void setFavorite(int paper, int num, boolean favorite) {
        this.database.delete("favorite", "paper = ? AND num = ?", new String[]{String.valueOf(paper), String.valueOf(num)});
        if (favorite) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("paper", paper);
            contentValues.put("num", num);
            contentValues.put("favorite", 1);
            this.database.insert("favorite", null, contentValues);
        }
    }

    /**
     * File pdd.db at schema version 35; a stored version that differs triggers onUpgrade, or
     * onDowngrade, which routes to it.
     */
    private class QuestionDbHelper extends SQLiteOpenHelper {

        public QuestionDbHelper() {
            super(QuestionRepository.this.context, "pdd.db", null, 35);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.d("TEST123", "onCreate");
            // Each line of the pdd.sql asset runs as one statement, so every statement there must
            // sit on a single line.
            db.execSQL("CREATE TABLE questions (_id INTEGER PRIMARY KEY AUTOINCREMENT, paper INTEGER, num INTEGER, text TEXT, hint TEXT, category INTEGER, section INTEGER, right TEXT, answers TEXT); ");
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(QuestionRepository.this.context.getAssets().open("pdd.sql")))) {
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine != null) {
                        db.execSQL(readLine);
                    } else {
                        // Creating the user tables here and returning keeps the copy after the
                        // catch for the failed-read path; running both would fail on an existing
                        // table.
                        db.execSQL("CREATE TABLE answers (_id INTEGER PRIMARY KEY AUTOINCREMENT, paper INTEGER, num INTEGER, right INTEGER, date INTEGER); ");
                        db.execSQL("CREATE TABLE favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, paper INTEGER, num INTEGER, favorite INTEGER); ");
                        return;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after an IOException, so answers and favorite exist even when questions
            // was left partly filled.
            db.execSQL("CREATE TABLE answers (_id INTEGER PRIMARY KEY AUTOINCREMENT, paper INTEGER, num INTEGER, right INTEGER, date INTEGER); ");
            db.execSQL("CREATE TABLE favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, paper INTEGER, num INTEGER, favorite INTEGER); ");
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A change in either direction rebuilds the question bank the same way.
            onUpgrade(db, oldVersion, newVersion);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.d("TEST123", "onUpgrade");
            // Only questions is dropped and reloaded; answers and favorite keep the user's history
            // across versions.
            db.execSQL("DROP TABLE questions");
            db.execSQL("CREATE TABLE questions (_id INTEGER PRIMARY KEY AUTOINCREMENT, paper INTEGER, num INTEGER, text TEXT, hint TEXT, category INTEGER, section INTEGER, right TEXT, answers TEXT); ");
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(QuestionRepository.this.context.getAssets().open("pdd.sql")))) {
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine != null) {
                        db.execSQL(readLine);
                    } else {
                        // Below version 23 the favorite table and answers.date are added, and
                        // existing answers are stamped with the upgrade time so MAX(`date`) has a
                        // value for them.
                        if (oldVersion < 23) {
                            db.execSQL("CREATE TABLE favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, paper INTEGER, num INTEGER, favorite INTEGER); ");
                            db.execSQL("ALTER TABLE answers ADD COLUMN date INTEGER");
                            db.execSQL("UPDATE answers SET `date` = " + (System.currentTimeMillis() / 1000));
                        }
                        return;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Same step for the failed-read path, since the success path returns before reaching
            // here.
            if (oldVersion < 23) {
                db.execSQL("CREATE TABLE favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, paper INTEGER, num INTEGER, favorite INTEGER); ");
                db.execSQL("ALTER TABLE answers ADD COLUMN date INTEGER");
                db.execSQL("UPDATE answers SET `date` = " + (System.currentTimeMillis() / 1000));
            }
        }
    }
}
