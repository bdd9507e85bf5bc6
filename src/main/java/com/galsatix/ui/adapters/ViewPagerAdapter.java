/*
 * Supplies a ViewPager with three tabs and lets the hosting code reach the home and trips
 * fragments to refresh them. Titles come from the constructor arguments in page order, and getItem
 * maps positions to the stored fragments. instantiateItem overwrites those fields with whatever
 * the FragmentManager returns. Refresh calls made before a page is instantiated therefore reach
 * the constructor's instances.
 */
package com.galsatix.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.galsatix.ui.fragments.HomeFragment;
import com.galsatix.ui.fragments.TransactionsFragment;
import com.galsatix.ui.fragments.TripsFragment;

/**
 * Serves three fixed pages: home, trips and transactions. Each fragment is created once in the
 * constructor; the stored fields follow the instances the pager actually shows.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter  {
    /**
     * Indexed by page position; its size matches PAGE_COUNT.
     */
    private final String tabTitles[] = new String[3];
    private final static int PAGE_COUNT = 3;


    private HomeFragment homeFragment;
    private TripsFragment tripsFragment;
    private TransactionsFragment transactionsFragment;

    public ViewPagerAdapter(FragmentManager fm, String tab1, String tab2, String tab3) {
        super(fm);
        tabTitles[0] = tab1;
        tabTitles[1] = tab2;
        tabTitles[2] = tab3;


        // Created eagerly; when the FragmentManager restores fragments from saved state, these are
        // replaced in instantiateItem.
        homeFragment = HomeFragment.newInstance(); //Home
        tripsFragment = TripsFragment.newInstance(); //Trip
        transactionsFragment = TransactionsFragment.newInstance();
    }

    public void refreshHome(){
        homeFragment.refreshView();
    }

    /**
     * Position 0 does nothing; every other position, including the transactions page, re-runs both
     * trip filters on the trips fragment.
     */
    public void refreshPage(int position){
        switch (position){
            case 0:
                break;
            default:
                tripsFragment.filterAllTrips();
                tripsFragment.filterNewTrips();

                break;
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /**
     * Positions above 1 all map to the transactions fragment.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) return homeFragment;
        if (position == 1) return tripsFragment;
        return transactionsFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass reuses a fragment already in the FragmentManager under this position's
        // tag and calls getItem only otherwise.
        Object item = super.instantiateItem(container, position);
        if (position == 0) homeFragment = (HomeFragment) item;
        else if (position == 1) tripsFragment = (TripsFragment) item;
        else transactionsFragment = (TransactionsFragment) item;
        return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws ArrayIndexOutOfBoundsException for positions outside 0 to 2.
        return tabTitles[position];
    }

    public HomeFragment getHomeTab() {
        return homeFragment;
    }

    public TripsFragment getTripTab() {
        return tripsFragment;
    }

}
