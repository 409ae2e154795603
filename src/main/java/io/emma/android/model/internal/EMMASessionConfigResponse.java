/*
 * Gson target for the session configuration: a queue time plus lists of dashboard events and event
 * rules.
 */
package io.emma.android.model.internal;

import java.util.List;

public class EMMASessionConfigResponse {
    public int queue_time;
    public List<EMMADashboardEvent> events;
    public List<EMMAEventRule> event_rules;
}
