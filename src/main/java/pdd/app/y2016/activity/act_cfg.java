package pdd.app.y2016.activity;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import app.questions.QuestionRepository;

import bilety.pdd.free.R;

/**
 * Settings, stored in the default shared preferences that the other screens read, and the reset
 * of the answer statistics.
 */
public class act_cfg extends PreferenceActivity {

    /**
     * addPreferencesFromResource and findPreference of PreferenceActivity are deprecated, hence
     * the suppression.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.cfg);
        // The cfg resource must hold a preference keyed "clear_stats", or findPreference returns
        // null.
        findPreference("clear_stats").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                QuestionRepository.getInstance(act_cfg.this).clearAnswers();
                Toast.makeText(act_cfg.this, R.string.cfg_cleared, Toast.LENGTH_SHORT).show();
                // Returning true marks the click as handled.
                return true;
            }
        });
    }
}
