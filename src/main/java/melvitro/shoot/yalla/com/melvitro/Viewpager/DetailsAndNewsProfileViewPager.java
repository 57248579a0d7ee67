/*
 * Supplies the pages of a team or league profile screen, choosing each fragment from the page
 * position, the type string ("team" or "dep") and the page count given at construction. Page 0 is
 * the profile, and page 2 is always news. For "dep" with countPage 3, page 1 is the standings
 * list; otherwise page 1 is news. So "dep" with 3 pages gives profile, standings, news, and with 2
 * pages gives profile, news.
 */
package melvitro.shoot.yalla.com.melvitro.Viewpager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import melvitro.shoot.yalla.com.melvitro.fragment.LeagueProfileFragment;
import melvitro.shoot.yalla.com.melvitro.fragment.NewsFragment;
import melvitro.shoot.yalla.com.melvitro.fragment.OrderLeagueFragment;
import melvitro.shoot.yalla.com.melvitro.fragment.TeamProfileFragment;

public class DetailsAndNewsProfileViewPager extends FragmentPagerAdapter {

    Context context;

    Activity activity;
    String type;
    boolean hasStanding;
    String itemId;

    /**
     * countPage sets how many pages exist, and hasStanding is passed on only to the league profile
     * page.
     */
    public DetailsAndNewsProfileViewPager(FragmentManager fm, Context context, Activity activity, String type, String itemId,int countPage,boolean hasStanding) {
        super(fm);
        this.context = context;

        this.activity = activity;
        this.type = type;
        this.itemId = itemId;
        this.countPage=countPage;
        this.hasStanding=hasStanding;
    }

    private int countPage;
    @Override
    public Fragment getItem(int position) {
        System.out.println("THECOUNTIS: "+countPage);
        // Unmatched types fall through to the next page's choice
        switch (position) {
            case 0:
                switch (type) {
                    case "team":
                        // itemId must be numeric text for a team, since it is parsed to int here.
                        return new TeamProfileFragment(Integer.parseInt(itemId));
                    case "dep":
                        return new LeagueProfileFragment(itemId,hasStanding);
                }
            // Example of the fall-through: a type of "player" at position 0 matches nothing here
            // or in case 1 and ends at case 2, giving a NewsFragment.
            case 1:
                switch (type) {
                    case "team":
                        return new NewsFragment(itemId, type);


                    case "dep":

                         // Only a three-page league adds the standings page here; with two pages
                         // this position shows news.
                         if (countPage==3){


                        return new OrderLeagueFragment("" + itemId, false);
                    }
                        return new NewsFragment(itemId, type);


                }
            case 2:
                return new NewsFragment(itemId, type);

        }
        return null;
    }


    @Override
    public int getCount() {
        return countPage;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are kept instead of being destroyed
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat each page as gone on every notifyDataSetChanged
        // and ask the adapter for it again.
        return POSITION_NONE;
    }
}
