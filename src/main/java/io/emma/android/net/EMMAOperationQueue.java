/*
 * Collects transmit objects and sends them to the server in batches, on a fixed schedule and at
 * once for objects marked immediate. The cache, table, controller, executor, task and queue state
 * are static and shared by all instances; the first constructor creates them and starts the
 * periodic send. Objects lacking a valid device or credentials wait in operationsCache until
 * flushOperationsCache re-queues them, while the rest sit in operationsTable keyed by id. Each
 * send snapshots the table into one EMMAOperation, removes only objects that the reply
 * acknowledges or that the error rules drop, and routes each response to the rule handler or a
 * controller.
 */
package io.emma.android.net;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.emma.android.controllers.EMMAConfig;
import io.emma.android.controllers.EMMAController;
import io.emma.android.controllers.EMMALinkController;
import io.emma.android.controllers.EMMAOperationController;
import io.emma.android.interfaces.EMMAOperationStatusInterface;
import io.emma.android.interfaces.EMMARuleHandler;
import io.emma.android.model.EMMAResponse;
import io.emma.android.model.internal.EMMADevice;
import io.emma.android.model.internal.EMMAObservableTransmitObject;
import io.emma.android.model.internal.EMMAOperation;
import io.emma.android.model.internal.EMMAOperationStatusResponse;
import io.emma.android.model.internal.EMMAOperationsResponse;
import io.emma.android.model.internal.EMMARule;
import io.emma.android.model.internal.EMMARuleResponse;
import io.emma.android.model.internal.EMMATransmitObject;
import io.emma.android.utils.EMMALog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

/**
 * Class which implements the operation queue.
 */
public class EMMAOperationQueue {

    /**
     * Only SENDING blocks a send. WAITING after a reply triggers an immediate resend when
     * immediate objects remain, while ERROR waits for the next scheduled run. Before the first
     * send the state is null, which also lets sends through.
     */
    public static enum QueueState {WAITING, SENDING, ERROR}
    private EMMARuleHandler ruleHandler;
    private static QueueState currentState;
    private static ScheduledFuture currentOperationTask;

    private EMMAController emmaController;
    private static List<EMMATransmitObject> operationsCache;
    /**
     * Keyed by object id, so queuing a second object with the same id replaces the first one
     * before it is sent.
     */
    private static Map<String, EMMATransmitObject> operationsTable;

    private static EMMAOperationController operationController;

    private static ScheduledExecutorService scheduledExecutor;


    public EMMAOperationQueue(EMMAController emmaController) {

        this.emmaController = emmaController;

        if (operationController == null) {
            operationController = new EMMAOperationController(emmaController);
        }

        if (operationsCache == null) {
            operationsCache = new CopyOnWriteArrayList<>();
        }

        if (operationsTable == null) {
            operationsTable = Collections.synchronizedMap(new HashMap<String, EMMATransmitObject>());
        }

        // A null executor means first use or a reset. Any task left from an earlier executor is
        // cancelled without interrupting a send in progress, so that a new one is scheduled below.
        if (scheduledExecutor == null) {
            scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
            if (currentOperationTask != null) {
                currentOperationTask.cancel(false);
                currentOperationTask = null;
            }
        }

        if (currentOperationTask == null) {
            long queueTime = EMMAConfig.getInstance(emmaController.getApplicationContext()).getQueueTime();
            // The first run starts with no delay, then repeats every queueTime seconds; with
            // queueTime 10, attempts fall at 0, 10 and 20 seconds, and so on. queueTime must be
            // positive, since scheduleAtFixedRate rejects a period of zero or less.
            currentOperationTask = scheduledExecutor.scheduleAtFixedRate(processOperationQueue(), 0, queueTime, TimeUnit.SECONDS);
        }
    }

    /**
     * Method for the processing of the current batch of operations.
     */
    private synchronized Runnable processOperationQueue() {

        return new Runnable() {
            @Override
            public void run() {
                sendOperations();
            }
        };
    }

