/*
 * Shows a question in exam mode, using the layout that QuestionFragment.setupViews builds, with
 * the help button hidden and the next button shown. An answer tap is taken only while the question
 * state is DEFAULT. In double-answer mode the first tap only highlights the row grey, and a second
 * tap on the same row confirms it. Once an answer is recorded, the fragment reports progress to
 * the hosting act_exam, marks the chosen row without revealing whether it is correct, and posts a
 * delayed move to the next question. onCreate reads the arguments written by newInstance, and it
 * must set question before onCreateView builds the views.
 */
package app.question;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bilety.pdd.free.R;
import pdd.app.y2016.activity.act_exam;
import pdd.app.y2016.elements.Question;

/**
 * Фрагмент вопроса в режиме экзамена.
 */
public class ExamQuestionFragment extends QuestionFragment {


    /**
     * -1 means no row is highlighted yet; answer tags start at 1, so the first tap can never count
     * as a repeat.
     */
    private int selectedAnswer = -1;
    private boolean doubleAnswer;
    /**
     * Advances through the activity only while the fragment is still attached, since getActivity() may
     * return null after detach.
     */
    private final Runnable advanceRunnable = new Runnable() {
        @Override
        public void run() {
            act_exam act = (act_exam) getActivity();
            if (act != null) {
                act.goNext();
            }
        }
    };


    /**
     * These argument keys must match the ones that onCreate reads back.
     */
    public static ExamQuestionFragment newInstance(Question q, int pos, boolean dbl) {
        ExamQuestionFragment fragment = new ExamQuestionFragment();
        Bundle args = new Bundle();
        args.putInt("position", pos);
        args.putParcelable("question", q);
        args.putBoolean("dbl_answ", dbl);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Возвращает true, если дважды нажата одна ссылка-ответ.
     */

    private boolean selectAnswer(int index) {
        // Example: a tap on 2 highlights row 2 and returns false; a second tap on 2 returns true;
        // a tap on 3 instead moves the highlight and returns false.
        if (selectedAnswer != index) {
            selectedAnswer = index;
            resetAnswerColors();
            rootView.findViewWithTag(String.valueOf(selectedAnswer))
                    .setBackgroundColor(greyColor);
        } else          // двойной клик
            return true;
        return false;
    }

    private void showResult() {
        Question.QuestionState state = question.getState();
        // Unanswered and timed-out questions get no mark, and in these states the activity tab is
        // not updated either.
        if (state == Question.QuestionState.DEFAULT || state == Question.QuestionState.TIMEOVER) return;
        act_exam act = (act_exam) getActivity();
        if (act != null) {
            act.updateTab(position);
        }
        resetAnswerColors();
        // Exam mode only marks the chosen row with hiddenColor; it never shows the right or wrong
        // colours.
        rootView.findViewWithTag(String.valueOf(question.getUserAnswer()))
                .setBackgroundColor(hiddenColor);

    }


    private void resetAnswerColors() {
        // Answer rows are tagged 1..size by addAnswerRow, and any tag that is not found is
        // skipped.
        for (int j = 1; j <= question.getAnswers().size(); ++j) {
            View vw = rootView.findViewWithTag(String.valueOf(j));
            if (vw == null) continue;
            vw.setBackgroundColor(whiteColor);
        }
    }


    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        // State is taken only from the fragment arguments, so the saved-state bundle is ignored
        // after super.onCreate.
        args = getArguments();
        if (args != null) {
            position = args.getInt("position");
            doubleAnswer = args.getBoolean("dbl_answ");
            question = args.getParcelable("question");

            if (question != null) {
                // setupViews uses these two values to build the asset path of the question
                // picture.
                ticketNumber = question.getPaper();
                questionIndex = question.getIndex();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // setupViews reads question, so onCreate must have set it by this point.
        setupViews(inflater, container);
        helpButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.frg_exam_next);

        // When the view is recreated for a question that was already answered, this restores its
        // mark.
        showResult();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Navigation buttons carry the tag "btn"; answer rows carry their number as a string.
        String tag = v.getTag().toString();
        // click on exam button
        if (tag.equals("btn")) {

            int btn_id = v.getId();

            if (btn_id == R.id.txt_next) {
                act_exam act = (act_exam) getActivity();
                if (act != null) {
                    act.goNext();
                }
            }
        } else {
            // Answer row tags are decimal strings, so this gives the 1-based answer number.
            int index = Integer.parseInt(tag);
            if (question.getState() == Question.QuestionState.DEFAULT) {
                // Because of short-circuit evaluation, selectAnswer runs only in double-answer
                // mode; otherwise the first tap answers straight away.
                if (!doubleAnswer || selectAnswer(index)) {
                    question.answer((byte) index, true);
                    act_exam act = (act_exam) getActivity();
                    if (act != null) {
                        act.updateProgress(question);
                    }

                    showResult();
                    // The 200 ms delay leaves the mark visible briefly, and advanceRunnable skips
                    // the move if the fragment has been detached by then.
                    new Handler().postDelayed(advanceRunnable, 200);
                }
            }
        }
    }


}
