/*
 * Three precision levels, GPS, NETWORK and NONE, with no fields or behaviour.
 */
package io.emma.android.model.internal;

public enum EMMALocationPrecision {
    GPS, NETWORK, NONE;

    private EMMALocationPrecision() {
    }
}
