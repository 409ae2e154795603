/*
 * Builds an "event" request with action "none" whose payload is the event token, cut to 255
 * characters, plus optional attributes. The isRule flag and the attribute values decide whether
 * the request is immediate and whether it is removed on error. The constructor that takes an
 * EMMAEventRequest delegates to the four-argument one with isCallRule set to false, then adds the
 * listener, attributes and custom id on top.
 */
package io.emma.android.model.internal;

import io.emma.android.controllers.EMMAKeysController;
import io.emma.android.model.EMMAEventRequest;

import java.util.HashMap;

public class EMMAInternalEventRequest extends EMMAObservableTransmitObject {

    // request data
    private boolean isRule = false;

    /**
     * Always throws, so instances must come from one of the constructors that take arguments.
     */
    public EMMAInternalEventRequest() {
        super();
        throw new UnsupportedOperationException();
    }

    /**
     * General method to create and EMMAEventRequest
     *
     * @param user
     * @param device
     * @param eventToken
     * @param isCallRule used to double check that it's call rule
     *
     *
     **/
    public EMMAInternalEventRequest(EMMAUser user, EMMADevice device, String eventToken, boolean isCallRule) {
        super();
        // The private setter only stores the flag; unlike setRule, it does not add the EMMA_RULES
        // value.
        this.setIsRule(isCallRule);
        this.setUser(user);
        // An empty map is set first so hasImmediateAttributes can iterate even when no attributes
        // are supplied later.
        this.setAttributes(new HashMap<String, Object>());
        this.setDevice(device);

        //clean the event name
        eventToken = this.cleanName(eventToken);
        //add the event name to the param list
        this.setValue(EMMAKeysController.ServerKey.EVENT_NAME, eventToken);

        this.setType("event");
        this.setAction("none");
    }

    public EMMAInternalEventRequest(EMMAUser user, EMMADevice device,
                                    EMMAEventRequest request) {
        this(user, device, request.getToken() , false);

        if(request.getRequestListener()!=null)
            this.setRequestListener(request.getRequestListener());

        // Runs after the delegated constructor, so a non-null attribute map is passed to
        // setAttributes after the empty map set there.
        if(request.getAttributes()!= null)
            this.setAttributes(request.getAttributes());

        if(request.getCustomId()!=null)
            this.setCustomId(request.getCustomId());

    }

    private void setIsRule(boolean isCallRule) {
        this.isRule = isCallRule;
    }

    @Override
    public boolean isImmediateOperation(){
        // For example, an event built with isCallRule false but carrying an attribute value
        // "e_click_basic" is still immediate.
        return isRule() || (hasImmediateAttributes());
    }

    @Override
    public boolean removeOnError(){
        return isRule();
    }

    private boolean hasImmediateAttributes(){
        // Only String values are inspected and any substring match counts, so
        // "x_e_click_engagement_y" also qualifies; values of other types are skipped.
        for(Object object : this.getAttributes().values()){
            if(object instanceof String){
                String value = (String) object;
                if(value.contains("e_click_engagement") || value.contains("e_click_basic"))
                    return true;
            }
        }

        return false;
    }

    /**
     * Truncates the event name to at most 255 characters.
     */
    private String cleanName(String nameToClean) {
        // For example, a 300-character token keeps its first 255 characters, and a 255-character
        // token is unchanged.
        if(nameToClean.length() > 255) {
            nameToClean = nameToClean.substring(0, 255);
        }

        return nameToClean;
    }

    public boolean isRule() {
        return this.isRule;
    }

    public void setRule(boolean isRule) {
        // Passing true also records EMMA_RULES as "1". Passing false clears only the flag and does
        // not remove an EMMA_RULES value set earlier.
        if(isRule) {
            setValue(EMMAKeysController.ServerKey.EMMA_RULES, "1");
        }
        this.isRule = isRule;
    }


    @Override
    public String getAction() {
        return "none";
    }

    @Override
    public String getType() {
        return "event";
    }


}
