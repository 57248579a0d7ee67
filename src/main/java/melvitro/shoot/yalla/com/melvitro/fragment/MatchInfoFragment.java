/*
 * Shows the information tab of a match profile screen and keeps it current while the match runs.
 * The match object and id come from the hosting MatchProfileActivity. A signed-in fetch replaces
 * the object, then setData, setInfoData and setTimeLine redraw the screen. setInfoData picks what
 * runs from the status text: a one-second countdown, a one-minute live clock with a half-time
 * break loop, or stopping the socket. Both timer loops share two Handlers and their Runnable
 * fields, so removeHandlers must run before a loop is restarted. A WebSocket subscribes to the
 * match id, and any text it receives triggers a new fetch that also scrolls the timeline to its
 * end.
 */
package melvitro.shoot.yalla.com.melvitro.fragment;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.LeagueProfileActivity;
import melvitro.shoot.yalla.com.melvitro.activity.MatchProfileActivity;
import melvitro.shoot.yalla.com.melvitro.adapter.TimelineAdapter;
import melvitro.shoot.yalla.com.melvitro.dialog.DialogChannel;
import melvitro.shoot.yalla.com.melvitro.model.TimelineObject;
import melvitro.shoot.yalla.com.melvitro.model.matchObject;
import melvitro.shoot.yalla.com.melvitro.network.Common;
import melvitro.shoot.yalla.com.melvitro.network.ResultModelMatchesProfile;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import melvitro.shoot.yalla.com.melvitro.utility.getTokenInterface;

/**
 * Fragment that must be hosted by MatchProfileActivity, because it casts getActivity() to that
 * class to read the match and to write the score, clock and state views that live in the activity
 * layout.
 */
@SuppressLint("ValidFragment")
public class MatchInfoFragment extends Fragment {

    /**
     * Header labels for competition, commentator, TV, start time and date. Only setInfoData writes
     * them.
     */
    private TextView txvChampionMatchProfile, txvCommintMatchProfile, txvTvMatchProfile, txv_playground_match_profile
            , txvCardTimeMatchProfile, txvDateMatchProfile;

    private LinearLayout containerMain;
    private TextView txv_match_start;
    /**
     * Current match data. It starts as the activity's object and is replaced by the first item of
     * each successful fetch. Every timer and label reads this field.
     */
    public matchObject matchInfoObject;

    private NestedScrollView nestedScrollView;
    private ConstraintLayout constFistMatch, round;
    private TextView txvFirstMatchResult, txvRound;
    ConstraintLayout reminder_container, const_staduim, leagueProfile, constChannel;
    /**
     * Drives both the live-clock loop and the countdown loop, through timerRunnable. The
     * no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    final Handler timerHandler = new Handler();
    /**
     * Drives only the half-time break loop held in timerRunnable20, so that loop can be cancelled
     * apart from the clock.
     */
    final Handler timerHandler20 = new Handler();
    Runnable timerRunnable, timerRunnable20;
    /**
     * Match id read from the activity. It is sent in the fetch request and in the socket subscribe
     * message, and a value of 0 or less skips the fetch in onCreateView.
     */
    int live_id = 0;
    private GridLayoutManager layoutManager;
    /**
     * Rows given to TimelineAdapter. setTimeLine rebuilds it from the match object's timeline on
     * each fetch.
     */
    private ArrayList<TimelineObject> timeline_arrylist = new ArrayList<>();
    private TextView txv_remine_match_profile;
    private TimelineAdapter timelineAdapter;
    private RecyclerView recycleMatchTimeline;
    private OkHttpClient client;
    WebSocket ws;
    /**
     * Non-null while a socket is open or opening. openSocket uses it as its guard, and stopSocket
     * clears it.
     */
    Request request;
    private boolean socetOpened = false;
    /**
     * Set by each socket message so the next setTimeLine scrolls to the bottom. It starts false,
     * so the first drawing keeps the scroll position.
     */
    private boolean refreshTimeline = false;

    static Boolean dataLoaded = false;

