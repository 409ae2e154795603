/*
 * Extends the transmit object with a request listener and a caller-chosen custom id, two settable
 * fields that both start as null. It redeclares isImmediateOperation and removeOnError as
 * abstract, so every concrete subclass must still answer both.
 */
package io.emma.android.model.internal;

import io.emma.android.interfaces.EMMARequestListener;

public abstract class EMMAObservableTransmitObject extends  EMMATransmitObject{

    private EMMARequestListener requestListener;
    private String customId;

    public EMMARequestListener getRequestListener() {
        return requestListener;
    }

    public void setRequestListener(EMMARequestListener requestListener) {
        this.requestListener = requestListener;
    }


    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getCustomId() {
        return customId;
    }

    @Override
    public abstract boolean isImmediateOperation();
    @Override
    public abstract boolean removeOnError();

}
