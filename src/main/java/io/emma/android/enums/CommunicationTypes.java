package io.emma.android.enums;

/**
 * In-app communication kinds, each with the id sent as e_inapp_communication_id. The banner (5)
 * and strip (6) views send their ids as literals.
 */
public enum CommunicationTypes {
    /**
     * Native ads send 7. It must stay distinct from the literal ids used elsewhere: ad ball 4,
     * banner 5, strip 6.
     */
    NATIVE_AD(7);

    private final int communicationId;

    CommunicationTypes(int communicationId) {
        this.communicationId = communicationId;
    }

    public int getCommunicationId() {
        return communicationId;
    }
}
