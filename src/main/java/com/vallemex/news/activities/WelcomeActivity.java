package com.vallemex.news.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.vallemex.news.R;
import com.vallemex.news.adapters.WelcomeSlideAdapter;
import com.vallemex.news.utilities.PrefManager;

/**
 * Welcome slides on a first run, then the language choice. Once a language was chosen it goes
 * straight to MainActivity.
 */
public class WelcomeActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private int[] layouts = {R.layout.welcome_slide1, R.layout.welcome_slide2};
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(this);
        if (prefManager.isLanguageChose()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("choose_language", prefManager.getChoseLanguage());
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);

        viewPager = findViewById(R.id.view_pager_welcome);
        viewPager.setAdapter(new WelcomeSlideAdapter(this, layouts));

        Button buttonNext = findViewById(R.id.button_next);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int next = viewPager.getCurrentItem() + 1;
                if (next < layouts.length) {
                    viewPager.setCurrentItem(next);
                } else {
                    startActivity(new Intent(WelcomeActivity.this, ChooseLanguageActivity.class));
                    finish();
                }
            }
        });
    }
}
