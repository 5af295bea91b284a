/*
 * Main menu of practice modes: two entries open the ticket and theme list screens, and the other
 * three load a question list from the repository and open act_paper with it. The paper number
 * tells act_paper which list it got; a mode with no questions shows a toast instead.
 */
package pdd.app.y2016.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.questions.QuestionRepository;

import bilety.pdd.free.R;

import java.util.ArrayList;

import pdd.app.y2016.elements.Question;

/**
 * Choice of what to solve: the ticket list, the theme list, or one of the lists that act_paper
 * knows by paper number: 100 (top 100), 101 (favourites) and 102 (mistakes).
 */
public class act_choose extends AppCompatActivity implements View.OnClickListener {

    private QuestionRepository store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose);
        store = QuestionRepository.getInstance(this);
        // All five entries share one listener, which tells them apart by view id in onClick.
        for (int id : new int[]{R.id.txt_list, R.id.txt_theme, R.id.txt_top100, R.id.txt_favorite, R.id.txt_mistake})
            findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        ArrayList<Question> questions;
        // A byte, since 100 to 102 fit within its range up to 127, and it goes into the intent as
        // a byte extra.
        byte paperNumber;
        switch (view.getId()) {
            case R.id.txt_list:
                // These two cases return at once because they open their own list screens and need
                // no question list.
                startActivity(new Intent(this, act_paperlist.class));
                return;
            case R.id.txt_theme:
                startActivity(new Intent(this, act_paperlist_theme.class));
                return;
            case R.id.txt_top100:
                questions = store.loadTop100(this);
                paperNumber = 100;
                break;
            case R.id.txt_favorite:
                questions = store.getFavorites();
                paperNumber = 101;
                break;
            case R.id.txt_mistake:
                questions = store.getWrongQuestions();
                paperNumber = 102;
                break;
            default:
                return;
        }
        // act_paper needs at least one question, so an empty list is only reported.
        if (questions.isEmpty()) {
            Toast.makeText(this, R.string.list_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, act_paper.class);
        // Question is Parcelable, so the whole list travels in the intent; the paper number goes
        // alongside it as a byte.
        intent.putParcelableArrayListExtra("questions", questions);
        intent.putExtra("paper_number", paperNumber);
        startActivity(intent);
    }
}
