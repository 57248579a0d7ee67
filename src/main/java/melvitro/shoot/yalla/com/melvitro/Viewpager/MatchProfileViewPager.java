/*
 * Supplies the pages of a match screen: match info, videos, match news and the league standings
 * that involve both teams. The caller decides through count how many of these four pages are
 * shown. The match id, league id and two team ids are kept from construction and are passed only
 * to the news and standings pages.
 */
package melvitro.shoot.yalla.com.melvitro.Viewpager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import melvitro.shoot.yalla.com.melvitro.fragment.MatchInfoFragment;
import melvitro.shoot.yalla.com.melvitro.fragment.MatchVideosFragment;
import melvitro.shoot.yalla.com.melvitro.fragment.NewsFragment;
import melvitro.shoot.yalla.com.melvitro.fragment.OrderLeagueFragment;

public class MatchProfileViewPager extends FragmentPagerAdapter {

    Context context;

    Activity activity;
    int count;
    int itemId;
    String dep_id;
    int teamId_1;
    int teamId_2;

    /**
     * A count of 3 hides the standings page, since positions run from 0 to count minus 1; only a
     * count of 4 reaches position 3.
     */
    public MatchProfileViewPager(FragmentManager fm, Context context, Activity activity, int count, int itemId, String dep_id, int teamId_1, int teamId_2) {
        super(fm);
        this.context = context;
        this.activity = activity;
        this.count = count;
        this.itemId = itemId;
        this.dep_id = dep_id;
        this.teamId_1 = teamId_1;
        this.teamId_2 = teamId_2;

    }


    @Override
    public Fragment getItem(int position) {


            switch (position) {

                case 0:
                    return new MatchInfoFragment();
                case 1:
                    return new MatchVideosFragment();
                case 2:
                    // The int match id is turned into text, so 42 is passed as "42" along with the
                    // type "match".
                    return new NewsFragment("" + itemId, "match");
                case 3:
                    // The two team ids go to the standings page together with the league id.
                    return new OrderLeagueFragment("" + dep_id, false, teamId_1, teamId_2);
            }
            // Reached only for positions above 3, which a count of 4 or less never asks for.
            return null;
        }


        @Override
        public int getCount() {
            return count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public void destroyItem (ViewGroup container,int position, Object object){
            // Pages are kept instead of being destroyed
        }

        @Override
        public int getItemPosition (Object object){
            // POSITION_NONE makes the ViewPager drop and request every page again on each
            // notifyDataSetChanged.
            return POSITION_NONE;
        }


    }
