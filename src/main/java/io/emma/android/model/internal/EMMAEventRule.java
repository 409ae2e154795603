/*
 * Public fields with no behaviour: an event token, an attribute name and value, a campaign id and
 * type, and an integer priority.
 */
package io.emma.android.model.internal;

public class EMMAEventRule {
    public String event_token;
    public String attribute_name;
    public String attribute_value;
    public String campaign_id;
    public String campaign_type;
    public int priority;

}
