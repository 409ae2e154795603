package io.emma.android.controllers;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import io.emma.android.model.AttributionCampaign;
import io.emma.android.model.EMMAEventRequest;
import io.emma.android.model.internal.EMMAInternalEventRequest;
import io.emma.android.model.internal.EMMATransmitObject;
import io.emma.android.utils.EMMALog;
import io.emma.android.utils.EMMAUrlUtils;
import io.emma.android.utils.EMMAUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

/**
 * Attribution class
 */
public class EMMAAttributionController extends EMMABaseController{
    private EMMADataController dataController;
    /**
     * Static and shared by every instance, and loaded from storage only once; all access goes
     * through syncObject.
     */
    private static ConcurrentHashMap<String, AttributionCampaign> attributionCampaigns;
    private static final Object syncObject = new Object();
    private final String[] defaultPowlinkDomains = {"powlink.io","powlink-beta.emma.io","powlink-pre.emma.io","pow.link"};
    //reserved query parameters for retargeting and basic attribution
    private final String[] reservedUrlParams = {"ecid","aw","rt","entw"};
    /**
     * Constructor loads the stored attribution campaigns the first time
     */
    public EMMAAttributionController(EMMAController mainController) {
        super(mainController);
        dataController = mainController.getDataController();
        synchronized (syncObject) {
            if (attributionCampaigns == null) {
                attributionCampaigns = new ConcurrentHashMap<>(dataController.getAttributionCampaigns());
            }
        }
    }

    /**
     * Method that receives a Uri from an intent and verifies if it is a new type of attribution campaign
     * @param uri
     */
    public void trackAttributionIfNeeded(Uri uri) {
        Map<String, String> queryParams = EMMAUrlUtils.getUrlParams(uri);
        // A URI with no query parameters is ignored. Retargeting is checked first, so a URL that
        // has both "ecid" and "entw" is treated as retargeting.
        if (queryParams.size()>0){
            if (isReTargetingUrl(uri, queryParams)) {
                treatReTargetingAttr(queryParams);
            }else if(isBasicUrl(uri, queryParams)){
                treatBasicAttr(queryParams);
            }
        }
    }

    /**
     * Process deeplink containing re-targeting campaign parameters
     */
    public void treatReTargetingAttr(Map<String, String> queryParams) {
        try {
            //create re-targeting campaign
            AttributionCampaign attrCampaign = createRetargetingCampaign(queryParams);

            //send click event to backend
            this.sendAttributionClick(attrCampaign, true);

            //create or update existing campaign
            this.createOrUpdateCampaign(attrCampaign);
        } catch (NumberFormatException e) {
            EMMALog.e("Invalid attribution window");
        }
    }

    /**
     * Creates and returns a EMMA Retargeting Campaign
     *
     * @param queryParams
     * @return
     */
    private AttributionCampaign createRetargetingCampaign(Map<String, String> queryParams) {
        AttributionCampaign campaign = new AttributionCampaign();
        campaign.setHashSource(queryParams.get("ecid"));
        // "aw" is the attribution window in hours, as used by currentHasValidWindow.
        campaign.setAttributionWindow(Integer.parseInt(queryParams.get("aw")));

        // This changes the caller's map in place, so the map must be mutable and cannot be reused
        // for the reserved keys afterwards.
        this.removeReservedUrlParams(queryParams);
        campaign.setParams(queryParams);
        return campaign;
    }

    /**
     * Creates and returns a EMMA Basic Campaign
     *
     * @param queryParams
     * @return
     */
    private AttributionCampaign createBasicCampaign(Map<String, String> queryParams) {
        AttributionCampaign campaign = new AttributionCampaign();
        campaign.setHashSource(queryParams.get("entw"));

        this.removeReservedUrlParams(queryParams);
        campaign.setParams(queryParams);
        return campaign;
    }

    /**
     * Process deeplink containing basic campaign parameters
     */
    public void treatBasicAttr(Map<String, String> queryParams) {
        //create basic campaign
        AttributionCampaign attrCampaign = this.createBasicCampaign(queryParams);

        //send click event to backend
        this.sendAttributionClick(attrCampaign, false);
    }

    /**
     * Save the new campaign
     *
     * @param attrCampaign
     */
    private void addNewCampaign(AttributionCampaign attrCampaign) {
        // Set campaign created date
        attrCampaign.setCreated(EMMAUtils.getDefaultDate());

        synchronized (syncObject) {
            // Store attribution campaign in memory and persistent store
            try {
                if (attributionCampaigns != null) {
                    attributionCampaigns.put(attrCampaign.getHashSource(), attrCampaign);
                }
                dataController.saveAttributionCampaigns(attrCampaign);
            } catch (Exception e) {
                EMMALog.e("Error saving new attribution campaign");
            }
        }
    }

