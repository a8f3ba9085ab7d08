/*
 * Fetches a JSON catalogue of news source URLs and, only when its "success" field is 1, copies
 * every Hindi and English category into two-column {url, source name} arrays stored in static
 * Constants fields. It then saves the first English and Hindi national entries to preferences,
 * opens WelcomeActivity and finishes. A "success" value other than 1, a JSONException or a Volley
 * error instead shows a failure message and a retry button. The retry button runs the same fetch
 * again.
 */
package com.vallemex.news.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.vallemex.news.R;
import com.vallemex.news.interfaces.JsonObjectVolleyCallback;
import com.vallemex.news.utilities.Constants;
import com.vallemex.news.utilities.PrefManager;
import com.vallemex.news.utilities.SimpleVolleyCall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SplashActivity extends AppCompatActivity {

    /**
     * The status text, retry button and progress bar switch together between a waiting state and a
     * failure state.
     */
    private TextView viewStatus;
    private Button buttonTryAgain;
    private ProgressBar progressBar;
   /**
    * Each array is sized from its category's JSON array, and that same array object is what gets
    * assigned to the matching Constants field.
    */
   private String [][] urlListHindiNational, urlListHindiBollywood, urlListHindiSport, urlListHindiTechnology,
           urlListHindiMovieReview, urlListEngNational, urlListEngBollywood, urlListEngSport, urlListEngTechnology,
            urlListEngMovieReview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        viewStatus = findViewById(R.id.tv_please_wait);
        buttonTryAgain = findViewById(R.id.bt_try_again);
        progressBar = findViewById(R.id.progress_bar);

        getUrl();

        buttonTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry runs the whole fetch again, and the next three lines put the screen
                // back into its waiting state.
                getUrl();
                buttonTryAgain.setVisibility(View.GONE);
                viewStatus.setText("Please Wait...");
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    private void getUrl(){
        // Only the first element of the "hindi" and "english" arrays is read, and each holds one
        // JSON array per category.
        SimpleVolleyCall.getAllNewsUrl("http://newsfeed.example/androidapi/instantnews/index.php", new JsonObjectVolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (response.getInt("success") == 1){
                        JSONArray jsonArrayHindi = response.getJSONArray("hindi");
                        JSONArray jsonArrayEnglish = response.getJSONArray("english");
                        // getJSONObject(0) throws JSONException on an empty language array, which
                        // leads to the failure state in the catch block.
                        JSONObject jsonObjectHindi = jsonArrayHindi.getJSONObject(0);
                        JSONObject jsonObjectEnglish = jsonArrayEnglish.getJSONObject(0);

                        JSONArray jsonArrayHindiNational = jsonObjectHindi.getJSONArray("national");
                        // Rows equal the entry count and there are two columns. For example, three
                        // national entries give String[3][2], with row i later holding {url,
                        // name}.
                        urlListHindiNational = new String[jsonArrayHindiNational.length()][2];
                        urlListHindiBollywood = new String[jsonObjectHindi.getJSONArray("bollywood").length()][2];
                        urlListHindiMovieReview = new String[jsonObjectHindi.getJSONArray("moviereviews").length()][2];
                        urlListHindiSport = new String[jsonObjectHindi.getJSONArray("sports").length()][2];
                        urlListHindiTechnology = new String[jsonObjectHindi.getJSONArray("technology").length()][2];
                        // All ten arrays are allocated here, before any Constants field is
                        // assigned. A missing category key therefore fails before Constants is
                        // touched.
                        urlListEngNational = new String[jsonObjectEnglish.getJSONArray("national").length()][2];
                        urlListEngBollywood = new String[jsonObjectEnglish.getJSONArray("bollywood").length()][2];
                        urlListEngMovieReview = new String[jsonObjectEnglish.getJSONArray("moviereviews").length()][2];
                        urlListEngSport = new String[jsonObjectEnglish.getJSONArray("sports").length()][2];
                        urlListEngTechnology = new String[jsonObjectEnglish.getJSONArray("technology").length()][2];

                        // Hindi lists go to the unprefixed Constants fields and English lists to
                        // the ENG ones. The English "moviereviews" list is stored in
                        // URL_LIST_ENG_BOLLYWOOD_MOVIE_REVIEWS.
                        Constants.URL_LIST_NATIONAL_NEWS = saveUrlToExistingArray(jsonArrayHindiNational, urlListHindiNational);
                        Constants.URL_LIST_BOLLYWOOD_NEWS = saveUrlToExistingArray(jsonObjectHindi.getJSONArray("bollywood"), urlListHindiBollywood);
                        Constants.URL_LIST_SPORT_NEWS = saveUrlToExistingArray(jsonObjectHindi.getJSONArray("sports"), urlListHindiSport);
                        Constants.URL_LIST_TECH_NEWS = saveUrlToExistingArray(jsonObjectHindi.getJSONArray("technology"), urlListHindiTechnology);
                        Constants.URL_LIST_MOVIE_REVIEW = saveUrlToExistingArray(jsonObjectHindi.getJSONArray("moviereviews"), urlListHindiMovieReview);

                        Constants.URL_LIST_ENG_NATIONAL_NEWS = saveUrlToExistingArray(jsonObjectEnglish.getJSONArray("national"), urlListEngNational);
                        Constants.URL_LIST_ENG_BOLLYWOOD_NEWS = saveUrlToExistingArray(jsonObjectEnglish.getJSONArray("bollywood"), urlListEngBollywood);
                        Constants.URL_LIST_ENG_BOLLYWOOD_MOVIE_REVIEWS = saveUrlToExistingArray(jsonObjectEnglish.getJSONArray("moviereviews"), urlListEngMovieReview);
                        Constants.URL_LIST_ENG_SPORT_NEWS = saveUrlToExistingArray(jsonObjectEnglish.getJSONArray("sports"), urlListEngSport);
                        Constants.URL_LIST_ENG_TECH_NEWS = saveUrlToExistingArray(jsonObjectEnglish.getJSONArray("technology"), urlListEngTechnology);

                        PrefManager prefManager = new PrefManager(SplashActivity.this);
                        // In each row, column 0 is the url and column 1 is the source name, so
                        // these four values are the first national entry of each language.
                        prefManager.saveStringValue("notification_eng_url", Constants.URL_LIST_ENG_NATIONAL_NEWS[0][0]);
                        prefManager.saveStringValue("notification_eng_source", Constants.URL_LIST_ENG_NATIONAL_NEWS[0][1]);
                        prefManager.saveStringValue("notification_hindi_url", Constants.URL_LIST_NATIONAL_NEWS[0][0]);
                        prefManager.saveStringValue("notification_hindi_source", Constants.URL_LIST_NATIONAL_NEWS[0][1]);
                        Timber.d("TESTING Save url"+Constants.URL_LIST_ENG_NATIONAL_NEWS[0][0]);


                        // finish() removes the splash screen, so pressing back from
                        // WelcomeActivity does not return here.
                        startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
                        finish();
                    } else {
                        // A "success" value other than 1 gives the same failure state as a parse
                        // or network error.
                        viewStatus.setText("Something Went Wrong.");
                        buttonTryAgain.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A missing "name" or "url" inside saveUrlToExistingArray also ends up here,
                    // possibly after some Constants fields were already assigned.
                    e.printStackTrace();
                    viewStatus.setText("Something Went Wrong.");
                    buttonTryAgain.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network or HTTP failure reported by Volley shows the same failure message and
                // re-enables the retry.
                viewStatus.setText("Something Went Wrong.");
                buttonTryAgain.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    // Fills each row with {url, source name} from the JSON entries.
    private String[][] saveUrlToExistingArray(JSONArray jsonArray, String[][] arrayToSave) throws JSONException {
        // arrayToSave needs at least jsonArray.length() rows. It is filled in place, and the same
        // reference is returned.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String sourceName = jsonObject.getString("name");
            String newsUrl = jsonObject.getString("url");
            arrayToSave[i][0] = newsUrl;
            arrayToSave[i][1] = sourceName;
        }
        return arrayToSave;
    }
}
