/*
 * Builds a "user" request with action "reset" that carries only the user and device. It extends
 * EMMATransmitObject directly and returns true for both removeOnError and isImmediateOperation.
 */
package io.emma.android.model.internal;

public class EMMAInternalResetUser extends EMMATransmitObject {

    public EMMAInternalResetUser(EMMAUser user, EMMADevice device) {

        super();
        this.setUser(user);
        this.setType(this.getType());
        this.setAction(this.getAction());
        this.setDevice(device);
    }

    @Override
    public String getAction() {
        return "reset";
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
