/*
 * Results screen after a ticket, a theme or an exam. It counts correct, wrong and unanswered
 * questions from the passed list and turns them into a penalty score, stars, where below 3 is a
 * pass. It then shows the counts, a verdict banner, star images and navigation buttons. onClick on
 * the verdict shares a message chosen by the same mode rules: exam, theme, or paper number, where
 * 100, 101 and 102 are special lists. onTouch drives the three navigation buttons with pressed
 * colours and shows an interstitial first when one is loaded. onCreate loads that interstitial at
 * its end.
 */
package pdd.app.y2016.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.questions.AdManager;
import app.questions.DimenUtils;
import app.questions.ShareHelper;

import bilety.pdd.free.R;

import java.util.ArrayList;

import pdd.app.y2016.elements.Question;

/**
 * Отображает количество правильных и неправильных ответов .
 * 
 */

public class act_result extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener {

	private ArrayList<Question>	questions = new ArrayList<>();
	/**
	 * Below 100 this is a ticket number; 100, 101 and 102 select the top100, favourite and mistake
	 * variants. As a byte it can also be negative, which falls into the below-100 case.
	 */
	private byte 		paperNumber = 0;
	private int 		scrollPosition = 0;
	/**
	 * Empty means not theme mode. Otherwise split on "-" and both split[0] and split[1] are read,
	 * so a value without "-" throws there.
	 */
	private String 		theme = "";
	private boolean 	isExam;
	/**
	 * Penalty points: below 3 passes. Computed differently for exam and non-exam modes in
	 * onCreate.
	 */
	private int 		stars;
	private AdManager adHelper = null;

	/**
	 * Static, but reassigned from resources on every onCreate.
	 */
	private static int colorRight;
	private static int colorWrong;
	private static int colorBlue;
	private static int colorOrange;

