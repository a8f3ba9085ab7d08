/*
 * Lets the user pick a news language with radio buttons and, on "Next", stores that choice and
 * opens MainActivity. onLanguageSelected updates the shared chooseLanguage field; the click
 * handler reads it, saves it through PrefManager, passes it along as an extra and finishes this
 * screen.
 */
package com.vallemex.news.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.vallemex.news.R;
import com.vallemex.news.utilities.PrefManager;

public class ChooseLanguageActivity extends AppCompatActivity {

    /**
     * Default used when the user presses Next without touching a radio button, so "English" is
     * then saved.
     */
    private String chooseLanguage = "English";
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);

        prefManager = new PrefManager(this);

        Button buttonNext = findViewById(R.id.button_next);

        final Intent intent = new Intent(this, MainActivity.class);

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ChooseLanguageActivity.this).edit();

                // The language is saved first and then marked as chosen.
                prefManager.setChoseLanguage(chooseLanguage);
                prefManager.setIsLanguageChose();
                editor.apply();

                // The same string is also sent to MainActivity under "choose_language".
                intent.putExtra("choose_language",chooseLanguage);
                startActivity(intent);
                // Finishing removes this screen from the back stack.
                finish();
            }
        });
    }

    /**
     * Casts the view to RadioButton, so it must only be wired to radio buttons; a click that
     * leaves the button unchecked, or any other view id, keeps the previous choice.
     */
    public void onLanguageSelected(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.radio_english:
                if (checked){
                    chooseLanguage = "English";
                }
                break;
            case R.id.radio_hindi:
                if (checked){
                    chooseLanguage = "Hindi";
                }
                break;
        }
    }
}
