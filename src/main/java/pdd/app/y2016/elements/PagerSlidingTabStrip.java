/*
 * Keeps a horizontally scrolling row of fixed-size text tabs in step with a ViewPager.
 * setViewPager attaches one page listener per pager and adds tabs only for list items that have
 * none yet, so it can be called again after the list grows. The page listener and the tab clicks
 * share the current index, which dispatchDraw uses to underline the selected tab; setTabState
 * recolours single tabs on request.
 */
package pdd.app.y2016.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import bilety.pdd.free.R;

/**
 * Row of numbered tabs over a ViewPager: a tap selects its page, the current page is underlined
 * and each tab is coloured by its question's state.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabs;
    private final Paint indicator = new Paint();
    private ViewPager pager;
    private int current;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicator.setColor(ContextCompat.getColor(context, R.color.BLUE));
    }

    /**
     * Builds one tab for each item of the list, titled by the pager's adapter; called again after
     * the list grows.
     */
    public void setViewPager(ViewPager viewPager, List items) {
        // The listener is added only when the pager changes, so repeated calls do not stack
        // listeners.
        if (pager != viewPager) {
            pager = viewPager;
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    current = position;
                    View tab = tabs.getChildAt(position);
                    // Centres the tab: with the tab at left 300 and 60 wide in a 400-wide strip,
                    // the scroll goes to 300 - 200 + 30 = 130.
                    smoothScrollTo(tab.getLeft() - getWidth() / 2 + tab.getWidth() / 2, 0);
                    invalidate();
                }
            });
        }
        int size = (int) getResources().getDimension(R.dimen.btn_round_size);
        // Starts at the existing tab count, so only new items get tabs; a shorter list removes
        // none.
        for (int i = tabs.getChildCount(); i < items.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(size, LayoutParams.MATCH_PARENT));
            // New tabs start in the unanswered colours.
            setTabState(i, Question.QuestionState.DEFAULT, false);
        }
        current = pager.getCurrentItem();
    }

    /**
     * Colours a tab: white while unanswered, neutral while the result is hidden, else green,
     * red, or grey for a timed-out question.
     */
    public void setTabState(int position, Question.QuestionState state, boolean mark) {
        int color;
        if (state == Question.QuestionState.DEFAULT)
            color = R.color.WHITE;
        else if (!mark)
            color = R.color.HIDDEN;
        else if (state == Question.QuestionState.CORRECT)
            color = R.color.RIGHT;
        else if (state == Question.QuestionState.WRONG)
            color = R.color.WRONG;
        else
            color = R.color.GREY;
        // The position must be below the tab count.
        TextView tab = (TextView) tabs.getChildAt(position);
        tab.setBackgroundColor(ContextCompat.getColor(getContext(), color));
        // The light backgrounds, white and grey, get dark grey text; the coloured ones get white
        // text.
        tab.setTextColor(ContextCompat.getColor(getContext(), color == R.color.WHITE || color == R.color.GREY ? R.color.DARK_GREY : R.color.WHITE));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the underline sits on top of the tabs; it fills the bottom
        // tenth of the height, for example 45 to 50 in a 50-pixel strip.
        super.dispatchDraw(canvas);
        // Null when the current index has no tab, and then no underline is drawn.
        View tab = tabs.getChildAt(current);
        if (tab != null)
            canvas.drawRect(tab.getLeft(), getHeight() - getHeight() / 10f, tab.getRight(), getHeight(), indicator);
    }
}