	//region =Private=
	private void shareText(String text) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		share.setAction(Intent.ACTION_SEND);
		share.setType("text/plain");
		// Appends a store link built from the app's package name to the shared text.
		share.putExtra(Intent.EXTRA_TEXT, text + " в приложении https://play.google.com/store/apps/details?id=" + getApplication().getPackageName());
		startActivity(share);
	}
	//endregion

	//region =Events=
	@Override
	public void onBackPressed() {
		// The interstitial is only shown; the back press still proceeds straight after it.
		if (adHelper!=null && adHelper.isInterstitialLoaded()) {
			adHelper.showInterstitial(this);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		if (viewId == R.id.txt_result) {
			String txtResult = "";
			// Same fail threshold as onCreate, so the shared verdict matches the banner.
			if (stars >= 3) {//провалил
				if (isExam)
					txtResult = getString(R.string.act_result_shr_fail_exam);
				else {
					if (!theme.equals("")) {
						String[] split = theme.split("-");
						txtResult = getString(R.string.act_result_shr_fail_theme, split[0], split[1]);
					} else {
						// In both branches a paper number above 102 returns without sharing
						// anything.
						if (paperNumber < 100)
							txtResult = getString(R.string.act_result_shr_fail_paper, paperNumber);
						else if (paperNumber == 100)
							txtResult = getString(R.string.act_result_shr_fail_top100);
						else if (paperNumber == 101)
							txtResult = getString(R.string.act_result_shr_fail_favorite);
						else if (paperNumber == 102)
							txtResult = getString(R.string.act_result_shr_fail_mistake);
						else return;
					}
				}
			} else {

				if (isExam)
					txtResult = getString(R.string.act_result_shr_pass_exam);
				else {
					if (!theme.equals("")) {
						String[] split = theme.split("-");
						txtResult = getString(R.string.act_result_shr_pass_theme, split[0], split[1]);
					} else {
						if (paperNumber < 100)
							txtResult = getString(R.string.act_result_shr_pass_paper, paperNumber);
						else if (paperNumber == 100)
							txtResult = getString(R.string.act_result_shr_pass_top100);
						else if (paperNumber == 101)
							txtResult = getString(R.string.act_result_shr_pass_favorite);
						else if (paperNumber == 102)
							txtResult = getString(R.string.act_result_shr_pass_mistake);
						else return;
					}
				}

			}
			shareText(txtResult);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_result);
		
		Bundle extras = getIntent().getExtras();


		colorRight = ContextCompat.getColor(this, R.color.RIGHT);
		colorWrong = ContextCompat.getColor(this, R.color.WRONG);
		colorBlue = ContextCompat.getColor(this, R.color.BLUE);
		colorOrange = ContextCompat.getColor(this, R.color.ORANGE);
		stars = 0;

		int correct = 0;
		int wrong = 0;
		int noAnswer = 0;

		if (extras != null) {

			questions = extras.getParcelableArrayList("questions");
			// Without paper_number it comes from the first question, so an empty list would throw
			// here.
			paperNumber = extras.containsKey("paper_number") ? extras.getByte("paper_number") : questions.get(0).getPaper();

			if (extras.containsKey("exam"))
				isExam = extras.getBoolean("exam");

			if (extras.containsKey("theme"))
				theme = extras.getString("theme");

			if (extras.containsKey("scroll"))
				scrollPosition = extras.getInt("scroll");

			// Group id of the last wrongly answered question, -1 before any. Correct answers in
			// between do not reset it.
			int previousWrongGroup = -1;

			for (Question question : questions) {
				// A user answer of 11 counts as unanswered; a question already counted correct is
				// never counted as unanswered.
				if (question.getCorrectAnswer() == question.getUserAnswer())
					correct++;
				else if (question.getUserAnswer() == 11)
					noAnswer++;

				// Each exam question not answered correctly, including unanswered ones, adds 1. It
				// adds 1 more when the previous such question had the same group id. Example:
				// misses in groups 2, 2, 5 give 1 + 2 + 1 = 4, which fails. A miss in group 2, a
				// correct answer, then another miss in group 2 gives 1 + 2 = 3.
				if (isExam){
					if (question.getCorrectAnswer() != question.getUserAnswer()) {

						if (previousWrongGroup == question.getGroupId())
							stars++;

						stars++;
						previousWrongGroup = question.getGroupId();
					}
				}
			}
			// Wrong excludes unanswered ones. Example: 20 questions with 17 correct and 1
			// unanswered gives wrong = 2.
			wrong = questions.size() - (correct + noAnswer);

		}

		// Outside exams every question not answered correctly costs one point. Example: 2 wrong
		// plus 1 unanswered gives 3, which fails.
		if (!isExam)
			stars = wrong + noAnswer;


		TextView txtAnswerCorrect = (TextView) findViewById(R.id.txt_acorrect);
		txtAnswerCorrect.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getDimension(this,R.dimen.txt_35sp));
		txtAnswerCorrect.setText(String.valueOf(correct));

		TextView txtAnswerWrong = (TextView) findViewById(R.id.txt_awrong);
		txtAnswerWrong.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getDimension(this,R.dimen.txt_35sp));
		txtAnswerWrong.setText(String.valueOf(wrong));

		// The unanswered row is shown only in exam mode.
		if (isExam)
		{
			LinearLayout rowNoAnswer = (LinearLayout) findViewById(R.id.row_no_answer);
            rowNoAnswer.setVisibility(View.VISIBLE);
			TextView txtNoAnswer = (TextView) findViewById(R.id.txt_no_answer);
			txtNoAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getDimension(this,R.dimen.txt_35sp));
			txtNoAnswer.setText(String.valueOf(noAnswer));
		}

		TextView txtResult = (TextView) findViewById(R.id.txt_result);
		txtResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getDimension(this,R.dimen.txt_16sp));
		txtResult.setOnClickListener(this);

		if (stars<3)
		{
			if (isExam) {
				txtResult.setText(R.string.act_result_exam);
				ShareHelper shareHelper = new ShareHelper();
				shareHelper.showSharePrompt(this);
				// After an exam pass the group penalty is dropped and stars becomes the plain
				// error count, which drives the star images below.
				stars = noAnswer+wrong;
			}
			else {
				if (!theme.equals("")) {
					String[] split = theme.split("-");
					txtResult.setText(getString(R.string.act_result_theme, split[0], split[1]));
				}
				else {
					if (paperNumber<100)
						txtResult.setText(R.string.act_result_paper);
					else if (paperNumber ==100)
						txtResult.setText(R.string.act_result_top100);
					else if (paperNumber == 101)
						txtResult.setText(R.string.act_result_fav);
					else if (paperNumber == 102)
						txtResult.setText(R.string.act_result_mistake);

				}
				Toast.makeText(this, R.string.act_result_notify, Toast.LENGTH_LONG).show();

			}

			txtResult.setBackgroundColor(colorRight);

			ImageView star_1 = (ImageView) findViewById(R.id.star_1);
			ImageView star_2 = (ImageView) findViewById(R.id.star_2);
			ImageView star_3 = (ImageView) findViewById(R.id.star_3);

			// On a pass star_1 is always full; star_2 is full when stars < 2 and star_3 when stars
			// is 0. Example: stars 1 fills two stars.
			star_1.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.full));
			if (stars < 2)
				star_2.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.full));
			if (stars < 1)
				star_3.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.full));

		}
		else	{

			if (isExam)
				txtResult.setText(R.string.act_result_exam_err);
			else {
				if (!theme.equals(""))
					txtResult.setText(R.string.act_result_theme_err);
				else {
					if (paperNumber<100)
						txtResult.setText(R.string.act_result_paper_err);
					else if (paperNumber ==100)
						txtResult.setText(R.string.act_result_top100);
					else if (paperNumber == 101)
						txtResult.setText(R.string.act_result_fav);
					else if (paperNumber == 102)
						txtResult.setText(R.string.act_result_mistake);
				}
			}
			// On a fail no star image is changed and the banner is coloured as wrong.
			txtResult.setBackgroundColor(colorWrong);

		}
		
		TextView txtMenu = (TextView) findViewById(R.id.txt_menu);
		txtMenu.setOnTouchListener(this);
		
		TextView txtAnswer = (TextView) findViewById(R.id.txt_answer);
		txtAnswer.setOnTouchListener(this);

		TextView txtPaperList = (TextView) findViewById(R.id.txt_paperlist);
		// The label follows the mode, matching the list screen that the button opens in onTouch.
		txtPaperList.setText(!theme.equals("") ? "Список тем" : "Список билетов");
		txtPaperList.setOnTouchListener(this);
		
		TextView txtTitle;
		
		txtTitle = (TextView) findViewById(R.id.ttl_result);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getDimension(this,R.dimen.txt_14sp));

		txtTitle = (TextView) findViewById(R.id.ttl_no_answer);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getDimension(this, R.dimen.txt_20sp));
		
		txtTitle = (TextView) findViewById(R.id.ttl_right);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getDimension(this,R.dimen.txt_20sp));
		
		txtTitle = (TextView) findViewById(R.id.ttl_wrong);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getDimension(this,R.dimen.txt_20sp));

		// Loaded last; onBackPressed and onTouch check for null and for a loaded ad before showing
		// it.
		adHelper = new AdManager();
		adHelper.loadInterstitial(this);
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		int id = view.getId();
		Intent intent;
		
		// Returns true for every event, consuming the whole gesture. ACTION_UP both navigates and
		// calls performClick.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				view.setBackgroundColor(colorOrange);
				break;
			}
			case MotionEvent.ACTION_UP: {
				view.setBackgroundColor(colorBlue);
				if(adHelper !=null && adHelper.isInterstitialLoaded()) {
					adHelper.showInterstitial(this);
				}
				if (id == R.id.txt_menu) {
					intent = new Intent(this, act_pdd.class);
					// CLEAR_TOP with NEW_TASK returns to an existing start screen and clears the
					// activities above it.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (id == R.id.txt_answer) {
					// Outside exams this just finishes, returning to the activity that launched
					// this one. For exams it reopens act_paper with the answered questions in exam
					// mode.
					if(!isExam)
						finish();
					else {
						intent = new Intent(this, act_paper.class);
						intent.putExtra("questions",questions);
						intent.putExtra("exam",true);
						startActivity(intent);
					}

				} else if (id == R.id.txt_paperlist) {

                    if (!theme.equals(""))
						intent = new Intent(this, act_paperlist_theme.class);
                    else
						intent = new Intent(this, act_paperlist.class);

					// Only a positive scroll position is forwarded.
					if (scrollPosition > 0)
						intent.putExtra("scroll", scrollPosition);

					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);

					startActivity(intent);
					// This screen closes after the list opens.
					finish();
				}
				view.performClick();
				break;
			}
			// A cancelled touch only restores the normal colour and never navigates.
			case MotionEvent.ACTION_CANCEL: {
				view.setBackgroundColor(colorBlue);
				break;
			}
		}
		
		return true;
	}
	//endregion
}
