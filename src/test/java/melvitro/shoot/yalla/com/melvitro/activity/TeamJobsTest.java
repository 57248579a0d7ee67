/*
 * Drives the app from its launcher through a team's page, following and unfollowing a team, and
 * the favourites screen of a first run, using the steps in TeamsLeaguesSteps against the server
 * that AppRun starts. Each screen the app asks for is built by open from the intent the app
 * started, so every step goes through the app's own navigation. A follow is checked in three
 * places: is_faved in Room, the signed-in user's entry in the Firebase database, and the push
 * library's queue of topic operations. The server lives for the class, and statics are reset after
 * each test.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.sackcentury.shinebuttonlib.ShineButton;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvitro.shoot.yalla.com.melvitro.AppRun;
import melvitro.shoot.yalla.com.melvitro.Notification.MyFirebaseMessagingService;
import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.fragment.FavouriteAllFragment;
import melvitro.shoot.yalla.com.melvitro.fragment.FavouriteBestFragment;
import melvitro.shoot.yalla.com.melvitro.fragment.FavouriteFavouriteFragment;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import melvitro.shoot.yalla.com.melvitro.utility.TabLayout;
import stubserver.SportsServer;

import static melvitro.shoot.yalla.com.melvitro.activity.TeamsLeaguesSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J12 a team's page, J13 follow / unfollow a team, J14 favourites and the first-run hand-off. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TeamJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the server once for the whole class.
        AppRun.startServer(null);
    }

    @AfterClass
    public static void stopServer() {
        SportsServer.stop();
    }

    @After
    public void reset() throws Exception {
        // Runs after each test, so statics the app set in one test are reset before the next test
        // launches it.
        AppRun.resetStatics();
    }

    /** Today's upcoming match (105, الهلال - الدحيل), then its first team's logo. */
    private static TeamProfileActivity hilalFromTheMainScreen(MainActivity main) {
        // Waits for the single upcoming match on the main screen, opens its match page and taps
        // the first team's logo, so the team page is reached by the app's own path.
        RecyclerView upcoming = rows(main.findViewById(R.id.recycle_NextMatches_main), 1);
        row(main, upcoming, 0).performClick();
        MatchProfileActivity match = open(MatchProfileActivity.class);
        match.findViewById(R.id.imgviewTeam1MatchProfile).performClick();
        return open(TeamProfileActivity.class);
    }

    @Test
    public void teamPageSplitsItsMatchesAsTheMainScreenAndShowsItsNews() {
        TeamProfileActivity team = hilalFromTheMainScreen(launch());
        // upcoming 105 (with its ad slot), finished 101 and 106, nothing live
        rows(team.findViewById(R.id.recycleNextMain), 2);
        rows(team.findViewById(R.id.recycleDoneMain), 2);
        // With no live match, the live list is not shown at all.
        assertFalse(team.findViewById(R.id.recycleNowMain).isShown());
        assertTrue(shows(team, "الهلال") && shows(team, "السعودية") && shows(team, "الدحيل"));

        ((TabLayout) team.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        // Tab 1 holds the team's news, and the first item can take up to 15 s to arrive; an item
        // about other teams must not appear.
        assertTrue(AppRun.idleUntil(() -> shows(team, "الهلال يفوز على النصر في قمة الجولة"), 15000));
        assertTrue(shows(team, "الهلال يبحث عن التأهل أمام الدحيل"));
        assertFalse(shows(team, "الزمالك يتعادل مع المصري"));
    }

    @Test
    public void aTurnedTeamPageStillShowsItsMatchesAndNews() {
        MainActivity main = launch();
        row(main, rows(main.findViewById(R.id.recycle_NextMatches_main), 1), 0).performClick();
        MatchProfileActivity match = open(MatchProfileActivity.class);
        match.findViewById(R.id.imgviewTeam1MatchProfile).performClick();
        // Building the team page under its own controller, from the intent that MatchRun.started
        // returns, lets the test recreate it.
        ActivityController<TeamProfileActivity> page = Robolectric.buildActivity(TeamProfileActivity.class,
                MatchRun.started(match, TeamProfileActivity.class)).setup();
        rows(page.get().findViewById(R.id.recycleNextMain), 2);
        // Recreating plays the part of a turn of the device; the page must load both match lists
        // and its news again.
        TeamProfileActivity team = page.recreate().get();
        rows(team.findViewById(R.id.recycleNextMain), 2);
        rows(team.findViewById(R.id.recycleDoneMain), 2);
        ((TabLayout) team.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        assertTrue(AppRun.idleUntil(() -> shows(team, "الهلال يفوز على النصر في قمة الجولة"), 15000));
    }

    @Test
    public void followingATeamFlipsRoomAndTheSignedInUsersTopicAndFirebaseEntry() {
        MainActivity main = launch();
        // the push service is handed its token, and the user signs up by email from the drawer
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("push-token-1");
        // Here the nav_gallery item leads to the login screen.
        drawer(main, R.id.nav_gallery);
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.textview_new_createAccount).performClick();
        ((EditText) login.findViewById(R.id.edittext_name)).setText("Sami Fan");
        ((EditText) login.findViewById(R.id.edittext_emailSignUp)).setText("sami@example.com");
        ((EditText) login.findViewById(R.id.edittext_passwordSignUp)).setText("secret12");
        login.findViewById(R.id.button_emailSignUt).performClick();
        // A successful sign-up finishes the login screen; the user id is then read from
        // preferences to build the database paths below.
        assertTrue(AppRun.idleUntil(login::isFinishing, 5000));
        String uid = SharedPreferensessClass.getInstance(main).getUserUID();

        // الهلال is a favourite from the first run's stored subscriptions
        TeamProfileActivity team = hilalFromTheMainScreen(main);
        ShineButton star = team.findViewById(R.id.imgviewFavouriteRowFavourite);
        // The star reflects Room, which may still be loading, so the test waits up to 10 s for it
        // to be checked.
        assertTrue(AppRun.idleUntil(star::isChecked, 10000));
        // Unfollowing sets is_faved to 0, removes the user's entry under favs, and queues an
        // unsubscribe from topic 11 as the last operation.
        star.performClick();
        assertTrue(favedBecomes(team, 11, 0));
        assertNull(stored("favs/" + uid + "/11"));
        assertTrue(queuedTopics(team).endsWith("U!11"));

        // Following again stores an entry that holds the push token given above and the team id as
        // a string, and queues a subscribe after the earlier unsubscribe.
        star.performClick();
        assertTrue(favedBecomes(team, 11, 1));
        Map<String, Object> entry = new HashMap<>();
        entry.put("fcm_token", "push-token-1");
        entry.put("team_id", "11");
        assertEquals(entry, stored("favs/" + uid + "/11"));
        assertTrue(queuedTopics(team).endsWith("U!11,S!11"));
    }

    private static <T extends Fragment> View page(FavouriteActivity favourites, Class<T> type) {
        // Tabs are found by fragment class among the support fragments; the first match wins, and
        // a missing tab fails the test at once.
        for (Fragment f : favourites.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private static RecyclerView favouriteRows(FavouriteActivity favourites, Class<? extends Fragment> type, int n) {
        // rows waits up to 15 s for the count, so n is the count the tab must settle on.
        return rows(page(favourites, type).findViewById(R.id.recycleFavourite), n);
    }

    @Test
    public void firstRunOpensFavouritesWithItsDialogThreeTabsAndNameFilter() {
        MainActivity main = launch();
        // Waiting for the main list comes first; only after that has the app asked for the
        // favourites screen that open then builds.
        rows(main.findViewById(R.id.recycle_NextMatches_main), 1);
        FavouriteActivity favourites = open(FavouriteActivity.class);
        // The first-run info dialog is the latest one shown and must close through its own button.
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.findViewById(R.id.btnClose).performClick();
        assertFalse(info.isShowing());
        // The screen starts on the middle of its three tabs.
        assertEquals(1, ((TabLayout) favourites.findViewById(R.id.tabs)).getSelectedTabPosition());

        // The expected counts are 2 favourites from the first run, 4 in the best tab and 10 teams
        // in all.
        favouriteRows(favourites, FavouriteFavouriteFragment.class, 2);
        favouriteRows(favourites, FavouriteBestFragment.class, 4);
        RecyclerView all = favouriteRows(favourites, FavouriteAllFragment.class, 10);
        // the star of الاتحاد (third of all teams) follows it, and the favourites tab reloads
        row(favourites, all, 2).findViewById(R.id.imgview_favourite_row_Favourite).performClick();
        assertTrue(favedBecomes(favourites, 13, 1));
        // After the tap on team 13, the favourites tab grows from 2 rows to 3.
        favouriteRows(favourites, FavouriteFavouriteFragment.class, 3);
        // nobody has signed in: the team's topic is followed, and nothing is stored for it
        assertTrue(queuedTopics(favourites).endsWith("S!13"));
        // Without a signed-in user, nothing at all exists under favs in the database.
        assertNull(stored("favs"));

        // the favourites tab's filter looks through all teams
        EditText filter = page(favourites, FavouriteFavouriteFragment.class).findViewById(R.id.edtSearchFav);
        // The filter finds this team in the favourites tab even though it is not a favourite,
        // because it searches all teams.
        filter.setText("الزمالك");
        favouriteRows(favourites, FavouriteFavouriteFragment.class, 1);
        // A text that matches no team leaves an empty list and shows the no-data message.
        filter.setText("zz");
        favouriteRows(favourites, FavouriteFavouriteFragment.class, 0);
        assertTrue(page(favourites, FavouriteFavouriteFragment.class).findViewById(R.id.txv_all_no_data).isShown());
        // each tab reloads on return to the screen and keeps the text in its search field
        List<Class<? extends Fragment>> tabs = Arrays.asList(FavouriteFavouriteFragment.class, FavouriteBestFragment.class, FavouriteAllFragment.class);
        // Each tab's adapter is recorded before leaving, so a reload shows up as a new adapter
        // object.
        List<Object> shown = new ArrayList<>();
        for (Class<? extends Fragment> tab : tabs) {
            ((EditText) page(favourites, tab).findViewById(R.id.edtSearchFav)).setText("zz");
            shown.add(((RecyclerView) page(favourites, tab).findViewById(R.id.recycleFavourite)).getAdapter());
        }
        // Runs pause, stop, restart, start and resume in that order, as when the user leaves the
        // screen and comes back.
        leaveAndReturn(favourites);
        // Waits up to 15 s until no tab still holds one of the adapters recorded above.
        assertTrue(AppRun.idleUntil(() -> tabs.stream().noneMatch(tab -> shown.contains(
                ((RecyclerView) page(favourites, tab).findViewById(R.id.recycleFavourite)).getAdapter())), 15000));
        // The kept text "zz" still filters every tab down to nothing.
        for (Class<? extends Fragment> tab : tabs) favouriteRows(favourites, tab, 0);
        filter.setText("");
        // Clearing the filter brings back the three favourites, the newly followed team included.
        favouriteRows(favourites, FavouriteFavouriteFragment.class, 3);
    }

    @Test
    public void profilesWithoutTheirIdCloseAtOnce() {
        AppRun.installSigned();
        // A team page given a name but no id finishes at once and shows the toast "finish".
        TeamProfileActivity team = Robolectric.buildActivity(TeamProfileActivity.class,
                new Intent().putExtra("team_name", "الهلال")).setup().get();
        assertTrue(team.isFinishing());
        assertEquals("finish", ShadowToast.getTextOfLatestToast());

        // A league page whose league_id is "x" also finishes at once.
        LeagueProfileActivity league = Robolectric.buildActivity(LeagueProfileActivity.class,
                new Intent().putExtra("league_id", "x")).setup().get();
        assertTrue(league.isFinishing());
    }
}
