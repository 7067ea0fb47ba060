package com.raldetia.livescore.livesoccerhd.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.raldetia.livescore.livesoccerhd.activities.AnalyticsFragmentActivity;

import java.util.ArrayList;

/**
 * Pager adapter whose pages are the added fragments, in the order they were added.
 */
class TabPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    // Fragment shown on the given page
    @Override
    public Fragment getItem(int position) {
        // Throws for a position outside 0 to size minus one.
        return fragments.get(position);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
        // Tells the pager the page set changed, so each addition shows up at once.
        notifyDataSetChanged();
    }

    // Number of pages
    @Override
    public int getCount() {
        return fragments.size();
    }

    // Page title: the screen name of analytics fragments, otherwise the fragment tag, upper-cased
    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = fragments.get(position);
        String screenName;
        if (fragment instanceof AnalyticsFragmentActivity) {
            screenName = ((AnalyticsFragmentActivity) fragment).getScreenName();
        } else {
            // Falls back to the value of fragment.getTag() when the fragment has no screen name of its
            // own.
            screenName = fragment.getTag();
        }

        // A null name is passed through unchanged instead of failing on toUpperCase().
        if (screenName != null) {
            return screenName.toUpperCase();
        } else {
            return screenName;
        }
    }
}
