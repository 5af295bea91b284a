/*
 * Holds a question's fixed data, its answer texts and the user's progress, and moves between
 * screens both as a Parcel and as a Serializable. answer and computeState turn the stored answer
 * number into a state and set whether that state may be shown; shuffleAnswers reorders the texts
 * and moves the right-answer number with them.
 */
package pdd.app.y2016.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * One question of a ticket with the user's answer. The answer is 0 while unanswered and 11 when
 * the time ran out; answers are numbered from 1. Serializable too, as act_paper and act_result
 * hand the list on through putExtra(String, Serializable).
 */
public class Question implements Parcelable, Serializable {

    /**
     * Parcelled by ordinal, so the writer and the reader must share this order.
     */
    public enum QuestionState { DEFAULT, CORRECT, WRONG, TIMEOVER }

    private final int id;
    private final String text;
    private final String hint;
    private final int category;
    private final int section;
    /**
     * Not final because shuffleAnswers renumbers it.
     */
    private int correctAnswer;
    private final byte paper;
    private final byte index;
    private boolean favorite;
    /**
     * Starts empty and is filled through setAnswers; the given list is held, not copied.
     */
    private ArrayList<String> answers = new ArrayList<>();
    private byte userAnswer;
    private QuestionState state = QuestionState.DEFAULT;
    // Whether right and wrong may be shown: an exam answer stays hidden until the review.
    private boolean mark;
    /**
     * Parcelled with the rest, so a restored screen keeps an opened explanation.
     */
    private boolean explanationShown;

    public Question(int id, String text, String hint, int category, int section, int correctAnswer,
                    byte paper, byte index, boolean favorite) {
        this.id = id;
        this.text = text;
        this.hint = hint;
        this.category = category;
        this.section = section;
        this.correctAnswer = correctAnswer;
        this.paper = paper;
        this.index = index;
        this.favorite = favorite;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the first nine go through the
     * main constructor.
     */
    protected Question(Parcel in) {
        this(in.readInt(), in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt(),
                in.readByte(), in.readByte(), in.readByte() != 0);
        in.readStringList(answers);
        userAnswer = in.readByte();
        // The stored ordinal indexes back into values().
        state = QuestionState.values()[in.readInt()];
        mark = in.readByte() != 0;
        explanationShown = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(text);
        dest.writeString(hint);
        dest.writeInt(category);
        dest.writeInt(section);
        dest.writeInt(correctAnswer);
        dest.writeByte(paper);
        dest.writeByte(index);
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeStringList(answers);
        dest.writeByte(userAnswer);
        dest.writeInt(state.ordinal());
        dest.writeByte((byte) (mark ? 1 : 0));
        dest.writeByte((byte) (explanationShown ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required for Parcelable; getParcelableArrayList and putParcelableArrayListExtra depend on
     * it.
     */
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    /**
     * Records the user's answer; in an exam the result is kept but not shown.
     */
    public void answer(byte answer, boolean exam) {
        userAnswer = answer;
        // An exam passes false, so the state is computed but mark stays false.
        computeState(!exam);
    }

    /**
     * Derives the state from the user's answer and sets whether it may be shown.
     */
    public QuestionState computeState(boolean showResult) {
        // Example: with correct answer 3, user answer 2 gives WRONG, 3 gives CORRECT, and 11 gives
        // TIMEOVER whatever the right number is.
        if (userAnswer == 0)
            state = QuestionState.DEFAULT;
        else if (userAnswer == 11)
            state = QuestionState.TIMEOVER;
        else
            state = userAnswer == correctAnswer ? QuestionState.CORRECT : QuestionState.WRONG;
        mark = showResult;
        return state;
    }

    /**
     * Mixes the answers; the right answer's number follows its text.
     */
    public void shuffleAnswers() {
        // Needs correctAnswer in 1..size. Example: [A, B, C] with 2 picks B; after shuffling to
        // [B, C, A], the number becomes 1. indexOf finds the first equal text, and a stored user
        // answer is not renumbered.
        String right = answers.get(correctAnswer - 1);
        Collections.shuffle(answers);
        correctAnswer = answers.indexOf(right) + 1;
    }

    public void setAnswers(ArrayList<String> answers) {
        this.answers = answers;
    }

    public ArrayList<String> getAnswers() {
        return answers;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getHint() {
        return hint;
    }

    /**
     * Returns the section given at construction; act_exam subtracts one from it to index its four
     * blocks.
     */
    public int getGroupId() {
        return section;
    }

    public int getCorrectAnswer() {
        return correctAnswer;
    }

    public byte getUserAnswer() {
        return userAnswer;
    }

    public byte getPaper() {
        return paper;
    }

    public byte getIndex() {
        return index;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public QuestionState getState() {
        return state;
    }

    public boolean getMark() {
        return mark;
    }

    public boolean isExplanationShown() {
        return explanationShown;
    }

    public void setExplanationShown(boolean explanationShown) {
        this.explanationShown = explanationShown;
    }
}