    public MatchInfoFragment() {
        dataLoaded = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching, since the fragment manager adds the returned view to its
        // container.
        View viewButtons = inflater.inflate(R.layout.fragment_match_info_lay, container, false);

        containerMain = viewButtons.findViewById(R.id.container);
        txvChampionMatchProfile = viewButtons.findViewById(R.id.txvChampionMatchProfile);
        txvCommintMatchProfile = viewButtons.findViewById(R.id.txvCommintMatchProfile);
        txvTvMatchProfile = viewButtons.findViewById(R.id.txvTvMatchProfile);
        txvCardTimeMatchProfile = viewButtons.findViewById(R.id.txvCardTimeMatchProfile);
        txvDateMatchProfile = viewButtons.findViewById(R.id.txvDateMatchProfile);
        txv_playground_match_profile = viewButtons.findViewById(R.id.txv_playground_match_profile);
        txv_match_start = viewButtons.findViewById(R.id.txv_match_start);
        nestedScrollView = viewButtons.findViewById(R.id.scrollView);
        constFistMatch = viewButtons.findViewById(R.id.constFistMatch);
        txvFirstMatchResult = viewButtons.findViewById(R.id.txvFirstMatchResult);
        round = viewButtons.findViewById(R.id.round);
        txvRound = viewButtons.findViewById(R.id.txvRound);
        reminder_container = viewButtons.findViewById(R.id.reminder_container);
        const_staduim = viewButtons.findViewById(R.id.const_staduim);
        leagueProfile = viewButtons.findViewById(R.id.leagueProfile);
        constChannel = viewButtons.findViewById(R.id.constChannel);
        recycleMatchTimeline = viewButtons.findViewById(R.id.recycleMatchTimeline);
        txv_remine_match_profile = viewButtons.findViewById(R.id.txv_remine_match_profile);


        // Both values come from the activity, so the screen can draw at once from data the
        // activity already holds, before any fetch returns.
        matchInfoObject = ((MatchProfileActivity) getActivity()).matchInfoObject;
        live_id = ((MatchProfileActivity) getActivity()).live_id;
        // dataLoaded is static, so it is shared by every instance. The constructor resets
        // it, and only a successful fetch sets it. A view rebuilt after the first load does not
        // fetch again.
        if (live_id > 0 && (!dataLoaded)) {
            System.out.println("GETDATAFORINFO");
            getData();
        }

        try {
            // A missing or non-numeric league id throws and is ignored, so the league row then has
            // no click action. Only an id above 0 makes it open the league screen.
            if (Integer.parseInt(matchInfoObject.getDep_id()) > 0) {
                leagueProfile.setOnClickListener(view -> leagueProfile());
            }
        } catch (Exception ignored) {
        }

        constChannel.setOnClickListener(view -> channelData());

        // A grid with one column in vertical order, which lays the timeline out as a plain list.
        layoutManager = new GridLayoutManager(getContext(), 1, LinearLayoutManager.VERTICAL, false);
        recycleMatchTimeline.setLayoutManager(layoutManager);
        // The list sits inside the NestedScrollView, so its own nested scrolling is turned off and
        // the outer view scrolls the whole page.
        recycleMatchTimeline.setNestedScrollingEnabled(false);
        ViewCompat.setNestedScrollingEnabled(recycleMatchTimeline, false);
        recycleMatchTimeline.setHasFixedSize(true);
        recycleMatchTimeline.setItemViewCacheSize(20);
        recycleMatchTimeline.setDrawingCacheEnabled(true);
        recycleMatchTimeline.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        socetOpened = false;

        // Draws from the activity's object right away. A later fetch calls setInfoData again
        // through setData.
        setInfoData();
        containerMain.animate()
                .alpha(1f)
                .setDuration(300);

        return viewButtons;

    }

    /**
     * Live clock loop. Each tick recomputes the minute from the start date, hour, minute and am/pm
     * text plus the added-time value, shows it, sets the half label, and reposts itself after 60
     * seconds. At exactly minute 45 it hands over to the break loop and stops. Any exception, such
     * as a detached activity or a start hour that does not parse, is swallowed before the repost,
     * so the clock then stops.
     */
    private void startTimer() {
        // Clears a pending tick first, so a second call does not leave two clock loops posting on
        // the same handler.
        timerHandler.removeCallbacks(timerRunnable);
        timerRunnable = null;
        timerRunnable = new Runnable() {
            @Override
            public void run() {

                try {

                    String live_h = matchInfoObject.getLive_h();


                    // Pads a one-digit hour to two digits, so 7 becomes "07" in the text given to
                    // the minute calculation.
                    if (Integer.parseInt(live_h) < 10) {
                        live_h = "0" + live_h;
                    }

                    try {
                        int addedTime = 0;
                        try {
                            // An empty or non-numeric added-time value leaves addedTime at 0.
                            addedTime = Integer.parseInt(matchInfoObject.getLive_m3());
                        } catch (Exception ex) {

                        }
                        long minuteDiff =
                                Methods.getMinuteDifference(matchInfoObject.getLive_date() + " " + live_h + ":" + matchInfoObject.getLive_m() + matchInfoObject.getLive_pam(), getContext(), addedTime);
                        // At minute 90 a new fetch starts. This runs before the label is updated,
                        // and the clock keeps ticking after it.
                        if (minuteDiff == 90) {
                            reStart();
                        }

                        ((MatchProfileActivity) getActivity()).txvTimeMatchProfile.setText(minuteDiff + "\u064e");

                        System.out.println("CURRRRRRRRRRRRRIS: " + minuteDiff);

                        // Below 45 the first-half label shows and any pending break loop is
                        // cancelled. Above 45 the second-half label shows. Only a tick that lands
                        // on exactly 45 reaches the break branch.
                        if (minuteDiff < 45) {
                            ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentStateProfile.setText("الشوط الاول");
                            ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentNowProfile.setVisibility(View.VISIBLE);
                            timerHandler20.removeCallbacks(timerRunnable20);
                            timerRunnable20 = null;

                        }
                        if (minuteDiff > 45) {
                            System.out.println("CURRRRRRRRRRRRRIS22: " + minuteDiff);

                            ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentStateProfile.setText("الشوط الثاني");
                            ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentNowProfile.setVisibility(View.VISIBLE);
                            timerHandler20.removeCallbacks(timerRunnable20);
                            timerRunnable20 = null;
                        }
                        if (minuteDiff == 45) {
                            System.out.println("CURRRRRRRRRRRRRIS33: " + minuteDiff);
                            stop20Minutes();
                            ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentStateProfile.setText("استراحة");
                            ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentNowProfile.setVisibility(View.GONE);
                            ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentNowProfile.setAnimation(null);
                            timerHandler.removeCallbacks(timerRunnable);
                            timerRunnable = null;
                            // The break loop restarts the clock, so this one is not reposted.
                            return;

                        }

                        // Reposts once per minute, which matches the one-minute steps the label
                        // shows.
                        timerHandler.postDelayed(this, 60000);


                    } catch (Exception ignored) {
                    }

                } catch (Exception ignored) {
                }
            }
        };

        // A delay of 0 runs the first tick on the next pass of the looper, so the label fills in
        // without waiting a minute.
        timerHandler.postDelayed(timerRunnable, 0);
    }

