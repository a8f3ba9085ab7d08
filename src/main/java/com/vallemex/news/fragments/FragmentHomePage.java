/*
 * Builds the home screen's tabbed pager, picking its news tabs from the language saved in
 * PrefManager and from whether any FilterTopic records exist in Realm. onCreateView reads the
 * language and creates the fragments this class keeps references to. onViewCreated then queries
 * Realm and calls setupViewPager, which reads choosenLanguage, topicRealmResults and those
 * fragment fields, so that order matters. The kept references let callers refresh pages through
 * startUpdate and refreshingMeriPasandFragment. The host activity must implement
 * OnFragmentInteractionListener.
 */
package com.vallemex.news.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallemex.news.R;
import com.vallemex.news.adapters.ViewPagerAdapter;
import com.vallemex.news.database.FilterTopic;
import com.vallemex.news.fragments.english.FragmentBollywoodEngNews;
import com.vallemex.news.fragments.english.FragmentForYou;
import com.vallemex.news.fragments.english.FragmentLatestNews;
import com.vallemex.news.fragments.english.FragmentMovieReviewEng;
import com.vallemex.news.fragments.english.FragmentNationalNewsEng;
import com.vallemex.news.fragments.english.FragmentSportEngNews;
import com.vallemex.news.fragments.english.FragmentTechnologyNews;
import com.vallemex.news.fragments.english.FragmentTopNews;
import com.vallemex.news.fragments.hindi.FragmentBollywoodNews;
import com.vallemex.news.fragments.hindi.FragmentMeriPasand;
import com.vallemex.news.fragments.hindi.FragmentMovieReview;
import com.vallemex.news.fragments.hindi.FragmentNationalNews;
import com.vallemex.news.fragments.hindi.FragmentSportsNews;
import com.vallemex.news.fragments.hindi.FragmentTechNews;
import com.vallemex.news.utilities.PrefManager;

import io.realm.Realm;
import io.realm.RealmResults;

import timber.log.Timber;

public class FragmentHomePage extends Fragment implements FragmentTopNews.UpdateLatestFragment {

    private static final String TAG = "NEWS-LOGS";
    /**
     * newInstance stores param1 under this key, but onCreate never reads it back; the language
     * comes from PrefManager instead.
     */
    private static final String CHOOSE_LANGUAGE = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam2;
    /**
     * Any value other than "Hindi" or "English" leaves every kept fragment field null and the
     * pager with no tabs.
     */
    private String choosenLanguage;

    private OnFragmentInteractionListener mListener;
    /**
     * Only the fields matching the chosen language are created, and the others stay null;
     * startUpdate and refreshingMeriPasandFragment rely on null checks for this.
     */
    private FragmentNationalNews fragmentNationalNews;
    private FragmentMeriPasand fragmentMeriPasand;
    private FragmentLatestNews fragmentLatestNews;
    private RealmResults<FilterTopic> topicRealmResults;
    /**
     * Passed to the adapter together with the language; it is true when at least one FilterTopic
     * is stored.
     */
    private boolean isMeriPasandTabActive;

    public FragmentHomePage() {
    }

