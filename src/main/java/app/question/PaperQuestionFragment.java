package app.question;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.questions.DimenUtils;
import bilety.pdd.free.R;
import pdd.app.y2016.activity.act_paper;
import pdd.app.y2016.elements.Question;

/**
 * Фрагмент вопроса билета с пояснением к ответу.
 */
public class PaperQuestionFragment extends QuestionFragment {


    private int selectedAnswer = -1;
    /**
     * When set, the explanation is shown as soon as the view is created, and showExplanation hides
     * the next button.
     */
    private boolean examMode;
    /**
     * Only wrong answers check this flag; a correct answer always moves on.
     */
    private boolean nextAfterAnswer;
    /**
     * Controls whether the caption rows under the chosen and correct answers get text and become
     * visible.
     */
    private boolean showCheckMarks;
    /**
     * When set, the explanation is opened as soon as the view is created.
     */
    private boolean hintAnswer;
    /**
     * Holds the hint text view; it is assigned in onCreateView before showResult can call
     * showExplanation.
     */
    private TextView webView;
    private boolean doubleAnswer;
    private final Runnable advanceRunnable = new Runnable() {
        @Override
        public void run() {
            act_paper act = (act_paper) getActivity();
            if (act != null) {
                act.goNext();
            }
        }
    };


    // Заменяет относительные ссылки на ссылки вида activity-run://
    private Spanned fixLinks(Spanned text) {
        // Only URLSpan objects are handled; every other span type is left where it is.
        Object[] spans = text.getSpans(0, text.length(), Object.class);
        for (Object o : spans) {
            int begin = text.getSpanStart(o);
            int end = text.getSpanEnd(o);
            int flags = text.getSpanFlags(o);
            URLSpan urlSpan = null;
            if (o instanceof URLSpan) {
                urlSpan = (URLSpan) o;
                // Links that start with "http", which includes https, keep their URL; they are
                // still removed and re-added below with the same range and flags.
                if (!urlSpan.getURL().startsWith("http")) {
                    String[] split = urlSpan.getURL().split("#");
                    String preHash = "";
                    String hash = "";
                    if (split.length > 1) {
                        preHash = split[0];
                        hash = split[1];
                    } else {
                        preHash = urlSpan.getURL();
                    }

                    String host = getString(R.string.webViewHost);
                    if (urlSpan.getURL().startsWith("/")) {
                        urlSpan = new URLSpan("activity-run://" + host + "?url=" + preHash + "&hash=" + hash);
                    } else {
                        urlSpan = new URLSpan("activity-run://" + host + "?url=" + preHash + "&hash=" + hash);
                    }

                }
                ((Spannable) text).removeSpan(o);
                ((Spannable) text).setSpan(urlSpan, begin, end, flags);
            }
        }
        // The same object is returned after being changed in place; the casts above require the
        // text to be Spannable.
        return text;
    }

