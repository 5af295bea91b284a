/*
 * Draws a two-colour bar: right answers in green from the left edge, then wrong answers in red,
 * each question taking one equal step of the width. The rest stays unpainted.
 */
package pdd.app.y2016.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;

import bilety.pdd.free.R;

/**
 * Bar of one theme part: the right answers from the left, then the wrong ones, out of the
 * part's question count.
 */
public class ThemeProgressView extends View {

    /**
     * Questions in the part; 20 until setCount changes it.
     */
    private int count = 20;
    private int right;
    private int wrong;
    private final Paint paint = new Paint();

    public ThemeProgressView(Context context) {
        super(context);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setProgress(int right, int wrong) {
        this.right = right;
        this.wrong = wrong;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 200 and count 20 give a step of 10, so right 5 and wrong 3 paint 0 to 50
        // green and 50 to 80 red.
        float step = (float) getWidth() / count;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.RIGHT));
        canvas.drawRect(0, 0, right * step, getHeight(), paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.WRONG));
        canvas.drawRect(right * step, 0, (right + wrong) * step, getHeight(), paint);
    }
}
