/*
 * Carries the settings for push notifications: the activity to open, the icon, the colour, and the
 * notification channel name and id. Values are collected in the nested Builder and copied once
 * into final fields by build(), so an options object cannot change after it is made. The Builder
 * constructor requires the activity and the icon; the other values are optional.
 */
package io.emma.android.model;

import java.io.Serializable;

public final class EMMAPushOptions implements Serializable {
    private final Class activityToOpen;
    private final int notificationIcon;
    private final int notificationColor;
    private final String notificationChannelName;
    private final String notificationChannelId;

    /**
     * Copies every builder value at construction, so later changes to the builder do not reach
     * this instance.
     */
    public EMMAPushOptions(EMMAPushOptions.Builder builder) {
        this.activityToOpen = builder.activityToOpen;
        this.notificationIcon = builder.notificationIcon;
        this.notificationColor = builder.notificationColor;
        this.notificationChannelName = builder.notificationChannelName;
        this.notificationChannelId = builder.notificationChannelId;
    }

    public Class getActivityToOpen() {
        return activityToOpen;
    }

    public int getNotificationIcon() {
        return notificationIcon;
    }

    public int getNotificationColor() {
        return notificationColor;
    }

    public String getNotificationChannelName() {
        return notificationChannelName;
    }

    public String getNotificationChannelId() {
        return notificationChannelId;
    }

    public static class Builder {
        private Class activityToOpen;
        private int notificationIcon;
        /**
         * Stays -1 unless setNotificationColor is called; the channel name and id stay null unless
         * they are set.
         */
        private int notificationColor = -1;
        private String notificationChannelName;
        private String notificationChannelId;

        public Builder(Class activityToOpen, int notificationIcon) {
            this.activityToOpen = activityToOpen;
            this.notificationIcon = notificationIcon;
        }

        public Builder setNotificationColor(int notificationColor) {
            this.notificationColor = notificationColor;
            return this;
        }

        public Builder setNotificationChannelId(String notificationChannelId) {
            this.notificationChannelId = notificationChannelId;
            return this;
        }

        public Builder setNotificationChannelName(String notificationChannelName) {
            this.notificationChannelName = notificationChannelName;
            return this;
        }

        /**
         * Each call makes a new options object from the builder's current values, so one builder
         * can produce several objects.
         */
        public EMMAPushOptions build() {
            return new EMMAPushOptions(this);
        }
    }
}
