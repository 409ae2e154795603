/*
 * Install referrer source: Google, Huawei, or NONE when there is none.
 */
package io.emma.android.enums;

public enum EMMAReferrerType {
    GOOGLE,
    HUAWEI,
    NONE
}
