/*
 * Opens the asset named by the "file" extra, decodes it into a drawable and shows it in an
 * ImageView sized to the screen width.
 */
package pdd.app.y2016.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the question picture named by the "file" extra (a path under assets) at full width.
 */
public class act_imgview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        // Keeps the picture's aspect ratio, so with wrap_content height the view grows to match
        // the full width.
        image.setAdjustViewBounds(true);
        try {
            InputStream in = getAssets().open(getIntent().getStringExtra("file"));
            image.setImageDrawable(Drawable.createFromStream(in, null));
            in.close();
        } catch (IOException e) {
            // If the asset cannot be opened, the screen shows an empty view.
            e.printStackTrace();
        }
        setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
