/*
 * Shows the current weather and forecasts for one place by combining two sources. WeatherService
 * is asked by place name and answers through serviceSuccess, which fills the summary, the daily
 * list, the condition icons and the background. A separate Volley GET by coordinates fills the
 * horizontal hourly RecyclerView. The place comes first from the STATE_NAME intent extra and then
 * from the place-autocomplete picker. Its coordinates, address and name are kept in the
 * "WEATHER_DATA" preferences, which the refresh button reads back. initializeContent must run
 * before any view field is touched.
 */
package com.vallemex.news.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallemex.news.R;
import com.vallemex.news.application.ApplicationController;
import com.vallemex.news.utilities.ConnectionDetector;
import com.vallemex.news.weather.ForecastArrayAdapter;
import com.vallemex.news.weather.ForecastHourlyRecyclerAdapter;
import com.vallemex.news.weather.data.Astronomy;
import com.vallemex.news.weather.data.Atmosphere;
import com.vallemex.news.weather.data.Channel;
import com.vallemex.news.weather.data.Forecast;
import com.vallemex.news.weather.data.Items;
import com.vallemex.news.weather.data.Wind;
import com.vallemex.news.weather.service.WeatherService;
import com.vallemex.news.weather.service.WeatherServiceCallback;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing WeatherServiceCallback is what lets `new WeatherService(this)` report results back
 * into serviceSuccess and serviceFailure on this activity.
 */
public class WeatherActivity extends AppCompatActivity implements WeatherServiceCallback {
    TextView textViewTemperature;
    TextView textViewLocation, textViewCondition, tvTop, textViewMainHigh, textViewMainLow, textViewSunrise, textViewSunset;
    LinearLayout linearLayoutTop, linearLayoutError, linearLayoutParent;
    TextView textViewWindSpeed, textViewVisibility, textViewHumidity, textViewPressure;
    private Button buttonAddLocation;
    Button buttonRefresh;
    ImageView imageViewPankudi, imageViewCondition, imageViewBig;
    ListView listViewForecast;
    ScrollView scrollViewMain;
    RelativeLayout relative_layout_summary;
    /**
     * Written only by the one-shot global layout listener in onCreate, after the first layout
     * pass; it keeps 0 until then.
     */
    int height;
    Animation animationRotate, animationRotate1;
    WeatherService weatherService;
    /**
     * Request code passed to startActivityForResult for the place picker, and matched again in
     * onActivityResult to recognise its result.
     */
    private int PLACE_PICKER_REQUEST = 1;
    /**
     * country is the text sent to WeatherService: first the intent extra, later the picked place's
     * address. name is the label shown in textViewLocation and starts out as a copy of country.
     */
    CharSequence country = "Delhi", name;
    /**
     * These starting coordinates feed the first forecast request and are saved to preferences in
     * onCreate. Only a place picked in onActivityResult replaces them in storage.
     */
    double latitude = 28.704059, longitude = 77.102490;
    SharedPreferences sharedPreferences;
    /**
     * Rebuilt on every forecast response as a positional list: arrays first, then the current time
     * and the time-zone id.
     */
    ArrayList<Object> objectArrayList = null;
    ProgressDialog progressDialog;
    String googleLatitude, googleLongitude, condition, url, timeZone;
    /**
     * tempHigh and tempLow come from the daily forecast list. The hourly arrays are reallocated to
     * the response's hour count on each forecast response.
     */
    int width, displayWidth, displayHeight, tempHigh[], tempLow[], precipIntensity[], temperature[], dewPoint[], windSpeed[];
    RecyclerView recyclerView;
    long currentTime;
    double visibility[], pressure[], humidity[];
    String[] icon;

    ConnectionDetector connectionDetector;
    boolean isInternetPresent = false;
    /**
     * count is a single index shared by every background array. Whichever branch of serviceSuccess
     * runs next continues from the value the previous branch left.
     */
    int drawableArrayDay[], drawableArrayCloudy[], drawableArrayRain[], drawableArrayThunderstorm[], drawableArraySnow[], drawableArrayCold[],
            drawableArrayDust[], drawableArrayFog[], drawableArrayNight[], drawableArrayEvening[], drawableArrayTornado[], count = 0;
    /**
     * Stays null until the first forecast response builds it, so onCreate attaches a null adapter
     * at first.
     */
    ForecastHourlyRecyclerAdapter forecastHourlyRecyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView, because window features can't be
        // requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_weather);