    private synchronized void sendOperations() {

        // The batch is a copy of the table at this moment; objects added during the send wait for
        // a later batch.
        EMMAOperation operation = getOperation();

        if (!canExecuteQueue(operation)) {
            return;
        }

        onStartedRequests(operation);

        // Marking SENDING before the network call makes scheduled runs and immediate adds during
        // the request return early from canExecuteQueue.
        changeQueueState(QueueState.SENDING);

        // Immediate objects flagged removeOnError leave the table before sending, so a failed send
        // does not retry them; all others stay until acknowledged.
        removeImmediateOperations(operation);

        operationController.execute(operation, new EMMAOperationStatusInterface() {
            @Override
            public void onObjectsSent(EMMAOperation operation, EMMAOperationsResponse response) {
                // Acknowledged objects are removed before the state turns WAITING, so the
                // immediate-object check that follows sees only what is still pending and does not
                // resend them.
                processSuccessResponse(operation, response);
                changeQueueState(QueueState.WAITING);
            }

            @Override
            public void onObjectsFailed(EMMAOperation operation, Throwable throwable) {
                EMMALog.d("Failed to send operation");
                // ERROR does not trigger an immediate resend; unacknowledged objects go out on the
                // next scheduled run.
                changeQueueState(QueueState.ERROR);
                processErrorResponse(operation, throwable);
            }
        });
    }

    private void changeQueueState(QueueState state) {
        currentState = state;

        // Example: an immediate object added while SENDING is skipped by canExecuteQueue, and when
        // the reply switches the state to WAITING it goes out here instead of waiting for the
        // schedule.
        if (currentState == QueueState.WAITING && isImmediateObjects()) {
            sendOperations();
        }
    }
    