    public static FragmentHomePage newInstance(String param1, String param2) {
        FragmentHomePage fragmentHomePage = new FragmentHomePage();
        Bundle args = new Bundle();
        args.putString(CHOOSE_LANGUAGE, param1);
        args.putString(ARG_PARAM2, param2);
        fragmentHomePage.setArguments(args);
        return fragmentHomePage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the no-argument constructor is used directly instead of
        // newInstance.
        if (getArguments() != null) {
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        Log.d(TAG, "onCreate: FragmentHome");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        PrefManager prefManager = new PrefManager(getActivity());
        Timber.d("onCreateView: " + prefManager.getChoseLanguage());
        // The language is read again each time the view is created, so a changed preference
        // applies once the view is rebuilt.
        choosenLanguage = prefManager.getChoseLanguage();
        if (choosenLanguage.equals("Hindi")) {
            // New instances replace the earlier references on every view creation, so refreshes
            // reach only the pages of the current pager.
            fragmentNationalNews = new FragmentNationalNews();
            fragmentMeriPasand = new FragmentMeriPasand();
        } else if (choosenLanguage.equals("English")) {
            fragmentLatestNews = new FragmentLatestNews();
        }

        return inflater.inflate(R.layout.fragment_home_page, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This Realm is closed at the end of the method, so topicRealmResults is read only inside
        // setupViewPager, before that close.
        Realm realm = Realm.getDefaultInstance();
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        ViewPager viewPager = view.findViewById(R.id.view_pager_home);
        topicRealmResults = realm.where(FilterTopic.class).findAll();
        // For example, three stored topics give size 3 and true, while an empty table gives false.
        isMeriPasandTabActive = topicRealmResults.size() > 0;
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        realm.close();
    }

    private void setupViewPager(ViewPager viewPager) {

        // The child fragment manager is used because the pages are nested inside this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), choosenLanguage, isMeriPasandTabActive);

        // Saved filter topics add the personalised tab in front
        if (topicRealmResults.size() > 0) {
            // With topics, Hindi gets 6 tabs led by fragmentMeriPasand, and English gets 8 tabs
            // led by FragmentForYou.
            if (choosenLanguage.equals("Hindi")) {
                adapter.addFragment(fragmentMeriPasand);
                adapter.addFragment(fragmentNationalNews);
                adapter.addFragment(new FragmentSportsNews());
                adapter.addFragment(new FragmentBollywoodNews());
                adapter.addFragment(new FragmentMovieReview());
                adapter.addFragment(new FragmentTechNews());
            } else if (choosenLanguage.equals("English")) {
                adapter.addFragment(new FragmentForYou());
                adapter.addFragment(new FragmentTopNews());
                adapter.addFragment(fragmentLatestNews);
                adapter.addFragment(new FragmentNationalNewsEng());
                adapter.addFragment(new FragmentSportEngNews());
                adapter.addFragment(new FragmentBollywoodEngNews());
                adapter.addFragment(new FragmentTechnologyNews());
                adapter.addFragment(new FragmentMovieReviewEng());
            }

        } else {
            if (choosenLanguage.equals("Hindi")) {

                // The same order without the personalised tab, giving 5 Hindi tabs or 7 English
                // tabs.
                adapter.addFragment(fragmentNationalNews);
                adapter.addFragment(new FragmentSportsNews());
                adapter.addFragment(new FragmentBollywoodNews());
                adapter.addFragment(new FragmentMovieReview());
                adapter.addFragment(new FragmentTechNews());
            } else if (choosenLanguage.equals("English")) {
                adapter.addFragment(new FragmentTopNews());
                adapter.addFragment(fragmentLatestNews);
                adapter.addFragment(new FragmentNationalNewsEng());
                adapter.addFragment(new FragmentSportEngNews());
                adapter.addFragment(new FragmentBollywoodEngNews());
                adapter.addFragment(new FragmentTechnologyNews());
                adapter.addFragment(new FragmentMovieReviewEng());
            }
        }
        viewPager.setAdapter(adapter);
        // Keeps pages within two positions of the current one alive; on tab 0, for example, tabs 1
        // and 2 stay created.
        viewPager.setOffscreenPageLimit(2);
    }


    /**
     * The uri is ignored; the call is forwarded only while a listener is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction();
        }
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws if the host doesn't implement the interface, so the fragment cannot attach to
        // such an activity.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so onButtonPressed does nothing afterwards.
        mListener = null;
    }

    @Override
    public void startUpdate() {
        if (fragmentLatestNews != null) {
            Log.d(TAG, "startUpdate: FragmentObject already Available!");
            fragmentLatestNews.updatingFragment();
        }

        if (fragmentNationalNews != null) {
            fragmentNationalNews.refreshNewsFeed();
        }
    }

    /**
     * Refreshes only when the caller passes true and the Hindi personalised page has been created.
     */
    public void refreshingMeriPasandFragment(boolean isActive) {
        if (fragmentMeriPasand != null && isActive) {
            fragmentMeriPasand.refreshNewsFeed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: FragmentHome");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: FragmentHomePage");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: FragmentHomePage");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: FragmentHomePage");
    }
}
