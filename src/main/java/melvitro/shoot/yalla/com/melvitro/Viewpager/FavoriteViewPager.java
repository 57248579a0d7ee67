/*
 * Supplies the three fixed pages of the favourites screen, in order: favourites, best and all.
 * Each position gets a new fragment from getItem, and the count never changes.
 */
package melvitro.shoot.yalla.com.melvitro.Viewpager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import melvitro.shoot.yalla.com.melvitro.activity.FavouriteActivity;
import melvitro.shoot.yalla.com.melvitro.fragment.FavouriteAllFragment;
import melvitro.shoot.yalla.com.melvitro.fragment.FavouriteBestFragment;
import melvitro.shoot.yalla.com.melvitro.fragment.FavouriteFavouriteFragment;

public class FavoriteViewPager extends FragmentPagerAdapter {

    Context context;


    Activity activity;
  /**
   * Set to this adapter itself in the constructor.
   */
  public   FavoriteViewPager viewPag;


    public FavoriteViewPager(FragmentManager fm, Context context, FavouriteActivity activity) {
        super(fm);
        this.context = context;

        this.activity = activity;
        viewPag=this;


    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page count as changed on notifyDataSetChanged, so the
        // ViewPager requests it again.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 2 match the fixed count of 3 in getCount; any other position returns
        // null.
        switch (position) {
            case 0:


                return new FavouriteFavouriteFragment();
            case 1:


                return new FavouriteBestFragment();
            case 2:


                return new FavouriteAllFragment();


        }
        return null;
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of cases handled in getItem.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returning null leaves any tab linked to this pager without title text from the adapter.
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are kept instead of being destroyed
    }

}