    private boolean hasOperationValidDevices(EMMAOperation operation) {

        // One object without a valid device makes this false and holds back the whole batch; an
        // empty list gives true.
        for (EMMATransmitObject object : operation.operations) {
            if (!object.hasValidDevice()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Insert the object in the operation queue.
     * The method checks if the device is valid and the apiUser and apiKey are properly set or not.
     * In case they are not set, the objects will be associated and stored in operationCache, on the contrary,
     * when set they will be associated with operationTable and sent together with the other requests.
     */
    public synchronized void addObjectToQueue(EMMATransmitObject object) {

        if (EMMAConfig.getInstance(emmaController.getApplicationContext()).isUserTrackingDisabled()) {
            EMMALog.d("Discarded object because user opted out tracking");
            return;
        }

        // Every accepted object's id is recorded, as both key and value, in the campaign
        // controller's requested in-app messages map, even when the object goes to the cache.
        emmaController.getCampaignController().getRequestedInAppMessages().put(object.getId(), object.getId());

        // without apiUser and apiKey save in cache to update later
        if (!object.hasValidDevice() || EMMAConfig.getInstance(emmaController.getApplicationContext()).getApiUser() == null
                || EMMAConfig.getInstance(emmaController.getApplicationContext()).getApiKey() == null) {
            operationsCache.add(object);
        } else { // save in operationTable with apiUser and apiKey set
            operationsTable.put(object.getId(), object);
        }

        // This sends only what is in the table, so an immediate object that went to the cache is
        // not part of the attempt.
        if (object.isImmediateOperation()) {
            sendOperations();
        }
    }

    /**
     * In case of an error from the answer to the server, we verify how we have to proceed.
     */
    private synchronized void processErrorResponse(EMMAOperation operation, Throwable throwable) {

        // On an SSL handshake failure every object in the batch is dropped from the table and not
        // retried; any other failure leaves them for the next run. instanceof already rules out a
        // null throwable.
        if (throwable != null && throwable instanceof SSLHandshakeException && operation != null) {
            for (EMMATransmitObject object : operation.operations) {
                setObjectTransmitted(object.getId());
            }
        }

        // Listeners of every observable object in the batch get onFailed in both cases.
        onFailedRequests(operation);
    }

    /**
     * Analyze the server response to verify which of the reported operations were received correctly by the server.
     * Correct operations are removed from the Operations Table.
     */
    private synchronized void processSuccessResponse(
            EMMAOperation operation,
            EMMAOperationsResponse operationsResponse) {

        // A null response or status list removes nothing and calls no listener, so the whole batch
        // goes out again on a later run.
        if (operationsResponse == null || operationsResponse.operations == null) {
            return;
        }

        for (EMMAOperationStatusResponse status : operationsResponse.operations) {

            // May be null when the id is not in this batch; the listener helpers then do nothing
            // because instanceof fails.
            EMMATransmitObject object = operation.getRequestById(status.id);

            // An OK status removes the object and routes its response, and a server error reports
            // onFailed and removes it too. Any other status leaves the object in the table for a
            // later send and calls no listener.
            if (status.isTransmittedOk()) {
                setObjectTransmitted(status.id);
                // An acknowledged status without a response body still removes the object but
                // reports onFailed to its listener.
                if (status.response != null)
                    notifyResponse(object, status);
                else
                    onFailedRequest(object);
            } else if (status.isServerError()) {
                /* When the error is referred to the server side, the requests
                 * are removed anyway.*/
                onFailedRequest(object);
                setObjectTransmitted(status.id);
            }
        }
    }

    /**
     * get operations to send
     * @return EMMAOperation
     */
    private EMMAOperation getOperation() {

        EMMAOperation operation = new EMMAOperation();
        operation.setOperations(getAllObjects());
        return operation;
    }


    /**
     * get transmitables objects
     * @return EMMATransmitObject []
     */
    private EMMATransmitObject[] getObjectsToSend() {

        // The array is sized from the current table and filled from a copy, so later table changes
        // do not alter a batch already built.
        EMMATransmitObject[] objects = new EMMATransmitObject[operationsTable.values().size()];
        return operationsTable.values().toArray(objects);
    }

    private List<EMMATransmitObject> getAllObjects() {
        return Arrays.asList(getObjectsToSend());
    }

    /**
     * Function that returns true if in the operations table is present an operation
     * type sendasap, otherwise returns false.
     */
    private boolean isImmediateObjects() {

        List<EMMATransmitObject> list = getAllObjects();

        for (EMMATransmitObject object : list) {
            if (object.isImmediateOperation()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Function to remove an operation from the operations table.
     */
    private void setObjectTransmitted(String id) {

        if (operationsTable.containsKey(id)) {
            operationsTable.remove(id);
            EMMALog.d("Transmitted object with id: " + id);
        }
    }

    private boolean canExecuteQueue(EMMAOperation operation) {

        if (currentState == QueueState.SENDING) {
            return false;
        } else if (operation.operations.isEmpty()) {
            EMMALog.d("Empty operations");
            return false;
        } else if (!hasOperationValidDevices(operation) || EMMAConfig.getInstance(emmaController.getApplicationContext()).getApiUser() == null
                || EMMAConfig.getInstance(emmaController.getApplicationContext()).getApiKey() == null) {
            // Missing credentials or any invalid device keep the whole batch in the table until a
            // later run finds everything ready.
            return false;
        }
        return true;
    }

    private void notifyResponse(EMMATransmitObject object, EMMAOperationStatusResponse status) {

        EMMAResponse resp = status.response;
        String reqId = status.id;

        // The first matching branch wins, so a response carrying both a rule and data handles only
        // the rule. Config, install attribution and data responses send no success callback to the
        // object's listener; only the rule, in-app and fallback branches do.
        if (isRuleResponse(resp)) {
            notifyRuleResponse(object, resp.rule);
        } else if (isInAppResponse(resp)) {
            notifyInAppResponse(reqId, object, resp);
        } else if (resp.config != null) {
            parseConfig(resp);
        } else if (isInstallAttributionResponse(status)) {
            notifyInstallAttributionResponse();
        } else if (resp.data != null) {
            notifyDataResponse(resp.data, status.type, status.action);
        } else {
            onSuccessRequest(object, false);
        }
    }

    private boolean isInAppResponse(EMMAResponse resp) {
        // Any one of three shapes counts: an in-app response with a type, a native ad with a
        // campaign id, or a non-empty list of native ads.
        return (resp.inAppResponse != null && resp.inAppResponse.type != null) || (
                resp.nativeAdResponse != null && resp.nativeAdResponse.getCampaignId() != null)
                || (resp.nativeAdsResponse != null && !resp.nativeAdsResponse.isEmpty());
    }

    private boolean isRuleResponse(EMMAResponse resp) {
        return resp.rule != null && resp.rule.type != null;
    }


    private void notifyRuleResponse(EMMATransmitObject object, EMMARuleResponse rule) {

        onSuccessRequest(object, true);
        // Without a handler, or when the rule can't be built, the listener still gets success with
        // content available.
        if (ruleHandler != null) {
            EMMARule theRule = EMMARule.createFromResponse(rule);
            if (theRule != null) {
                ruleHandler.onRuleReceived(theRule);
            }
        }
    }

    private void notifyInAppResponse(String reqId, EMMATransmitObject object, EMMAResponse resp) {
        onSuccessRequest(object, true);
        emmaController.getCampaignController().treatInAppResponse(resp, reqId);
    }

    private void notifyDataResponse(JsonElement data, String type, String action) {

        // Only two type and action pairs are acted on. user/attribution_info hands the
        // attributionInfo object to the user controller, and stu/resolve opens the url value as a
        // deeplink through a new link controller; other pairs and non-object data are ignored.
        if (type.equals("user") && action.equals("attribution_info")) {
            if (data.isJsonObject()) {
                JsonObject dataJsonObject = data.getAsJsonObject();
                JsonObject attributionInfoJsonObject = dataJsonObject.getAsJsonObject("attributionInfo");
                if (attributionInfoJsonObject != null) {
                    emmaController.getUserController().parseInstallAttributionInfo(attributionInfoJsonObject);
                }
            }
        } else if (type.equals("stu") && action.equals("resolve")) {
            if (data.isJsonObject()) {
                JsonElement urlJsonElement = data.getAsJsonObject().get("url");
                if (urlJsonElement != null) {
                    String url = urlJsonElement.getAsString();
                    EMMALinkController linkController = new EMMALinkController(emmaController.getApplicationContext());
                    linkController.processDeeplink(Uri.parse(url));
                }
            }
        }
    }

    private void parseConfig(EMMAResponse resp) {
        emmaController.getEventController().parseScreenEvents(resp.config.events);
    }

    private boolean isInstallAttributionResponse(EMMAOperationStatusResponse status) {
        return status.type.equals("attribution") && status.action.equals("add");
    }

    private void notifyInstallAttributionResponse() {
        emmaController.getReferrerController().applyInstallAttributionAsSent();
    }

    /**
     * Unlike the rest of the queue state, the handler is per instance, so rules reach a handler
     * only through an instance that was given one.
     */
    public void setRuleHandler(EMMARuleHandler ruleHandler) {
        this.ruleHandler = ruleHandler;
    }

    /**
     * Adds objects from the operationCache to the queue table
     */
    public void flushOperationsCache(EMMADevice device) {
        // Each object leaves the cache before it is queued, so one that addObjectToQueue puts back
        // stays there, as do objects other threads add meanwhile.
        for (EMMATransmitObject object : operationsCache) {
            operationsCache.remove(object);
            // The device is set before re-queuing so the valid-device check in addObjectToQueue
            // can pass; the opt-out check there still applies and can drop the object.
            object.setDevice(device);
            addObjectToQueue(object);
        }
    }

    /**
     * Function that checks which operations must be removed from the operations list immediately
     * if an error occurs
     */
    private synchronized void removeImmediateOperations(EMMAOperation operation) {

        for (EMMATransmitObject object : operation.operations) {
            if (object.isImmediateOperation() && object.removeOnError()) {
                setObjectTransmitted(object.getId());
            }
        }
    }

    public void flush() {
        sendOperations();
    }

    public void reset() {

        // The final send is only started here; its reply can still arrive after the executor is
        // gone.
        flush();

        if (scheduledExecutor != null) {
            // shutdown stops further periodic runs; nulling the executor and the task lets the
            // next constructor create both again.
            scheduledExecutor.shutdown();
            scheduledExecutor = null;
        }

        currentOperationTask = null;
    }

    // region Observable Operations

    private void onStartedRequests(EMMAOperation operation) {

        if (operation == null) {
            return;
        }

        try {
            for (EMMATransmitObject httpObj : operation.operations) {
                if (httpObj instanceof EMMAObservableTransmitObject) {
                    EMMAObservableTransmitObject observableHttp = ((EMMAObservableTransmitObject) httpObj);
                    if (observableHttp.getRequestListener() != null) {
                        // The custom id is preferred and the object id is the fallback; the
                        // success and failure helpers below use the same rule.
                        String reqId = observableHttp.getCustomId();
                        if (reqId == null) {
                            reqId = observableHttp.getId();
                        }
                        observableHttp.getRequestListener().onStarted(reqId);
                    }
                }
            }
        } catch (Exception e) {
            // A listener that throws is logged, not rethrown, so the send goes on, though the
            // remaining objects in this loop get no callback.
            EMMALog.e(e);
        }
    }

    private void onSuccessRequest(EMMATransmitObject httpObj, boolean contentAvailable) {

        try {
            if (httpObj instanceof EMMAObservableTransmitObject) {
                EMMAObservableTransmitObject observableHttp = ((EMMAObservableTransmitObject) httpObj);
                if (observableHttp.getRequestListener() != null) {
                    String reqId = observableHttp.getCustomId();
                    if (reqId == null) {
                        reqId = observableHttp.getId();
                    }
                    // contentAvailable is true for rule and in-app responses and false for the
                    // plain fallback in notifyResponse.
                    observableHttp.getRequestListener().onSuccess(reqId, contentAvailable);
                }
            }
        } catch (Exception e) {
            EMMALog.e(e);
        }
    }

    private void onFailedRequest(EMMATransmitObject httpObj) {

        try {
            if (httpObj instanceof EMMAObservableTransmitObject) {
                EMMAObservableTransmitObject observableHttp = ((EMMAObservableTransmitObject) httpObj);
                if (observableHttp.getRequestListener() != null) {
                    String reqId = observableHttp.getCustomId();
                    if (reqId == null) {
                        reqId = observableHttp.getId();
                    }
                    observableHttp.getRequestListener().onFailed(reqId);
                }
            }
        } catch (Exception e) {
            EMMALog.e(e);
        }
    }

    private void onFailedRequests(EMMAOperation operation) {

        if (operation == null) {
            return;
        }

        try {
            for (EMMATransmitObject httpObj : operation.operations) {
                if (httpObj instanceof EMMAObservableTransmitObject) {
                    EMMAObservableTransmitObject observableHttp =
                            ((EMMAObservableTransmitObject) httpObj);
                    if (observableHttp.getRequestListener() != null) {
                        String reqId = observableHttp.getCustomId();
                        if (reqId == null) {
                            reqId = observableHttp.getId();
                        }
                        observableHttp.getRequestListener().onFailed(reqId);
                    }
                }
            }
        } catch (Exception e) {
            EMMALog.e(e);
        }
    }
    // endregion
}
