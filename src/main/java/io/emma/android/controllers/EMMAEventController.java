/*
 * Builds tracked events and the start-session event with the current user and device, flags them
 * as rule events when needed, adds attribution data and pushes each onto the operation queue.
 * screenEvents stays null until parseScreenEvents first runs, and until then every token counts as
 * a screen event.
 */
package io.emma.android.controllers;

import io.emma.android.model.EMMAEventRequest;
import io.emma.android.model.internal.EMMADashboardEvent;
import io.emma.android.model.internal.EMMAInternalEventRequest;
import io.emma.android.model.internal.EMMAStartSessionEvent;
import io.emma.android.utils.EMMALog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class EMMAEventController extends EMMABaseController {

    private List<EMMADashboardEvent> screenEvents;
    private AtomicBoolean isSessionStarted;

    public EMMAEventController(EMMAController emmaController) {
        super(emmaController);
        isSessionStarted = new AtomicBoolean(false);
    }

    public void trackEvent(EMMAEventRequest eventRequest) {
        // Requests without a token are logged and dropped before anything is queued.
        if (eventRequest.getToken() == null) {
            EMMALog.e("Token cannot be null");
            return;
        }

        EMMAInternalEventRequest emmaEvent = new EMMAInternalEventRequest(getMainController().getUserController().getUser(), getMainController().getDevice(), eventRequest);

        if (isScreenEvent(eventRequest.getToken())) {
            emmaEvent.setRule(true);
        }

        getMainController().getAttributionController().addAttributionCampaignIfNeeded(emmaEvent);
        getMainController().getOperationQueue().addObjectToQueue(emmaEvent);
    }

    public void trackEvent(String token, Map<String, Object> data, boolean forceTracking) {
        EMMAInternalEventRequest event = new EMMAInternalEventRequest(getMainController().getUserController().getUser(), getMainController().getDevice(), token, forceTracking);

        if (data != null) {
            event.setAttributes(data);
        }

        // Unlike the request-based overload, forceTracking also marks the event as a rule event
        // even when its token is not a screen event.
        if (isScreenEvent(token) || forceTracking) {
            event.setRule(true);
        }

        // Add attribution campaign information
        getMainController().getAttributionController().addAttributionCampaignIfNeeded(event);

        getMainController().getOperationQueue().addObjectToQueue(event);
    }

    /**
     * Replaces the previous list rather than adding to it, keeping only events that are both
     * active and screen events; an empty input leaves an empty list, after which no token matches.
     */
    public void parseScreenEvents(List<EMMADashboardEvent> eventList) {
        if (screenEvents == null) {
            screenEvents = new ArrayList<>();
        }

        screenEvents.clear();

        for (EMMADashboardEvent event : eventList) {
            if (event.isActive() && event.isScreenEvent()) {
                screenEvents.add(event);
            }
        }
    }

    /**
     * Membership is tested with a new event built from the token alone, so the match depends on
     * how EMMADashboardEvent defines equality.
     */
    private boolean isScreenEvent(String eventToken) {
        if (screenEvents == null) {
            return true;
        }

        EMMADashboardEvent event = new EMMADashboardEvent(eventToken);
        return screenEvents.contains(event);
    }

    /**
     * The flag is never cleared in this class, so at most one start-session event is queued per
     * controller instance.
     */
    public void sendStartSessionEventIfNeeded() {
        // compareAndSet checks and sets in one step, so only one of two racing threads queues a
        // start session.
        if (isSessionStarted.compareAndSet(false, true)) {
            EMMAStartSessionEvent startSession = new EMMAStartSessionEvent(getMainController().getUserController().getUser(), getMainController().getDevice());
            getMainController().getAttributionController().addAttributionCampaignIfNeeded(startSession);

            getMainController().getOperationQueue().addObjectToQueue(startSession);
        }
    }
}