    /**
     * Countdown loop used before kick-off. Each second it asks Methods for the milliseconds to the
     * start time and prints them through setNextMatchRemin. It does not clear earlier callbacks
     * itself, and relies on setInfoData calling removeHandlers first.
     */
    private void startTimerNext() {
        timerRunnable = new Runnable() {
            @Override
            public void run() {

                try {
                    // The time text here has ":00" seconds and the raw hour. The live clock pads
                    // the hour and omits seconds.
                    long milisDeff = Methods.getMilliDeff(matchInfoObject.getLive_date() + " " + matchInfoObject.getLive_h() + ":" + matchInfoObject.getLive_m() + ":" + "00" + matchInfoObject.getLive_pam(), getContext());

                    setNextMatchRemin(milisDeff);
                    timerHandler.postDelayed(this, 1000);

                } catch (Exception ignored) {
                }

            }
        };

        timerHandler.postDelayed(timerRunnable, 0);


    }

    /**
     * Splits a millisecond span into days, hours, minutes and seconds and shows it as dd:hh:mm:ss
     * in both this fragment's label and the activity's label. For example, 90061000 ms gives 1
     * day, 1 hour, 1 minute and 1 second, shown as "01:01:01:01". Parts below 10 get a leading
     * zero. Days are not capped, so 100 days shows as "100".
     */
    private void setNextMatchRemin(long milis) {
        int seconds = (int) (milis / 1000) % 60;
        int minutes = (int) ((milis / (1000 * 60)) % 60);
        // The modulo keeps each part in its range, so hours stay 0 to 23 and minutes and seconds
        // stay 0 to 59.
        int hours = (int) ((milis / (1000 * 60 * 60)) % 24);
        int days = (int) (milis / (1000 * 60 * 60 * 24));

        String dd = days + "";
        String hh = hours + "";
        String stringMinute = minutes + "";
        String stringSecond = seconds + "";
        if (days < 10) {
            dd = "0" + days;
        }
        if (hours < 10) {
            hh = "0" + hours;
        }
        if (minutes < 10) {
            stringMinute = "0" + minutes;
        }
        if (seconds < 10) {
            stringSecond = "0" + seconds;
        }
        String text = dd + ":" + hh + ":" + stringMinute + ":" + stringSecond;
        txv_remine_match_profile.setText(text);
        ((MatchProfileActivity) getActivity()).txv_remine_match_profile.setText(text);


    }

    /**
     * Half-time break loop. It stops the clock and then polls once a minute. When the rest-minute
     * count from Methods reaches 60, it restarts the live clock and the blinking indicator. Until
     * then it keeps the break label shown and the indicator hidden.
     */
    private void stop20Minutes() {
        timerHandler.removeCallbacks(timerRunnable);
        timerHandler20.removeCallbacks(timerRunnable20);
        timerRunnable20 = null;
        timerRunnable20 = new Runnable() {
            // Set once the clock restarts, so a late run of this Runnable does nothing instead of
            // starting a second clock.
            boolean timerStarted = false;

            @Override
            public void run() {
                if (!timerStarted) {

                    String live_h = matchInfoObject.getLive_h();

                    // Unlike the clock loop, this parse is not inside a try block, so a bad hour
                    // value throws out of run().
                    if (Integer.parseInt(live_h) < 10) {
                        live_h = "0" + live_h;
                    }

                    long currentTime =
                            Methods.getMinuteDifferenceForRest(matchInfoObject.getLive_date() + " " + live_h + ":" + matchInfoObject.getLive_m() + matchInfoObject.getLive_pam(), getContext());
                    // UI writes are guarded so a detached activity does not stop the polling logic
                    // below.
                    try {
                        ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentStateProfile.setText("استراحة");
                        ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentNowProfile.setVisibility(View.GONE);
                        ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentNowProfile.setAnimation(null);
                    } catch (Exception ignored){

                    }
                    try {

                        // The count is compared against 60, not 45, before play resumes.
                        if (currentTime >= 60) {
                            timerHandler20.removeCallbacks(timerRunnable20);
                            timerRunnable20 = null;
                            System.out.println("STARTTIMERNOW");
                            startTimer();
                            startAnimationNow();
                            timerStarted = true;
                        } else {
                            timerHandler20.postDelayed(this, 60000);
                        }
                    } catch (Exception ignored) {

                    }
                }
            }
        };

        timerHandler20.postDelayed(timerRunnable20, 0);

    }