        // Binds every view field; all the code below depends on these references being set.
        initializeContent();
        drawableArrayDay = new int[]{R.drawable.bc_fairday, R.drawable.bc_sunny, R.drawable.bc_day, R.drawable.bc_brightday};
        drawableArrayCloudy = new int[]{R.drawable.bc_mostlycloudly, R.drawable.bc_mostlycloudlynight, R.drawable.bc_cloudy};
        drawableArrayRain = new int[]{R.drawable.bc_rainnight, R.drawable.raindrop, R.drawable.bc_lightrain, R.drawable.rain, R.drawable.bc_rainday};
        drawableArrayThunderstorm = new int[]{R.drawable.bc_thunderstrom2, R.drawable.bc_thunderstrom};
        drawableArraySnow = new int[]{R.drawable.bc_snow, R.drawable.bc_heavysnow, R.drawable.bc_snowtree};
        drawableArrayCold = new int[]{R.drawable.bc_cold};
        drawableArrayDust = new int[]{R.drawable.bc_dust};
        drawableArrayFog = new int[]{R.drawable.bc_foggy};
        drawableArrayNight = new int[]{R.drawable.bc_night, R.drawable.bc_nightcity, R.drawable.bc_night2};
        drawableArrayEvening = new int[]{R.drawable.bc_evening};
        drawableArrayTornado = new int[]{R.drawable.bc_tornado};

        connectionDetector = new ConnectionDetector(this);

        // Logs the formatted hour of a fixed epoch-seconds value. This exercises
        // getDateCurrentTimeZone but does not affect the screen.
        Log.d("newchh", "onCreate: " + getDateCurrentTimeZone(1461377924));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(forecastHourlyRecyclerAdapter);
        url = "https://api.forecast.io/forecast/YOUR_API_KEY/" + latitude + "," + longitude;
        // The first hourly request always uses the field coordinates, whatever place name the
        // intent carries.
        makeJsonObjectRequest(url);

        try {
            // When the extra is missing, country becomes null and the toString call below throws.
            // The catch absorbs that, and weatherService is then left unassigned.
            country = getIntent().getStringExtra("STATE_NAME");

            name = country;

            weatherService = new WeatherService(this);
            textViewLocation.setText(country);
            weatherService.refreshWeather(country.toString());

        } catch (Exception e) {
            e.printStackTrace();

        }

