/*
 * Listeners register per template id in two weak-keyed maps, one for single ads and one for
 * batches. treatNativeAdResponse converts a single ad and first offers it to an in-app plugin for
 * its template; otherwise it collects the matching listeners under the lock and calls them outside
 * it. A batch goes to the batch listeners that match the first ad's template id. Registering the
 * same listener again replaces its template id rather than adding a second entry.
 */
package io.emma.android.controllers;

import io.emma.android.interfaces.EMMABatchNativeAdInterface;
import io.emma.android.interfaces.EMMANativeAdInterface;
import io.emma.android.model.EMMANativeAd;
import io.emma.android.model.EMMAResponse;
import io.emma.android.model.internal.EMMANativeAdFieldResponse;
import io.emma.android.model.internal.EMMANativeAdResponse;
import io.emma.android.utils.EMMALog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Turns native ad responses into EMMANativeAd and hands them to the listeners registered for their
 * template id, or to the in-app plugin registered under that id. Listeners are held weakly, once
 * each, so a fragment that registers on every view creation is neither leaked nor called twice.
 */
public class EMMANativeAdController extends EMMABaseController {

    /**
     * Maps each listener to its template id. Keys are held weakly, so a listener that is
     * garbage-collected without being removed drops out. A listener can follow only one template
     * at a time.
     */
    private final Map<EMMANativeAdInterface, String> listeners = new WeakHashMap<>();
    private final Map<EMMABatchNativeAdInterface, String> batchListeners = new WeakHashMap<>();

    public EMMANativeAdController(EMMAController emmaController) {
        super(emmaController);
    }

    public synchronized void addNativeAdInterface(EMMANativeAdInterface nativeAdInterface, String templateId) {
        listeners.put(nativeAdInterface, templateId);
    }

    public synchronized void addBatchNativeAdInterface(EMMABatchNativeAdInterface batchNativeAdInterface, String templateId) {
        batchListeners.put(batchNativeAdInterface, templateId);
    }

    public synchronized void removeNativeAdInterface(EMMANativeAdInterface nativeAdInterface) {
        listeners.remove(nativeAdInterface);
    }

    public synchronized void removeBatchNativeAdInterface(EMMABatchNativeAdInterface batchNativeAdInterface) {
        batchListeners.remove(batchNativeAdInterface);
    }

    public void treatNativeAdResponse(EMMAResponse response, String status) {
        EMMALog.d("Native ad response with status " + status);
        if (response.nativeAdResponse != null) {
            EMMANativeAd nativeAd = toNativeAd(response.nativeAdResponse);
            EMMAInAppPluginController plugins = getMainController().getInAppPluginController();
            // When a plugin handles the template, it takes the ad alone. Registered listeners are
            // not called, and because of the return, the batch part of the same response is
            // skipped too.
            if (plugins.isAvailablePlugin(nativeAd.getTemplateId())) {
                plugins.getInAppPlugin(nativeAd.getTemplateId()).show(getMainController().getCurrentActivity(), nativeAd);
                return;
            }
            // listenersFor returns a new list, so a listener may add or remove listeners inside
            // onReceived without disturbing this loop.
            for (EMMANativeAdInterface listener : listenersFor(listeners, nativeAd.getTemplateId())) {
                listener.onReceived(nativeAd);
            }
        }
        if (response.nativeAdsResponse != null && !response.nativeAdsResponse.isEmpty()) {
            List<EMMANativeAd> nativeAds = new ArrayList<>();
            for (EMMANativeAdResponse adResponse : response.nativeAdsResponse) {
                nativeAds.add(toNativeAd(adResponse));
            }
            // The whole batch is matched on the first ad's template id only. Ads with other ids in
            // the same batch go to the same listeners.
            for (EMMABatchNativeAdInterface listener : listenersFor(batchListeners, nativeAds.get(0).getTemplateId())) {
                listener.onBatchReceived(nativeAds);
            }
        }
    }

    /**
     * Synchronized so the WeakHashMap is never iterated while another thread registers. Template
     * ids passed at registration must be non-null, because equals is called on them.
     */
    private synchronized <T> List<T> listenersFor(Map<T, String> registered, String templateId) {
        List<T> matching = new ArrayList<>();
        for (Map.Entry<T, String> entry : registered.entrySet()) {
            if (entry.getValue().equals(templateId)) {
                matching.add(entry.getKey());
            }
        }
        return matching;
    }

    private EMMANativeAd toNativeAd(EMMANativeAdResponse response) {
        EMMANativeAd nativeAd = new EMMANativeAd();
        nativeAd.setTemplateId(response.getNativeAdTemplateId());
        try {
            // Integer.valueOf turns "123" into 123. A non-numeric id such as "abc", or a null one,
            // throws NumberFormatException; that only logs, leaving the campaign id unset, and the
            // ad is still built.
            nativeAd.setCampaignID(Integer.valueOf(response.getCampaignId()));
        } catch (NumberFormatException e) {
            EMMALog.d("Native ad campaign id is not numeric: " + response.getCampaignId());
        }
        nativeAd.setCampaignUrl(response.getCta());
        nativeAd.setShowOn(response.getShowOn());
        nativeAd.setTimes(response.getTimes());
        nativeAd.setCanClose(response.getCanClose());
        nativeAd.setTag(response.getTag());
        // Missing fields become an empty map, so consumers always get a fields map.
        nativeAd.setFields(response.getFields() == null ? new HashMap<String, io.emma.android.model.EMMANativeAdField>()
                : EMMANativeAdFieldResponse.parseFields(response.getFields()));
        return nativeAd;
    }
}
