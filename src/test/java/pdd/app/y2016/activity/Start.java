/*
 * Opens the main menu, prints every visible text in its view tree and saves a PNG screenshot.
 * NATIVE graphics mode lets draw produce real pixels.
 */
package pdd.app.y2016.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches act_pdd under Robolectric, prints the texts on screen and writes a
 * screenshot of the main menu to target/act_pdd.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Walks depth-first. isShown skips a TextView that is hidden itself or under a hidden parent,
     * but every group is still entered.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown())
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }

    @Test
    public void start() throws Exception {
        act_pdd activity = Robolectric.setupActivity(act_pdd.class);
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        // The size comes from the decor view as laid out by setupActivity. If the target folder is
        // missing, FileOutputStream throws and the test fails.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/act_pdd.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/act_pdd.png");
    }
}
