package io.emma.android.controllers;

import android.os.SystemClock;

/**
 * Measures how long the app stays in the foreground and keeps the running average session length
 * and the number of sessions.
 */
public class EMMASessionController extends EMMABaseController {

    /**
     * -1 means no session is running. elapsedRealtime keeps counting when the wall clock is
     * changed.
     */
    private long sessionStart = -1;

    public EMMASessionController(EMMAController emmaController) {
        super(emmaController);
    }

    public synchronized void initSessionTime() {
        sessionStart = SystemClock.elapsedRealtime();
    }

    /**
     * Ends the running session, if any, and folds its length in seconds into the stored average.
     */
    public synchronized void endSessionTime() {
        // Ending without a start, or ending twice, changes nothing.
        if (sessionStart < 0) {
            return;
        }
        float length = (SystemClock.elapsedRealtime() - sessionStart) / 1000f;
        sessionStart = -1;

        EMMADataController dataController = getMainController().getDataController();
        int sessions = dataController.getNumSessions();
        // Running mean. For example, a 10 s average over 3 sessions plus a 30 s session gives
        // (10*3 + 30) / 4 = 15 s over 4 sessions.
        float average = (dataController.getAverageSessionTime() * sessions + length) / (sessions + 1);
        dataController.saveSessionTimeData(average, sessions + 1);
    }
}