    /**
     * Re-fetches the match. The clock calls it at minute 90 to pick up a new status.
     */
    private void reStart() {
        getData();
    }

    /**
     * Builds the timeline rows. Events are numbered in the order they are added, and extra rows
     * are placed around them. A HashMap from each row to its number is then written into an array
     * by that number, which brings back the order. Only events whose type is 1 or 2 are kept.
     * Other types are dropped from the rebuilt list.
     */
    final void setTimeLine() {
        timeline_arrylist = matchInfoObject.getTimeline();
        System.out.println("SSSSSSSSSSSSSIIIIIIIIIIIIIIZZZZZZ: " + timeline_arrylist.size());

        Map<TimelineObject, Integer> mapAscending = new HashMap<TimelineObject, Integer>();
        ArrayList<TimelineObject> tempArray = new ArrayList<>();
        boolean actionEnter = false;
        // Each ++counter gives the next slot, starting at 0. For events [type 1 at minute 10, type
        // 2 at minute 50], the first event gets slot 0. The three separator rows get slots 1 to 3,
        // the extra row for the type-2 event gets 4, and that event gets 5, for an array of 6.
        int counter = -1;
        for (int i = 0; i < timeline_arrylist.size(); i++) {
            TimelineObject timelineObject = timeline_arrylist.get(i);
            // half-time separator rows are inserted before the first event after minute 45
            if (!actionEnter && timelineObject.getTime() > 45) {
                // Ids are built by string concatenation, so for i = 3 the three ids are "aaa3",
                // "hhh31" and "bbb32", not sums.
                TimelineObject paus = new TimelineObject(8, "aaa" + i);
                mapAscending.put(paus, ++counter);
                TimelineObject sub1 = new TimelineObject(6, "hhh" + i + 1);
                mapAscending.put(sub1, ++counter);
                TimelineObject sub2 = new TimelineObject(7, "bbb" + i + 2);
                mapAscending.put(sub2, ++counter);
                actionEnter = true;
            }
            // Each type-2 event gets an extra type-3 row placed before it.
            if (timelineObject.getType() == 2) {
                TimelineObject startPlay = new TimelineObject(3, "eee" + i);
                mapAscending.put(startPlay, ++counter);
                mapAscending.put(timelineObject, ++counter);
                tempArray.add(timelineObject);
            } else if (timelineObject.getType() == 1) {
                mapAscending.put(timelineObject, ++counter);
                tempArray.add(timelineObject);
            }


        }
        // Takes the kept events out of the list taken from the match object, then the next lines
        // point the field at a new list built from the array.
        timeline_arrylist.removeAll(tempArray);
        TimelineObject[] myarray = new TimelineObject[mapAscending.size()];


        for (Map.Entry<TimelineObject, Integer> te : mapAscending.entrySet()) {
            // Writes each row back at its recorded slot. The array has no gaps, because the slots
            // run from 0 to size minus 1 without repeats.
            myarray[te.getValue()] = te.getKey();
        }

        timeline_arrylist = new ArrayList<>(Arrays.asList(myarray));


        // With no rows, the list stays hidden and no adapter is set.
        if (timeline_arrylist.size() > 0) {
            // A type-4 row always goes first, and another goes last only when the status is "0".
            timeline_arrylist.add(0, new TimelineObject(4, ""));
            if (matchInfoObject.getLive_stu().equals("0")) {
                timeline_arrylist.add(new TimelineObject(4, ""));
            }
            recycleMatchTimeline.setLayoutManager(layoutManager);
            recycleMatchTimeline.setNestedScrollingEnabled(false);
            ViewCompat.setNestedScrollingEnabled(recycleMatchTimeline, false);
            recycleMatchTimeline.setHasFixedSize(true);
            recycleMatchTimeline.setItemViewCacheSize(20);
            recycleMatchTimeline.setDrawingCacheEnabled(true);
            recycleMatchTimeline.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


            // A new adapter is made on each call instead of updating the old one, so the list is
            // rebuilt from scratch after every fetch.
            timelineAdapter = new TimelineAdapter(getActivity(), timeline_arrylist);
            recycleMatchTimeline.setAdapter(timelineAdapter);
            recycleMatchTimeline.setVisibility(View.VISIBLE);
            txv_match_start.setVisibility(View.VISIBLE);

            System.out.println("RRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRR: " + refreshTimeline);

            if (refreshTimeline) {

                // Waits for a layout pass with a non-zero height before scrolling, because the new
                // rows have no size until the list lays out. The listener removes itself after the
                // first such pass.
                nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int height = nestedScrollView.getHeight();

                        if (height > 0) {
                            nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // Distance to the bottom is the last child's bottom plus bottom
                            // padding, minus the viewport height and the current scroll. For
                            // example, bottom 2000, height 800 and scrollY 300 give a scroll of
                            // 900 px.
                            int currentBottom = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getBottom() + nestedScrollView.getPaddingBottom();
                            int desiredDelta = currentBottom - height - nestedScrollView.getScrollY();

                            nestedScrollView.smoothScrollBy(0, desiredDelta);
                        }
                    }
                });
                // Blocks focus for the container's children, so no child can take focus during the
                // scroll.
                containerMain.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
        }


    }

    /**
     * Cancels any pending tick of the clock or countdown loop and of the break loop. Each removal
     * is wrapped on its own, so a problem with one does not skip the other.
     */
    private void removeHandlers() {
        try {
            timerHandler.removeCallbacks(timerRunnable);

        } catch (Exception ingnored) {
        }
        try {
            timerHandler20.removeCallbacks(timerRunnable20);
        } catch (Exception ignored) {
        }
    }

    /**
     * Pulses the activity's live indicator without end. It fades from full to 0.1 alpha over 1000
     * ms, back up over 900 ms, then starts the first animation again. The loop stops only when the
     * view's animation is cleared, as the break branches do.
     */
    private void startAnimationNow() {
        ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentNowProfile.setAlpha(1f);
        final AlphaAnimation animation1 = new AlphaAnimation(1f, 0.1f);
        animation1.setDuration(1000);
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                AlphaAnimation animation2 = new AlphaAnimation(0.1f, 1f);
                animation2.setDuration(900);

                ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentNowProfile.startAnimation(animation2);
                animation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentNowProfile.startAnimation(animation1);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentNowProfile.startAnimation(animation1);
    }

    /**
     * Closes the socket and timers when the fragment leaves the activity. Runnables and socket
     * callbacks cast getActivity(), so they must not keep running after this point.
     */
    @Override
    public void onDetach() {

        socetOpened = false;
        stopSocket();
        removeHandlers();
        super.onDetach();
    }

    /**
     * Runs the same cleanup again. Both calls can be repeated, so running after onDetach has no
     * extra effect.
     */
    @Override
    public void onDestroy() {
        try {
            socetOpened = false;
            stopSocket();
            removeHandlers();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }


    private void openSocket() {
        if (request == null) {
            String socketLink = SharedPreferensessClass.getInstance(getContext()).getSocketLink();

            if (!socketLink.equals("")) {
                client = new OkHttpClient();
                request = new Request.Builder().url("ws://" + socketLink).build();
                WebSocketListener listener = new MatchInfoFragment.WebSocketListener();
                ws = client.newWebSocket(request, listener);
            }
        }
    }

    /**
     * Closes the socket, then shuts its client down. A null socket or client throws inside the try
     * and is ignored, so this is callable any number of times. Clearing request lets openSocket
     * connect again later.
     */
    private void stopSocket() {
        try {
            ws.close(1000, null);
        } catch (Exception ignored) {
        }
        try {
            // shutdown stops the client's dispatcher from taking new work, and shutdownNow also
            // interrupts tasks that are running.
            client.dispatcher().executorService().shutdown();
        } catch (Exception ignored) {
        }
        try {
            client.dispatcher().executorService().shutdownNow();
        } catch (Exception ignored) {
        }

        try {
            client = null;
            ws = null;
            request = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the league screen with a fade transition. The competition name is passed as both the
     * name and the English name, the logo is empty, and has_standing is added only if reading it
     * does not throw. Any failure, such as a detached activity, is swallowed and nothing opens.
     */
    public void leagueProfile() {
        try {
            Intent leagueProfile = new Intent(getContext(), LeagueProfileActivity.class);
            System.out.println("THEIDOFLEA: " + matchInfoObject.getDep_id());
            leagueProfile.putExtra("league_id", matchInfoObject.getDep_id() + "");
            try {
                leagueProfile.putExtra("has_standing", matchInfoObject.getHas_standings());
            } catch (Exception ignored) {
            }
            leagueProfile.putExtra("league_name", matchInfoObject.getLive_dep());
            leagueProfile.putExtra("league_name_en", matchInfoObject.getLive_dep());
            leagueProfile.putExtra("league_logo", "");
            leagueProfile.putExtra("league_num", 5);
            Bundle bndlanimation =
                    ActivityOptionsCompat.makeCustomAnimation(getActivity(), android.R.anim.fade_in,
                            android.R.anim.fade_out).toBundle();
            getActivity().startActivity(leagueProfile, bndlanimation);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the channel dialog for a channel id above 0 through the activity's framework fragment
     * manager. Otherwise it shows a short Arabic toast saying no data is available for the
     * channel.
     */
    public void channelData() {

        System.out.println("THECHANNELIDIS: " + matchInfoObject.getChannel_id());
        if (matchInfoObject.getChannel_id() > 0) {
            try {
                FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
                DialogChannel channelDialog = new DialogChannel(matchInfoObject.getChannel_id());
                channelDialog.show(ft, "channel_dialog");
                channelDialog.setCancelable(true);
            } catch (Exception ignored) {
            }
        } else {
            Toast.makeText(getActivity(), "لا يوجد بيانات متوفرة لهذه القناة", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Gets a token through Methods.signIn and then requests the match. A sign-in failure is
     * ignored, so the screen keeps its current data.
     */
    private void getData() {
        Methods.signIn(new getTokenInterface() {
            @Override
            public void finish(String token) {
                getMatcheInfo(token);


            }

            @Override
            public void faild(String err) {

            }
        }, getContext(), null, null, false,true);
    }

    /**
     * Sets the base URL from the stored link and sends the request only when that reports success.
     * On response, it sets the static loaded flag and redraws through setData, which also runs
     * setInfoData, and then setTimeLine. An empty body or an empty item list throws inside the
     * try, and the catch shows an error toast instead.
     */
    private void getMatcheInfo(String token) {
        Common.setUrl(getContext(), SharedPreferensessClass.getInstance(getContext()).getLink(), aBoolean -> {
            if (aBoolean) {
                Common.api_interface apiInterface = Common.retrofit.create(Common.api_interface.class);
                Call<ResultModelMatchesProfile> resultModelMatchesProfileCall = apiInterface.getMatchInfo(token, 1, live_id);
                resultModelMatchesProfileCall.enqueue(new Callback<ResultModelMatchesProfile>() {
                    @Override
                    public void onResponse(Call<ResultModelMatchesProfile> call, retrofit2.Response<ResultModelMatchesProfile> response) {
                        try {
                            ResultModelMatchesProfile resultModel = response.body();
                            matchInfoObject = resultModel.getItems().get(0);

                            // Set before drawing, so a drawing error still counts as loaded, and
                            // views rebuilt later will not fetch again.
                            MatchInfoFragment.dataLoaded=true;
                            setData();
                            setTimeLine();

                        } catch (Exception ex) {
                            try {
                                Toast.makeText(getContext(), "خطأ في جلب البيانات 333", Toast.LENGTH_SHORT).show();
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultModelMatchesProfile> call, Throwable t) {
                        try {
                            Toast.makeText(getContext(), "خطأ في جلب البيانات", Toast.LENGTH_SHORT).show();
                        } catch (Exception ignored) {
                        }
                        System.out.println(" error is : " + t.getCause());
                        System.out.println(" error is2 : " + t.getMessage());

                    }
                });
            }
        });


    }

    /**
     * Writes scores and clock state into the activity's header from the fetched match, then runs
     * setInfoData for this fragment's own views. Status "1" shows the start time in place of
     * scores, status "0" shows the finished marker and hides the clock, and status "2" shows the
     * current minute and half.
     */
    final void setData() {
        ((MatchProfileActivity) getActivity()).txvGoalsTeam1MatchProfile.setText(matchInfoObject.getLive_re1() + "");
        ((MatchProfileActivity) getActivity()).txvGoalsTeam2MatchProfile.setText(matchInfoObject.getLive_re2() + "");

        if (matchInfoObject.getLive_re1().equals(matchInfoObject.getLive_re2())) {
            // On a level score with any penalty value other than "0", penalties are shown in
            // parentheses on the inner side: a 1-1 draw with penalties 4 and 3 shows "1(4)" and
            // "(3)1".
            if (!(matchInfoObject.getLive_pe1().equals("0") && matchInfoObject.getLive_pe2().equals("0"))) {
                ((MatchProfileActivity) getActivity()).txvGoalsTeam1MatchProfile.setText(matchInfoObject.getLive_re1() + "(" + matchInfoObject.getLive_pe1() + ")");
                ((MatchProfileActivity) getActivity()).txvGoalsTeam2MatchProfile.setText("(" + matchInfoObject.getLive_pe2() + ")" + matchInfoObject.getLive_re2());
            }
        }

        ((MatchProfileActivity) getActivity()).txvTimeMatchProfile2.setVisibility(View.GONE);
        // Both countdown labels are hidden first, and only status "1" shows them again below.
        txv_remine_match_profile.setVisibility(View.GONE);
        ((MatchProfileActivity) getActivity()).txv_remine_match_profile.setVisibility(View.GONE);

        String live_h = matchInfoObject.getLive_h();
        // Not guarded, so a non-numeric hour throws out of setData and setInfoData is skipped.
        if (Integer.parseInt(live_h) < 10) {
            live_h = "0" + live_h;
        }

        if (matchInfoObject.getLive_stu().equals("1")) {

            String start_time = Methods.increaseTimeArabicPM(live_h + ":" + matchInfoObject.getLive_m() + " " + matchInfoObject.getLive_pam().replace(" ", ""), (int) (SharedPreferensessClass.getInstance(getContext()).getTimeZone()));


            ((MatchProfileActivity) getActivity()).txvGoalsTeam1MatchProfile.setVisibility(View.GONE);
            ((MatchProfileActivity) getActivity()).txvGoalsTeam2MatchProfile.setVisibility(View.GONE);
            ((MatchProfileActivity) getActivity()).txvTimeMatchProfile.setText(start_time);
            ((MatchProfileActivity) getActivity()).txvTimeMatchProfile2.setVisibility(View.VISIBLE);
            ((MatchProfileActivity) getActivity()).txv_remine_match_profile.setVisibility(View.VISIBLE);
            txv_remine_match_profile.setVisibility(View.VISIBLE);
            ((MatchProfileActivity) getActivity()).txvTimeMatchProfile2.setText(start_time);


        } else if (matchInfoObject.getLive_stu().equals("0")) {
            ((MatchProfileActivity) getActivity()).txv_done.setVisibility(View.VISIBLE);
            ((MatchProfileActivity) getActivity()).txvTimeMatchProfile.setVisibility(View.GONE);
            ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentNowProfile.setVisibility(View.GONE);
            ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentStateProfile.setVisibility(View.GONE);

        }
        if (matchInfoObject.getLive_stu().equals("2")) {

            ((MatchProfileActivity) getActivity()).txvTimeMatchProfile.setVisibility(View.VISIBLE);

            int addedTime = 0;
            try {
                addedTime = Integer.parseInt(matchInfoObject.getLive_m3());
            } catch (Exception ex) {

            }
            // Same minute calculation as the clock loop, done once here so the header is right
            // before the first tick.
            long minuteDiff = Methods.getMinuteDifference(matchInfoObject.getLive_date() + " " + live_h + ":" + matchInfoObject.getLive_m() + matchInfoObject.getLive_pam(), getContext(), addedTime);
            ((MatchProfileActivity) getActivity()).txvTimeMatchProfile.setText(minuteDiff + "\u064e");

            // Exactly 45 matches neither branch, so the state label keeps whatever it showed
            // before.
            if (minuteDiff < 45) {
                ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentStateProfile.setText("الشوط الاول");
                ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentStateProfile.setVisibility(View.VISIBLE);
                ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentNowProfile.setVisibility(View.VISIBLE);
            } else if (minuteDiff > 45) {
                ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentStateProfile.setText("الشوط الثاني");
                ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentStateProfile.setVisibility(View.VISIBLE);
                ((MatchProfileActivity) getActivity()).txvTimeMatchCurrentNowProfile.setVisibility(View.VISIBLE);
            }
        }


        setInfoData();
    }

    /**
     * Restarts the timers for the current status and fills the info rows. It is split into
     * separate try blocks, so a failure in the times section does not stop the round and first-leg
     * rows from updating. It runs once from onCreateView and again after each fetch.
     */
    public void setInfoData() {
        try {

            // Clears old loops first, because this method starts a new countdown or clock each
            // time it runs.
            removeHandlers();

            reminder_container.setVisibility(View.GONE);
            txv_remine_match_profile.setVisibility(View.VISIBLE);


            long milisDeff = Methods.getMilliDeff(matchInfoObject.getLive_date() + " " + matchInfoObject.getLive_h() + ":" + matchInfoObject.getLive_m() + ":" + "00" + matchInfoObject.getLive_pam(), getContext());


            if (matchInfoObject.getLive_stu().equals("1")) {
                setNextMatchRemin(milisDeff);
                startTimerNext();

            }

            // A finished match needs no live updates, so its socket is closed here.
            if (matchInfoObject.getLive_stu().equals("0")) {
                stopSocket();

            }


            String live_h = matchInfoObject.getLive_h();
            if (Integer.parseInt(live_h) < 10) {
                live_h = "0" + live_h;
            }


            if (matchInfoObject.getLive_stu().equals("2")) {
                startTimer();
                startAnimationNow();
                openSocket();
            }


            txvChampionMatchProfile.setText(matchInfoObject.getLive_dep());
            txvCommintMatchProfile.setText(matchInfoObject.getLive_comm());
            // A stadium value of "1" hides the stadium row; any other value, including an empty
            // one, is shown.
            if (!matchInfoObject.getLive_stad().equals("1")) {
                const_staduim.setVisibility(View.VISIBLE);
                txv_playground_match_profile.setText(matchInfoObject.getLive_stad());
            } else {
                const_staduim.setVisibility(View.GONE);

            }


            txvTvMatchProfile.setText(matchInfoObject.getLive_tv());


            // The start time is shifted by the stored time-zone value cast to int. The am/pm word
            // is then taken out and put back after the time, defaulting to the morning word
            // whenever the evening word is absent.
            String start_time = Methods.increaseTimeArabicPM(live_h + ":" + matchInfoObject.getLive_m() + " " + matchInfoObject.getLive_pam().replace(" ", ""), (int) (SharedPreferensessClass.getInstance(getContext()).getTimeZone()));

            String ampm = "مساءً";
            if (start_time.contains("مساءً")) {
                ampm = "مساءً";
            } else {
                ampm = "صباحاً";
            }

            float timeZoneNumber = SharedPreferensessClass.getInstance(getContext()).getTimeZone();
            // Dividing by 3600 here and by 1000 below turns the stored value into the number
            // passed to Methods. For example, 10800000 becomes 3000 and then 3.
            timeZoneNumber /= 60 * 60;
            double zone = timeZoneNumber;

            txvCardTimeMatchProfile.setText(start_time.replace("مساءً", "").replace("صباحاً", "") + ampm + " (" + Methods.setCurrentTimeZoneArabic((float) (zone / 1000)) + ") ");
            try {
                // The date's slashes become dashes for both the weekday lookup and the text shown.
                // A parse failure is printed and leaves the date label unchanged.
                txvDateMatchProfile.setText(Methods.getNameOfDay(matchInfoObject.getLive_date().replace("/", "-")) + " ( " + matchInfoObject.getLive_date().replace("/", "-") + " )");
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } catch (Exception ingnored) {
        }

        try {

            // Null or empty round text hides the round row.
            if (matchInfoObject.getLive_role() != null && !matchInfoObject.getLive_role().equals("")) {
                round.setVisibility(View.VISIBLE);
                txvRound.setText(matchInfoObject.getLive_role());
            } else {
                round.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }


        try {

            if (!matchInfoObject.getLive_home().equals("")) {

                System.out.println("THERESULTIS: " + matchInfoObject.getLive_home());

                String result = matchInfoObject.getLive_home();
                // swap the two scores inside the parentheses, e.g. "0-2" becomes "2-0"
                String oldRe = result.substring(result.indexOf("(") + 1, result.indexOf(")"));
                String[] separated = oldRe.split("-");
                String newHalfTimeResult = separated[1] + "-" + separated[0];
                // replace swaps every occurrence of the old score text in the string, not only the
                // one inside the parentheses. A string with no parentheses throws in substring, is
                // ignored, and leaves the row's visibility as it was.
                String newResult = result.replace(oldRe, newHalfTimeResult);

                txvFirstMatchResult.setText(newResult);

                constFistMatch.setVisibility(View.VISIBLE);
            } else {
                constFistMatch.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {

        }

        System.out.println("THEMATCHHOMEID: " + matchInfoObject.getLive_home_id());
        // With a first-leg id above 0, tapping the row opens another match profile for that id.
        // Otherwise no click action is added.
        if (matchInfoObject.getLive_home_id() > 0) {
            constFistMatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent matchHome = new Intent(getActivity(), MatchProfileActivity.class);
                    matchHome.putExtra("live_id", matchInfoObject.getLive_home_id());
                    startActivity(matchHome);
                }
            });
        }
    }

    /**
     * Socket callbacks for live updates. They arrive on OkHttp's background threads, so UI work is
     * passed to the main thread.
     */
    private final class WebSocketListener extends okhttp3.WebSocketListener {


        @Override
        public void onOpen(WebSocket webSocket, Response response) {


            // Sends {"command":"subscribe","live_id":N} right after the connection opens, so the
            // server knows which match to push.
            JSONObject object = new JSONObject();

            try {

                object.put("command", "subscribe");
                System.out.println("LIIIIIIIIVVVVVVVVVVVVVVE: " + live_id);
                object.put("live_id", live_id);


                webSocket.send(object.toString());

            } catch (JSONException e) {
                System.out.println("EEEEEEEEEEEEEEERRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRR");
                e.printStackTrace();
            }


            super.onOpen(webSocket, response);


        }

        @Override
        public void onMessage(WebSocket webSocket, final String text) {


            // Any text message, whatever its content, triggers a full re-fetch and marks the
            // timeline to scroll to its end. The work runs on the UI thread because getData and
            // the views it reaches are used from there everywhere else.
            getActivity().runOnUiThread(() -> {
                System.out.println("I got some string: " + text);
                refreshTimeline = true;
                getData();

            });

            super.onMessage(webSocket, text);


        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {

            super.onMessage(webSocket, bytes);
        }


        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {

            super.onClosing(webSocket, code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {


            super.onClosed(webSocket, code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {


            super.onFailure(webSocket, t, response);
        }
    }


}