    /**
     * These argument keys must match the ones that onCreate reads back.
     */
    public static PaperQuestionFragment newInstance(Question q,
                                                    int pos, boolean exm, boolean chk, boolean next, boolean hint, boolean dbl) {
        PaperQuestionFragment fragment = new PaperQuestionFragment();
        Bundle args = new Bundle();
        args.putParcelable("question", q);
        args.putInt("position", pos);
        args.putBoolean("exam", exm);
        args.putBoolean("check_answ", chk);
        args.putBoolean("next_answ", next);
        args.putBoolean("hint_answ", hint);
        args.putBoolean("dbl_answ", dbl);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Возвращает true, если дважды нажата одна ссылка-ответ.
     */

    private boolean selectAnswer(int index) {
        // Works the same way as in the exam fragment: the first tap on a row highlights it, and a
        // repeat tap on that row returns true.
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
        // An unanswered question leaves both the tab and the colours untouched.
        if (question.getState() == Question.QuestionState.DEFAULT)
            return;
        act_paper act = (act_paper) getActivity();
        if (act != null) {
            act.updateTab(position);
        }
        resetAnswerColors();
        // A timed-out question updates its tab and has its row backgrounds cleared, but no answer
        // gets marked.
        if (question.getState() == Question.QuestionState.TIMEOVER)
            return;

        View correctView = null;
        TextView correctAnswerNumber = null;
        TextView correctAnswerText = null;
        TextView correctAnswerCheck = null;
        // question.getUserAnswer() is taken as the chosen answer number, and its row must exist, because
        // selectedView is dereferenced without a check.
        View selectedView = rootView.findViewWithTag(String.valueOf(question.getUserAnswer()));
        TextView selectedAnswerNumber = selectedView.findViewById(R.id.txt_number);
        TextView selectedAnswerText = selectedView.findViewById(R.id.txt_answer);
        selectedAnswerNumber.setTextColor(whiteColor);
        selectedAnswerText.setTextColor(whiteColor);
        TextView selectedAnswerCheck = selectedView.findViewById(R.id.txt_check);
        // Any answered state other than CORRECT or TIMEOVER is drawn as a wrong answer.
        if (question.getState() == Question.QuestionState.CORRECT) {
            selectedView.setBackgroundColor(rightColor);
            if (showCheckMarks) {
                selectedAnswerCheck.setText("\u0412\u044b \u043e\u0442\u0432\u0435\u0442\u0438\u043b\u0438 \u0432\u0435\u0440\u043d\u043e");
                selectedAnswerCheck.setVisibility(View.VISIBLE);
            }
        } else {
            // On a wrong answer, the row for question.getCorrectAnswer() gets the correct-answer colour. That row
            // is also assumed to exist.
            correctView = rootView.findViewWithTag(String.valueOf(question.getCorrectAnswer()));
            correctAnswerNumber = correctView.findViewById(R.id.txt_number);
            correctAnswerText = correctView.findViewById(R.id.txt_answer);
            selectedView.setBackgroundColor(wrongColor);
            correctView.setBackgroundColor(rightColor);
            correctAnswerNumber.setTextColor(whiteColor);
            correctAnswerText.setTextColor(whiteColor);
            correctAnswerCheck = correctView.findViewById(R.id.txt_check);
            if (showCheckMarks) {
                selectedAnswerCheck.setText("\u0412\u0430\u0448 \u043e\u0442\u0432\u0435\u0442");
                selectedAnswerCheck.setVisibility(View.VISIBLE);
                correctAnswerCheck.setText("\u041f\u0440\u0430\u0432\u0438\u043b\u044c\u043d\u044b\u0439 \u043e\u0442\u0432\u0435\u0442");
                correctAnswerCheck.setVisibility(View.VISIBLE);
            }
            // The explanation opens by itself only after a wrong answer.
            showExplanation();
        }

    }

    private void resetAnswerColors() {
        // Only backgrounds are reset here; the white text colour set in showResult stays.
        for (int j = 1; j <= question.getAnswers().size(); ++j) {
            View vw = rootView.findViewWithTag(String.valueOf(j));
            if (vw == null) continue;
            vw.setBackgroundColor(whiteColor);
        }
    }

    private void showExplanation() {
        // This flag is stored on the question, so that onCreateView shows the explanation again
        // when the view is recreated.
        question.setExplanationShown(true);
        helpButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
        if (examMode) {
            // INVISIBLE hides the next button but keeps its space in the layout, unlike GONE.
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        // State comes only from the fragment arguments, not from the saved-state bundle.
        args = getArguments();
        if (args != null) {
            position = args.getInt("position");
            examMode = args.getBoolean("exam");
            showCheckMarks = args.getBoolean("check_answ");
            nextAfterAnswer = args.getBoolean("next_answ");
            hintAnswer = args.getBoolean("hint_answ");
            doubleAnswer = args.getBoolean("dbl_answ");
            question = args.getParcelable("question");
            if (question != null) {
                ticketNumber = question.getPaper();
                questionIndex = question.getIndex();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setupViews(inflater, container);

        helpButton.setOnClickListener(this);
        nextButton.setText(R.string.frg_paper_next);

        // This view must be found before showResult runs, because showExplanation changes its
        // visibility.
        webView = rootView.findViewById(R.id.txt_webView);
        webView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getDimension(getContext(), R.dimen.txt_12sp));
        Spanned exp = Html.fromHtml(question.getHint());
        webView.setLinksClickable(true);
        // LinkMovementMethod makes the URL spans respond to taps.
        webView.setMovementMethod(LinkMovementMethod.getInstance());
        // Links are rewritten after parsing, because fromHtml creates the URLSpans that fixLinks
        // replaces.
        exp = fixLinks(exp);
        webView.setText(exp);

        // showResult may already have opened the explanation; calling it again below only sets the
        // same visibility values again.
        showResult();
        if (question.isExplanationShown() || examMode || hintAnswer)
            showExplanation();

        return rootView;
    }

    @Override
    public void onClick(View v) {
        String tag = v.getTag().toString();
        // click on navigation button
        if (tag.equals("btn")) {

            int btn_id = v.getId();

            // Only this fragment registers a click listener on the help button.
            if (btn_id == R.id.txt_help) {
                showExplanation();
            } else if (btn_id == R.id.txt_next) {
                act_paper act = (act_paper) getActivity();
                if (act != null) {
                    act.goNext();
                }
            }
        } else {
            // click on question-answer
            int index = Integer.parseInt(tag);
            if (question.getState() == Question.QuestionState.DEFAULT) {
                // Because of short-circuit evaluation, the double-tap check runs only when
                // doubleAnswer is set.
                if (!doubleAnswer || selectAnswer(index)) {
                    question.answer((byte) index, false);
                    showResult();
                    Handler h;
                    // A correct answer is reported as 1 and a wrong one as 0, keyed by paper and
                    // question index.
                    if (question.getState() == Question.QuestionState.CORRECT) {
                        act_paper act = (act_paper) getActivity();
                        if (act != null) {
                            act.updateProgress(question.getPaper(), question.getIndex(), 1);
                        }
                        h = new Handler();
                    } else {
                        act_paper act = (act_paper) getActivity();
                        if (act != null) {
                            act.updateProgress(question.getPaper(), question.getIndex(), 0);
                        }
                        // Without nextAfterAnswer, a wrong answer keeps this question on screen,
                        // with the explanation open.
                        if (!nextAfterAnswer) return;
                        h = new Handler();
                    }

                    // After a 300 ms delay the runnable moves to the next question, and only if
                    // the fragment is still attached to an activity.
                    h.postDelayed(advanceRunnable, 300);
                }
            }
        }
    }

}
