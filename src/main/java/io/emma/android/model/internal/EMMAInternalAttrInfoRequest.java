/*
 * Builds a "user" request with action "attribution_info" that carries only the user and device. It
 * extends EMMATransmitObject directly and sets no request listener or custom id.
 */
package io.emma.android.model.internal;

public class EMMAInternalAttrInfoRequest extends EMMATransmitObject {

    public EMMAInternalAttrInfoRequest(EMMAUser user, EMMADevice device) {

        this.setUser(user);
        this.setDevice(device);
        this.setType(this.getType());
        this.setAction(this.getAction());
    }

    @Override
    public String getAction() {
        return "attribution_info";
    }

    @Override
    public String getType() {
        return "user";
    }

    @Override
    public boolean removeOnError() {
        return true;
    }

    @Override
    public boolean isImmediateOperation() {
        return true;
    }
}
