/*
 * Builds the shared question screen: the question text, a picture loaded from assets by ticket and
 * question number, and one clickable row per answer, tagged with its 1-based number. A subclass
 * must set question, ticketNumber and questionIndex in onCreate and then call setupViews from
 * onCreateView; after that rootView, nextButton and helpButton can be used. Clicks on rows and the
 * next button are sent to onClick, which does nothing here and is overridden by subclasses; both
 * buttons are tagged "btn" so they can be told apart from answer rows. The colour fields are
 * static, so all instances share them, and every onCreate that has an activity loads them again.
 */
package app.question;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import app.questions.DimenUtils;
import bilety.pdd.free.R;
import pdd.app.y2016.activity.act_imgview;
import pdd.app.y2016.elements.Question;

/**
 * Базовый фрагмент вопроса с картинкой и списком ответов.
 */
public class QuestionFragment extends Fragment implements View.OnClickListener {

    /**
     * These are static and reloaded on each onCreate; they stay 0 until an onCreate first runs
     * with an activity attached.
     */
    static int whiteColor;
    static int greyColor;
    static int hiddenColor;
    static int rightColor;
    static int wrongColor;
    /**
     * These fields are package-private and are filled in by the subclass onCreate before
     * setupViews reads them.
     */
    Question question;
    int position;
    byte ticketNumber;
    byte questionIndex;
    protected View rootView;
    TextView nextButton;
    TextView helpButton;
    private TextView questionText;
    private ImageView questionImage;


    /**
     * Each row is tagged with its number on the RelativeLayout, so findViewWithTag in subclasses
     * returns that row rather than the inflated root.
     */
    private void addAnswerRow(final View answ_view, LinearLayout answ_ll, int num, String txt) {
        RelativeLayout answerRow = answ_view.findViewById(R.id.row_answer);
        answerRow.setMinimumHeight(DimenUtils.getPixelSize(getContext(), R.dimen.txt_number_size));
        answerRow.setBackground(getResources().getDrawable(R.drawable.answ_state));
        final TextView answerNumber = answ_view.findViewById(R.id.txt_number);
        //явно установим размеры полю с номером, размер как в layout_xml
        answerNumber.setWidth(DimenUtils.getPixelSize(getContext(), R.dimen.txt_number_size));
        answerNumber.setMinimumHeight(DimenUtils.getPixelSize(getContext(), R.dimen.txt_number_size));

        answerNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getDimension(getContext(), R.dimen.txt_18sp));
        answerNumber.setText(String.valueOf(num));
        final TextView answerText = answ_view.findViewById(R.id.txt_answer);
        answerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getDimension(getContext(), R.dimen.txt_12sp));
        answerText.setMinimumHeight(DimenUtils.getPixelSize(getContext(), R.dimen.txt_number_size));

        answerText.setText(txt);
        // Once layout has run, the number cell takes the text height, so a multi-line answer keeps
        // its number cell matching. The listener removes itself so this happens only once.
        answerText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int h = answerText.getHeight();
                answerNumber.setHeight(h);
                answerText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        TextView answerCheck = answ_view.findViewById(R.id.txt_check);
        answerCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getDimension(getContext(), R.dimen.txt_10sp));
        answ_ll.addView(answ_view);
        // The tag is the decimal answer number that subclasses parse with Integer.parseInt in
        // onClick.
        answerRow.setTag(String.valueOf(num));
        answerRow.setOnClickListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity c = getActivity();
        if (c != null) {
            whiteColor = ContextCompat.getColor(c, R.color.WHITE);
            greyColor = ContextCompat.getColor(c, R.color.GREY);
            hiddenColor = ContextCompat.getColor(c, R.color.HIDDEN);
            rightColor = ContextCompat.getColor(c, R.color.RIGHT);
            wrongColor = ContextCompat.getColor(c, R.color.WRONG);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // questionImage is assigned in setupViews, so this needs the subclass to have called
        // setupViews in onCreateView.
        questionImage.setImageDrawable(null);
    }

    void setupViews(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.frg_base, container, false);

        questionText = rootView.findViewById(R.id.txt_question);
        questionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getDimension(getContext(), R.dimen.txt_14sp));
        questionText.setText(question.getText());

        questionImage = rootView.findViewById(R.id.img_question);
        // "##00" pads to at least two digits. Example: ticket 3, with zero-based index 4, gives
        // "pdd/0305.jpg".
        DecimalFormat formatter = new DecimalFormat("##00");
        final String imagePath = "pdd/" + formatter.format(ticketNumber) + formatter.format((questionIndex + 1)) + ".jpg";
        questionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), act_imgview.class);
                intent.putExtra("file", imagePath);
                startActivity(intent);
            }
        });

        Context context = getActivity();
        if (context != null) {
            AssetManager assets = context.getAssets();
            InputStream ims;
            try {
                int lp = (int) getResources().getDimension(R.dimen.line_padding);
                int mp = (int) getResources().getDimension(R.dimen.layout_padding);
                int sp = (int) getResources().getDimension(R.dimen.small_padding);
                // If the asset is missing, the IOException is caught and printed; the image stays
                // empty, and the width and height below are not set.
                ims = assets.open(imagePath);
                Drawable d = Drawable.createFromStream(ims, null);
                ims.close();
                questionImage.setImageDrawable(d);
                questionImage.setPadding(0, lp, 0, 0);
                // Example: a 1080 px display with layout_padding 16 and small_padding 8 gives 1080
                // - (16+8)*2 = 1032.
                int w = (getActivity().getWindowManager().getDefaultDisplay().getWidth()) - (mp + sp) * 2;

                TypedValue outValue = new TypedValue();
                getResources().getValue(R.dimen.pic_ratio, outValue, true);
                // Example: with pic_ratio 0.5 and line_padding 8, h = 1032*0.5 + 8 = 524, so the
                // top padding is added on top of the scaled height.
                int h = (int) (w * outValue.getFloat()) + lp;
                questionImage.getLayoutParams().width = w;
                questionImage.getLayoutParams().height = h;

            } catch (IOException e) {
                e.printStackTrace();
            }


        }
        LinearLayout answers_layout = rootView.findViewById(R.id.lst_answers);
        int cnt = 0;
        // cnt numbers the answers from 1, in list order, matching the tags that resetAnswerColors
        // loops over.
        for (String s : question.getAnswers()) {
            ++cnt;
            // The row is inflated without a parent; addAnswerRow then adds it to the answers
            // layout.
            View answer_view = inflater.inflate(R.layout.row_answer, null);
            addAnswerRow(answer_view, answers_layout, cnt, s);
        }

        nextButton = rootView.findViewById(R.id.txt_next);
        // The "btn" tag keeps onClick from parsing this button as an answer number.
        nextButton.setTag("btn");
        nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getDimension(getContext(), R.dimen.txt_18sp));
        nextButton.setOnClickListener(this);

        // No click listener is set on the help button here; PaperQuestionFragment adds one itself.
        helpButton = rootView.findViewById(R.id.txt_help);
        helpButton.setTag("btn");
        helpButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getDimension(getContext(), R.dimen.txt_18sp));
    }


}