    /**
     * Update the existing campaign
     *
     * @param newCampaign
     * @param currentCampaign - existing AttributionCampaign
     */
    private void updateCampaign(AttributionCampaign newCampaign, AttributionCampaign currentCampaign) {
        // Update campaign created and updated date
        newCampaign.setCreated(currentCampaign.getCreated());
        newCampaign.setUpdated(EMMAUtils.getDefaultDate());

        synchronized (syncObject) {
            // Update existing Attribution Campaign in memory and persistent store
            try {
                if (attributionCampaigns != null) {
                    attributionCampaigns.put(newCampaign.getHashSource(), newCampaign);
                }
                dataController.saveAttributionCampaigns(newCampaign);
            } catch (Exception e) {
                EMMALog.e("Error saving existent attribution campaign");
            }
        }
    }

    /**
     * Returns true if an attribution campaign has a valid window
     *
     * @param campaign
     * @return
     */
    private boolean currentHasValidWindow(AttributionCampaign campaign) {
        if (campaign != null) {
            // The window runs from creation: for example, created at 10:00 with aw=24 is valid
            // until 10:00 the next day.
            Date updateAttributionExpiryDate = EMMAUtils.addHoursToDate(campaign.getCreated(), campaign.getAttributionWindow());
            return EMMAUtils.getDefaultDate().before(updateAttributionExpiryDate);
        }
        return false;
    }

    /**
     * Get the attribution campaigns to be attached to events or sessions if criteria is met.
     *
     * @param eventObj
     */
    public void addAttributionCampaignIfNeeded(EMMATransmitObject eventObj) {
        JsonArray attrJson = this.getValidAttrCampaigns();
        if (attrJson.size() > 0) {
            Map<String, Object> eventAttributes = new HashMap<>();
            if (eventObj.getAttributes() != null) {
                eventAttributes.putAll(eventObj.getAttributes());
            }
            // Any existing "e_attribution_ecid" attribute is overwritten by the current list of
            // valid campaigns.
            eventAttributes.put("e_attribution_ecid", attrJson);

            eventObj.setAttributes(eventAttributes);
        }
    }

    /**
     * Get the attribution campaigns to be attached to events or sessions if criteria is met.
     *
     * @param request
     */
    public void addAttributionCampaignIfNeeded(Map<String, Object> request) {
        JSONArray attrJson = this.getValidAttrCampaignsLegacy();
        if (attrJson.length() > 0) {
            Map<String, Object> eventAttributes = new HashMap<>();
            if (request.containsKey(EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.EVENT_ATTRIBUTES))) {
                // The cast assumes the existing attributes were stored as a HashMap.
                eventAttributes.putAll((HashMap<String, Object>) request.get(
                        EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.EVENT_ATTRIBUTES)));
            }
            eventAttributes.put("e_attribution_ecid", attrJson);