        // The saved coordinates are still the defaults at this point, paired with the intent's
        // name. So a refresh before any pick fetches hourly data for those defaults.
        sharedPreferences = getSharedPreferences("WEATHER_DATA", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("SAVED_LATITUDE", String.valueOf(latitude));
        editor.putString("SAVED_LONGITUDE", String.valueOf(longitude));
        editor.putString("SAVED_COUNTRY", (String) country);
        editor.putString("SAVED_NAME", (String) name);
        editor.apply();

        progressDialog = new ProgressDialog(WeatherActivity.this);
        progressDialog.setMessage("Loading....");
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog stays up until serviceSuccess dismisses it; serviceFailure does nothing, so a
        // failed lookup leaves it showing.
        progressDialog.show();
        animationRotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        animationRotate.setDuration(1200);
        imageViewPankudi.setAnimation(animationRotate);

        // The summary's size is known only after layout, so the listener records it on the first
        // pass and then removes itself so it runs once.
        relative_layout_summary.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height = relative_layout_summary.getHeight();
                width = relative_layout_summary.getWidth();
                relative_layout_summary.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        displayHeight = displayMetrics.heightPixels;
        displayWidth = displayMetrics.widthPixels;

        // The listener above has not run yet when this line executes, so height still holds 0 on
        // first creation. The top section then gets half the screen, for example 1920 − 0 = 1920,
        // which gives 960.
        int newHeight = displayHeight - height;
        linearLayoutTop.getLayoutParams().height = newHeight / 2;
        linearLayoutTop.requestLayout();

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Robot_Light.ttf");
        textViewTemperature.setTypeface(typeface);


        buttonAddLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Overlay-mode autocomplete. The chosen place comes back through
                    // onActivityResult under PLACE_PICKER_REQUEST. Play-services exceptions are
                    // only logged, and no picker opens.
                    Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY).build(WeatherActivity.this);
                    startActivityForResult(intent, PLACE_PICKER_REQUEST);

                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });


        buttonRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked on every tap, so going offline after start shows the toast instead of
                // issuing requests.
                isInternetPresent = connectionDetector.isConnected();
                if (isInternetPresent) {
                    animationRotate1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
                    // This spin is stopped by buttonRefresh.clearAnimation in serviceSuccess.
                    buttonRefresh.setAnimation(animationRotate1);
                    String savedLatitude = sharedPreferences.getString("SAVED_LATITUDE", " ");
                    String savedLongitude = sharedPreferences.getString("SAVED_LONGITUDE", " ");
                    String savedCountry = sharedPreferences.getString("SAVED_COUNTRY", " ");
                    String savedName = sharedPreferences.getString("SAVED_NAME", " ");

                    Log.d("savedLat", "onClick: " + savedLatitude);
                    Log.d("savedLon", "onClick: " + savedLongitude);
                    Log.d("savedCou", "onClick: " + savedCountry);
                    Log.d("savedNa", "onClick: " + savedName);

                    // Both keys are written in onCreate before this listener can fire, so these
                    // parses see stored numbers rather than the " " default.
                    double savedLatitudeValue = Double.parseDouble(savedLatitude);
                    double savedLongitudeValue = Double.parseDouble(savedLongitude);

                    // " " is the default returned when SAVED_NAME is absent; in that case the
                    // stored address text is shown instead.
                    if (savedName.equals(" ")) {
                        textViewLocation.setText(savedCountry);
                    } else {
                        textViewLocation.setText(savedName);
                    }

                    // Refreshes both sources again: the service lookup by stored address text and
                    // the hourly request by stored coordinates.
                    weatherService.refreshWeather(savedCountry);

                    url = "https://api.forecast.io/forecast/YOUR_API_KEY/" + savedLatitudeValue + "," + savedLongitudeValue;
                    makeJsonObjectRequest(url);

                } else {
                    Toast.makeText(WeatherActivity.this, "Internet is not available", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == PLACE_PICKER_REQUEST) {
                // Only a successful pick updates state. A cancelled pick changes nothing, and
                // RESULT_ERROR is only logged.
                if (resultCode == RESULT_OK) {
                    Place place = PlaceAutocomplete.getPlace(this, data);
                    name = place.getName();
                    System.out.println(name);
                    // The address, not the short name, is sent to WeatherService, while the short
                    // name is what gets displayed.
                    country = place.getAddress();
                    Log.d("countryyy", "onActivityResult: " + country);
                    weatherService.refreshWeather(country.toString());
                    textViewLocation.setText(name);

                    // These locals shadow the latitude and longitude fields, so the fields keep
                    // their starting values. The new coordinates live only in preferences and in
                    // the URL built below.
                    double latitude = place.getLatLng().latitude;
                    double longitude = place.getLatLng().longitude;

                    googleLatitude = String.valueOf(latitude);
                    googleLongitude = String.valueOf(longitude);

                    // Storing the picked place here is what makes a later refresh re-fetch this
                    // place rather than the start-up one.
                    sharedPreferences = getSharedPreferences("WEATHER_DATA", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("SAVED_LATITUDE", googleLatitude);
                    editor.putString("SAVED_LONGITUDE", googleLongitude);
                    editor.putString("SAVED_COUNTRY", (String) country);
                    editor.putString("SAVED_NAME", (String) name);
                    editor.apply();

                    url = "https://api.forecast.io/forecast/YOUR_API_KEY/" + googleLatitude + "," + googleLongitude;
                    makeJsonObjectRequest(url);
                } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                    Status status = PlaceAutocomplete.getStatus(this, data);
                    Log.i("test", status.getStatusMessage());
                }
            }
        } catch (Exception e) {
            Log.d("Error", "onActivityResult: " + e);
        }
    }


    private void initializeContent() {
        // Each id must exist in activity_weather. findViewById returns null for a missing id, and
        // the first use of that field would then throw.
        textViewTemperature = findViewById(R.id.text_view_temperature);
        textViewLocation = findViewById(R.id.text_view_location);
        textViewCondition = findViewById(R.id.text_view_condition);
        tvTop = findViewById(R.id.tvTop);
        relative_layout_summary = findViewById(R.id.relative_layout_summary);
        linearLayoutTop = findViewById(R.id.linear_layout_top);
        imageViewPankudi = findViewById(R.id.image_view_pankudi);
        textViewWindSpeed = findViewById(R.id.text_view_windSpeed);
        textViewVisibility = findViewById(R.id.text_view_visibility);
        textViewHumidity = findViewById(R.id.text_view_humidity);
        buttonAddLocation = findViewById(R.id.button_addLocation);
        imageViewCondition = findViewById(R.id.image_view_condition);
        listViewForecast = findViewById(R.id.list_view_forecast);
        textViewMainHigh = findViewById(R.id.text_view_mainHigh);
        textViewMainLow = findViewById(R.id.text_view_mainLow);
        textViewPressure = findViewById(R.id.text_view_pressure);
        buttonRefresh = findViewById(R.id.button_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        linearLayoutError = findViewById(R.id.linear_layout_error);
        scrollViewMain = findViewById(R.id.scroll_view_main);
        linearLayoutParent = findViewById(R.id.linear_layout_parent);
        textViewSunrise = findViewById(R.id.text_view_sunrise);
        textViewSunset = findViewById(R.id.text_view_sunset);
        imageViewBig = findViewById(R.id.image_view_big);
    }

    @Override
    public void serviceSuccess(Channel channel) {
        progressDialog.dismiss();
        buttonRefresh.clearAnimation();
        // Positions 2 and 3 of the returned list are read below as int arrays of daily highs and
        // lows.
        ArrayList<Object> forecastList = new Forecast().populator(channel.getJsonArray());
        ForecastArrayAdapter forecastArrayAdapter = new ForecastArrayAdapter(this, forecastList);
        listViewForecast.setAdapter(forecastArrayAdapter);
        // The daily ListView is resized right after its adapter is set, so all rows show at full
        // height.
        setListViewHeightBasedOnChildren(listViewForecast);

        // The resource name is built from the condition code, for example code 32 gives
        // "drawable/icon_32". getIdentifier returns 0 for a name with no match, and getDrawable(0)
        // then throws Resources.NotFoundException.
        int resourceId = getResources().getIdentifier("drawable/icon_" + channel.getItems().getCondition().getCode(), null, getPackageName());
        Drawable imageResource = getResources().getDrawable(resourceId);
        imageViewCondition.setImageDrawable(imageResource);

        int resourceIdBig = getResources().getIdentifier("drawable/iconb_" + channel.getItems().getCondition().getCode(), null, getPackageName());
        Drawable imageResourceBig = getResources().getDrawable(resourceIdBig);
        imageViewBig.setImageDrawable(imageResourceBig);

        Items items = channel.getItems();
        Wind wind = channel.getWind();
        Atmosphere atmosphere = channel.getAtmosphere();
        Astronomy astronomy = channel.getAstronomy();

        // The visibility value goes through the mph conversion, so the factor of 1.6 is applied to
        // distance as well.
        int visibilityInKilo = mphToKmph(atmosphere.getVisibility());
        int windSpeedKmph = mphToKmph(wind.getSpeed());
        double pressureMbar = inToMbar(atmosphere.getPressure());

        condition = items.getCondition().getDescription();

        // The matches are case-sensitive and checked in this order, and the first hit wins. So
        // "Snow Showers" picks the rain set, and a description matching none of them gets the
        // plain "back" background.
        if (condition.contains("Sunny")) {
            Handler handler = new Handler();
            // Each postDelayed runs once, 2000 ms later. Each success therefore changes the
            // background by at most one step. With the day set of 4 and count 0, index 0 is shown
            // and count becomes 1.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (count < drawableArrayDay.length) {
                        linearLayoutParent.setBackgroundResource(drawableArrayDay[count]);
                        count++;
                    } else {
                        // Reaching the end only resets count, with no background change on that
                        // run. For example, count 2 left by the day set makes the single-item
                        // tornado branch just reset to 0.
                        count = 0;
                    }
                }
            }, 2000);

        } else if (condition.contains("Showers")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (count < drawableArrayRain.length) {
                        linearLayoutParent.setBackgroundResource(drawableArrayRain[count]);
                        count++;
                    } else {
                        count = 0;
                    }
                }
            }, 2000);
        } else if (condition.contains("Cloudy")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (count < drawableArrayCloudy.length) {
                        linearLayoutParent.setBackgroundResource(drawableArrayCloudy[count]);
                        count++;
                    } else {
                        count = 0;
                    }
                }
            }, 2000);
        } else if (condition.contains("Cold")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (count < drawableArrayCold.length) {
                        linearLayoutParent.setBackgroundResource(drawableArrayCold[count]);
                        count++;
                    } else {
                        count = 0;
                    }
                }
            }, 2000);
        } else if (condition.contains("Dust")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (count < drawableArrayDust.length) {
                        linearLayoutParent.setBackgroundResource(drawableArrayDust[count]);
                        count++;
                    } else {
                        count = 0;
                    }
                }
            }, 2000);
        } else if (condition.contains("Snow")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (count < drawableArraySnow.length) {
                        linearLayoutParent.setBackgroundResource(drawableArraySnow[count]);
                        count++;
                    } else {
                        count = 0;
                    }
                }
            }, 2000);
        } else if (condition.contains("Fog")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (count < drawableArrayFog.length) {
                        linearLayoutParent.setBackgroundResource(drawableArrayFog[count]);
                        count++;
                    } else {
                        count = 0;
                    }
                }
            }, 2000);
        } else if (condition.contains("Thunderstorm")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (count < drawableArrayThunderstorm.length) {
                        linearLayoutParent.setBackgroundResource(drawableArrayThunderstorm[count]);
                        count++;
                    } else {
                        count = 0;
                    }
                }
            }, 2000);
        } else if (condition.contains("Tornado")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (count < drawableArrayTornado.length) {
                        linearLayoutParent.setBackgroundResource(drawableArrayTornado[count]);
                        count++;
                    } else {
                        count = 0;
                    }
                }
            }, 2000);
        } else {
            // No delay and no count change here; the fallback background is set at once.
            linearLayoutParent.setBackgroundResource(R.drawable.back);
        }


        // The last name set by the intent or the picker replaces the location text set earlier in
        // the flow.
        textViewLocation.setText(name);
        // The temperature unit comes from the channel, so the suffix follows whatever units the
        // service returned.
        textViewTemperature.setText(items.getCondition().getTemperature() + "\u00b0" + channel.getUnits().getTemperature());
        textViewCondition.setText(items.getCondition().getDescription());
        textViewWindSpeed.setText(windSpeedKmph + "km/h");
        textViewVisibility.setText(visibilityInKilo + "km");
        textViewHumidity.setText(atmosphere.getHumidity() + "%");
        DecimalFormat df = new DecimalFormat("0.00");
        // The "0.00" pattern always prints two decimals, for example 1000 prints as "1000.00".
        textViewPressure.setText(df.format(pressureMbar));
        tempHigh = (int[]) forecastList.get(2);
        tempLow = (int[]) forecastList.get(3);

        // Index 0 of the daily arrays is the first forecast day, which is shown as the main high
        // and low.
        textViewMainHigh.setText(String.valueOf(tempHigh[0]) + "\u00b0");
        textViewMainLow.setText(String.valueOf(tempLow[0]) + "\u00b0");

        textViewSunrise.setText(astronomy.getSunrise());
        textViewSunset.setText(astronomy.getSunset());

    }

    @Override
    public void serviceFailure(Exception exception) {

    }

    /**
     * Multiplies by 1.6 and truncates toward zero: 10 gives 16.
     */
    private int mphToKmph(int mph) {
        return (int) (mph * 1.6);
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Sums the measured heights of every row and sets that as the list's own height, so the
        // list needs no scrolling of its own.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }


        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row is handed back as the convert view, so the adapter can reuse one
            // view for all measurements.
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The height is measured with no constraint, which gives each row its natural height.
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. For example, 3 rows of 100 px with a 2 px divider give
        // 300 + 2 × 2 = 304.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);

    }

    private void makeJsonObjectRequest(String url) {
        // Volley delivers both listeners on the main thread, so they may update views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                try {
                    JSONObject currently = response.getJSONObject("currently");
                    JSONObject hourly = response.getJSONObject("hourly");
                    JSONArray jsonArray = hourly.getJSONArray("data");
                    timeZone = response.getString("timezone");
                    // time is in epoch seconds and is passed on unchanged together with the zone
                    // id.
                    currentTime = currently.getLong("time");

                    Log.d("currentTime", "onResponse: " + currentTime);
                    Log.d("timeZone", "onResponse: " + timeZone);

                    // The arrays are sized to the full hourly list, but the loop below fills only
                    // the first 21. Later slots keep 0, 0.0 or null.
                    icon = new String[jsonArray.length()];
                    precipIntensity = new int[jsonArray.length()];
                    temperature = new int[jsonArray.length()];
                    dewPoint = new int[jsonArray.length()];
                    humidity = new double[jsonArray.length()];
                    windSpeed = new int[jsonArray.length()];
                    visibility = new double[jsonArray.length()];
                    pressure = new double[jsonArray.length()];

                    // The loop reads indices 0 through 20. A list shorter than 21 makes
                    // getJSONObject throw JSONException, and the catch leaves the previous adapter
                    // in place.
                    for (int j = 0; j <= 20; ++j) {
                        JSONObject hour = jsonArray.getJSONObject(j);
                        icon[j] = hour.getString("icon");
                        Log.d("icon", "onResponse: " + icon[j]);

                        // getInt truncates a decimal value, for example 12.7 is stored as 12. A
                        // missing key throws JSONException.
                        precipIntensity[j] = hour.getInt("precipIntensity");
                        temperature[j] = hour.getInt("temperature");
                        Log.d("ttttt", "onResponse: " + temperature[j]);
                        dewPoint[j] = hour.getInt("dewPoint");
                        humidity[j] = hour.getDouble("humidity");
                        windSpeed[j] = hour.getInt("windSpeed");
                        // optDouble yields NaN instead of throwing when visibility is absent, so a
                        // missing value doesn't abort the parse.
                        visibility[j] = hour.optDouble("visibility");
                        pressure[j] = hour.getDouble("pressure");

                    }

                    // The adapter receives one list, and this order is the only thing that tells
                    // its entries apart: icons, precipitation, temperature, dew point, humidity,
                    // wind, visibility, pressure, time and then zone.
                    objectArrayList = new ArrayList<>();
                    objectArrayList.add(icon);
                    objectArrayList.add(precipIntensity);
                    objectArrayList.add(temperature);
                    objectArrayList.add(dewPoint);
                    objectArrayList.add(humidity);
                    objectArrayList.add(windSpeed);
                    objectArrayList.add(visibility);
                    objectArrayList.add(pressure);
                    objectArrayList.add(currentTime);
                    objectArrayList.add(timeZone);

                    forecastHourlyRecyclerAdapter = new ForecastHourlyRecyclerAdapter(objectArrayList);
                    forecastHourlyRecyclerAdapter.notifyDataSetChanged();
                    // A new adapter is attached on each response, replacing the one from the
                    // previous request.
                    recyclerView.setAdapter(forecastHourlyRecyclerAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures only show the error text; the hourly strip keeps its
                // previous data.
                Toast.makeText(WeatherActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        // Requests go through the shared application queue, which sends them and calls the
        // listeners above.
        ApplicationController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    public String getDateCurrentTimeZone(long timestamp) {
        try {
            Calendar calendar = Calendar.getInstance();
            TimeZone tz = TimeZone.getTimeZone("Asia/Calcutta");
            // The input is in seconds, so it is multiplied by 1000 for milliseconds: 60 becomes
            // 60000.
            calendar.setTimeInMillis(timestamp * 1000);
            // The Asia/Calcutta offset at that instant is added to the instant itself. The
            // formatter below uses the device's default zone, so the printed hour is that of the
            // shifted instant in the device zone.
            calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));
            // The "HH" pattern gives only the two-digit hour of day, 00 to 23.
            SimpleDateFormat sdf = new SimpleDateFormat("HH", Locale.getDefault());
            sdf.getNumberFormat();
            Date currenTimeZone = calendar.getTime();
            return sdf.format(currenTimeZone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was caught above; callers then get an empty string.
        return "";
    }

    /**
     * Multiplies by 33.86: 29.92 gives about 1013.09, shown as "1013.09" by the 0.00 pattern.
     */
    private double inToMbar(double value) {
        return value * 33.86;
    }

}
