/*
 * Push providers the SDK tells apart: FCM and HMS.
 */
package io.emma.android.enums;

public enum EMMAPushType {
    FCM,
    HMS
}
