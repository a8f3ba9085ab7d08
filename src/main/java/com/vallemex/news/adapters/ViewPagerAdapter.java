/*
 * Supplies a ViewPager with fragments added through addFragment, in insertion order. Tab titles
 * come from one of four fixed arrays, chosen by the news type string and the isMeriPasandTabActive
 * flag, which selects the array with one extra leading title. instantiateItem and destroyItem keep
 * registeredFragments in step with the fragments the pager currently holds, keyed by position.
 */
package com.vallemex.news.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The order of addFragment calls defines the page positions, and the title arrays must follow
     * the same order.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final String pageTitleHindi[] = {"राष्ट्रीय", "खेल", "बॉलीवुड", "फिल्म समीक्षा", "टेक्नोलॉजी"};
    private final String pageTitleHindiWithMeriPasand[] = {"मेरी पसंद", "राष्ट्रीय", "खेल", "बॉलीवुड", "फिल्म समीक्षा", "टेक्नोलॉजी"};
    private final String pageTitleEnglish[] = {"Top", "Latest", "National", "Sports", "Bollywood", "Technology", "Movie Review"};
    private final String pageTitleEnglishWithForYou[] = {"For You", "Top", "Latest", "National", "Sports", "Bollywood", "Technology", "Movie Review"};
    private String newsType;
    private boolean isMeriPasandTabActive;
    private SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public ViewPagerAdapter(FragmentManager fm, String newsType, boolean isMeriPasandTabActive) {
        super(fm);
        this.newsType = newsType;
        this.isMeriPasandTabActive = isMeriPasandTabActive;
    }

    @Override
    public Fragment getItem(int position) {

        return fragmentList.get(position);
    }


    public void addFragment(Fragment fragment) {
        fragmentList.add(fragment);

    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Only "Hindi" and "English" map to titles, and any other type gives a null title. The
        // position must stay below the chosen array's length (5, 6, 7 or 8), so at most that many
        // fragments may be added.
        if (newsType.equals("Hindi")) {
            if (isMeriPasandTabActive) {
                return pageTitleHindiWithMeriPasand[position];
            } else {
                return pageTitleHindi[position];
            }
        } else if (newsType.equals("English")) {
            if (isMeriPasandTabActive) {
                return pageTitleEnglishWithForYou[position];
            } else {
                return pageTitleEnglish[position];
            }
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        Log.d("NEWS-LOGS", "instantiateItem: " + fragment.getClass() + "  " + position);
        // The superclass may return an existing or restored fragment; registering it here keeps
        // the map pointing at the live instance for this position.
        registeredFragments.put(position, fragment);
        return fragment;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        registeredFragments.remove(position);
        Log.d("NEWS-LOGS", "destroyItem: Adapter" + position);
        super.destroyItem(container, position, object);

    }


}