            request.put(EMMAKeysController.getInstance().getKey(EMMAKeysController.ServerKey.EVENT_ATTRIBUTES), eventAttributes);
        }
    }

    /**
     * Get valid event attribution campaign as a json object
     *
     * @return Json
     */
    private JsonArray getValidAttrCampaigns() {
        synchronized (syncObject) {
            JsonArray attrJson = new JsonArray();
            if (attributionCampaigns == null) {
                return attrJson;
            }

            try {
                // Expired campaigns are removed from storage and memory while iterating, so
                // reading campaigns also prunes them.
                Iterator<Map.Entry<String, AttributionCampaign>> iterator = attributionCampaigns.entrySet().iterator();
                while (iterator.hasNext()) {
                    AttributionCampaign campaign = iterator.next().getValue();
                    if (campaign != null) {
                        if (currentHasValidWindow(campaign)) {
                            attrJson.add(campaign.toJson());
                        } else {
                            dataController.removeAttributionCampaign(campaign.getHashSource());
                            iterator.remove();
                        }
                    }
                }
            } catch (Exception e) {
                EMMALog.e("Error getting attribution campaign json");
            }

            return attrJson;
        }
    }

    /**
     * Get valid event attribution campaign as a json object
     *
     * @return Json
     */
    private JSONArray getValidAttrCampaignsLegacy() {
        synchronized (syncObject) {
            JSONArray attrJson = new JSONArray();
            if (attributionCampaigns == null) {
                return attrJson;
            }

            try {
                Iterator<Map.Entry<String, AttributionCampaign>> iterator = attributionCampaigns.entrySet().iterator();
                while (iterator.hasNext()) {
                    AttributionCampaign campaign = iterator.next().getValue();
                    if (campaign != null) {
                        if (currentHasValidWindow(campaign)) {
                            attrJson.put(campaign.toJsonLegacy());
                        } else {
                            dataController.removeAttributionCampaign(campaign.getHashSource());
                            iterator.remove();
                        }
                    }
                }
            } catch (Exception e) {
                EMMALog.e("Error getting attribution campaign json");
            }

            return attrJson;
        }
    }

    /**
     * Send attribution click event
     *
     * @param attrCampaign
     * @param isReTargetingUrl
     */
    private void sendAttributionClick(AttributionCampaign attrCampaign, boolean isReTargetingUrl) {
        Map<String, Object> eventAttributes = new HashMap<>();
        eventAttributes.put("e_attribution_type", isReTargetingUrl ? "e_click_engagement" : "e_click_basic");
        eventAttributes.put("e_ecid", attrCampaign.getHashSource());
        if (isReTargetingUrl) {
            eventAttributes.put("e_attrw", attrCampaign.getAttributionWindow());
        }

        Map<String, String> params = attrCampaign.getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        // A campaign without params still sends an empty JSON object rather than nothing.
        eventAttributes.put("e_params", new Gson().toJsonTree(params));

        // Create event request
        EMMAEventRequest emmaEventRequest = new EMMAEventRequest("emma_auto_event");
        emmaEventRequest.setAttributes(eventAttributes);

        // Queue event
        EMMAInternalEventRequest request = new EMMAInternalEventRequest(getMainController().getUserController().getUser(),
                getMainController().getDevice(), emmaEventRequest);
        getMainController().getOperationQueue().addObjectToQueue(request);
    }

    /**
     * Check if powlink belong to any of the permitted domains
     *
     * @param data
     * @return
     */
    public boolean isValidPowlink(Uri data) {
        // A URI without a host matches no domain, so it is rejected.
        String host = data.getHost();
        // Check if powlink belong to default domains
        for (String item : defaultPowlinkDomains) {
            if (hostMatchesDomain(host, item)) {
                return true;
            }
        }

        // Check if powlink belong to configured domains
        String[] whitelistedDomains = EMMAConfig.getInstance(getMainController().getApplicationContext()).getPowlinkDomains();
        if (whitelistedDomains != null && whitelistedDomains.length > 0) {
            for (String item : whitelistedDomains) {
                if (hostMatchesDomain(host, item)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Check if the host is the given domain or one of its subdomains
     */
    private boolean hostMatchesDomain(String host, String domain) {
        if (host == null || domain == null || domain.isEmpty()) {
            return false;
        }
        // Matching ignores case. A host such as "evilpowlink.io" does not match "powlink.io",
        // because a subdomain must end with a dot followed by the domain.
        String h = host.toLowerCase(Locale.ROOT);
        String d = domain.toLowerCase(Locale.ROOT);
        return h.equals(d) || h.endsWith("." + d);
    }

    /**
     * Check if the received url is a re-targeting url
     *
     * @param data
     * @return
     */
    public boolean isReTargetingUrl(Uri data,Map<String,String> queryParams) {
        if (!isReTargeting(queryParams)) {
            return false;
        }

        // if entrypoint is an external url the entrypoint host should be a valid powlink domain
        return (!EMMAUrlUtils.isWebAddress(data.toString()) || isValidPowlink(data));
    }

    /**
     *Check if the received url is a basic campaign url
     *
     */
    public boolean isBasicUrl(Uri data,Map<String,String> queryParams) {
        // if entrypoint is an external url the entrypoint host should be a valid powlink domain
        if (EMMAUrlUtils.isWebAddress(data.toString()) && !isValidPowlink(data)) {
            return false;
        }
        if(!queryParams.containsKey("entw")){
            return false;
        }
        return true;
    }

    /*Check if the entry point is a re-targeting url
     *
     * @param queryParams - Map containing the query parameters from deeplink
     * @return
     ***/
    private boolean isReTargeting(Map<String,String> queryParams){
        // "rt" must be exactly the lowercase string "true".
        return (queryParams.size()>0 && queryParams.containsKey("ecid")
                && queryParams.containsKey("aw")) && (queryParams.containsKey("rt") &&
                queryParams.get("rt").equals("true"));
    }

    /**
     * Create or update attribution campaign
     * @param retargetingCampaign
     */
    private void createOrUpdateCampaign(AttributionCampaign retargetingCampaign){
        // The read happens outside syncObject, so the choice between add and update is not atomic
        // with the write.
        AttributionCampaign currentCampaign = attributionCampaigns.get(retargetingCampaign.getHashSource());
        // Check if current campaign exists
        if (currentCampaign != null) {
            this.updateCampaign(retargetingCampaign, currentCampaign);
        } else {
            this.addNewCampaign(retargetingCampaign);
        }
    }

    /**
     * Remove reserved query parameters from each attribution campaign
     * @param queryParams
     */
    private void removeReservedUrlParams(Map<String,String> queryParams){
        for(String item:reservedUrlParams){
            if(queryParams.containsKey(item)){
                queryParams.remove(item);
            }
        }
    }
}
