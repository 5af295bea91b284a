/*
 * Draws a progress ring around the button's text, before the text itself: a grey full circle, then
 * a green arc for right answers starting at the top, then a red arc for wrong ones right after it,
 * with each question taking an equal slice.
 */
package pdd.app.y2016.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import bilety.pdd.free.R;

/**
 * Round ticket button: the ticket number inside a ring whose arcs show the right and wrong
 * answers out of the ticket's 20 questions.
 */
public class PaperButton extends AppCompatTextView {

    private static final int QUESTIONS = 20;
    private final byte number;
    private int right;
    private int wrong;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public PaperButton(Context context, int number) {
        super(context);
        this.number = (byte) number;
        setText(String.valueOf(number));
        setGravity(Gravity.CENTER);
        paint.setStyle(Paint.Style.STROKE);
    }

    public byte getByte() {
        return number;
    }

    public void setProgress(int right, int wrong) {
        this.right = right;
        this.wrong = wrong;
        invalidate();
    }

    private void drawArc(Canvas canvas, int from, int count, int colorId) {
        paint.setColor(ContextCompat.getColor(getContext(), colorId));
        // Angles start at the top (-90) and run clockwise, 18 degrees per question: right = 5 and
        // wrong = 3 give green from -90 for 90 degrees and red from 0 for 54.
        canvas.drawArc(ring, -90 + from * 360f / QUESTIONS, count * 360f / QUESTIONS, false, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // The stroke, a tenth of the shorter side, is centred on the oval, so insetting by a full
        // stroke keeps it inside the view.
        ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        drawArc(canvas, 0, QUESTIONS, R.color.GREY);
        drawArc(canvas, 0, right, R.color.RIGHT);
        drawArc(canvas, right, wrong, R.color.WRONG);
        super.onDraw(canvas);
    }
}
