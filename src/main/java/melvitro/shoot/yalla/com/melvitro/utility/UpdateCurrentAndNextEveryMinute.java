/*
 * Keeps one shared repeating refresh of a mainCurrentMatchsadapter, scheduled on a Handler for the
 * thread that first calls startTimer. startTimer posts the first refresh after 30 seconds, and the
 * runnable then reposts itself every 60 seconds. stopTimer cancels the pending post. Each
 * startTimer call first removes the previous runnable, so only the adapter passed most recently is
 * refreshed.
 */
package melvitro.shoot.yalla.com.melvitro.utility;

import android.os.Handler;

import melvitro.shoot.yalla.com.melvitro.adapter.mainCurrentMatchsadapter;

public class UpdateCurrentAndNextEveryMinute {

    static UpdateCurrentAndNextEveryMinute instance;

    public static UpdateCurrentAndNextEveryMinute getInstance() {
        if (instance == null) {
            instance = new UpdateCurrentAndNextEveryMinute();
        }
        return instance;
    }

    private Runnable timerRunnable;
    private Handler timerHandler;

    public void stopTimer() {

        try {
            timerHandler.removeCallbacks(timerRunnable);
            // Clearing both fields makes the next startTimer create a fresh Handler.
            timerHandler = null;
            timerRunnable = null;
        }catch (Exception e){

        }


    }

    /**
     * A null adapter stops any running timer instead of scheduling a new one.
     */
    public void startTimer(final mainCurrentMatchsadapter mainCurrentMatchsadapter) {
        if (mainCurrentMatchsadapter == null) {
            stopTimer();
            return;
        }

        if (timerHandler == null) {
            timerHandler = new Handler();
        }
        // Cancels the runnable from an earlier call so that two refresh loops do not run side by
        // side.
        timerHandler.removeCallbacks(timerRunnable);
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    System.out.println("UPDATENOWWWW");
                    if (mainCurrentMatchsadapter != null) {
                        mainCurrentMatchsadapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    System.out.println("RESETNOWWWWWW222: "+ e.getMessage());
                }

                // Reposts itself after each run even when the refresh threw, which keeps the
                // refresh going every 60 seconds.
                timerHandler.postDelayed(this, 60000);
            }
        };


        timerHandler.postDelayed(timerRunnable, 30000);
    }

}
