/*
 * Campaign of type PUSH that holds the message text alongside the inherited campaign fields.
 */
package io.emma.android.model;

/**
 * An opened push notification, handed to EMMANotificationInterface.onPushOpen.
 */
public class EMMAPushCampaign extends EMMACampaign {

    /**
     * Null until setMessage is called.
     */
    private String message;

    public EMMAPushCampaign() {
        super(Type.PUSH);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
