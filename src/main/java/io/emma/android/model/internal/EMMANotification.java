/*
 * Holds one push notification. A Builder takes the six core strings and the optional display
 * settings, and build() copies them into an object that only has getters; the object then travels
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor are a pair
 * that must write and read the same fields in the same order, because a Parcel has no field names.
 * Params and action buttons are kept as raw JSON strings and are parsed only when getParams,
 * getActionButtons or getActionButtonAtIndex is called, so every call parses them again.
 */
package io.emma.android.model.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.emma.android.model.EMMAPushActionButton;
import io.emma.android.utils.EMMALog;

import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMMANotification implements Parcelable {
    private String id;
    private String url;
    private String message;
    private String productId;
    private String picture;
    private String sound;
    private Class<?> clazzToIntent;
    private int iconResource;
    private int notificationColor;
    private int systemId;
    private String title;

    private String rawParams;
    private String rawActionButtons;
    private String notificationChannelId;
    private String notificationChannelName;

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. Each read must match the write
     * at the same position; for example, the serializable activity class sits between sound and
     * rawParams in both.
     */
    private EMMANotification(Parcel parcel) {
        this.id = parcel.readString();
        this.url = parcel.readString();
        this.message = parcel.readString();
        this.productId = parcel.readString();
        this.picture = parcel.readString();
        this.sound = parcel.readString();
        this.clazzToIntent = (Class<?>) parcel.readSerializable();
        this.rawParams = parcel.readString();
        this.rawActionButtons = parcel.readString();
        this.systemId = parcel.readInt();
        this.title = parcel.readString();
    }

    private EMMANotification(Builder builder){
        this.id = builder.id;
        this.url = builder.url;
        this.message = builder.message;
        this.productId = builder.productId;
        this.picture = builder.picture;
        this.sound = builder.sound;
        this.rawParams = builder.rawParams;
        this.rawActionButtons = builder.rawActionButtons;
        this.systemId = builder.systemId;
        this.title = builder.title;
        this.clazzToIntent = builder.clazzToIntent;
        this.iconResource = builder.iconResource;
        this.notificationColor = builder.notificationColor;
        this.notificationChannelId = builder.notificationChannelId;
        this.notificationChannelName = builder.notificationChannelName;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }

    public String getProductId() {
        return productId;
    }

    public String getPicture() {
        return picture;
    }

    public String getSound() {
        return sound;
    }

    public String getRawParams() {
        return rawParams;
    }
    /**
     * Parses rawParams with Gson as a flat JSON object of string values, so {"k":"v"} gives a map
     * from k to v. Null or empty raw text returns null without parsing. Malformed JSON is logged
     * and also returns null, so callers must handle null rather than expect an empty map.
     */
    public Map<String, String> getParams() {
        if(this.rawParams == null || this.rawParams.isEmpty())
            return null;

        Map<String, String> params = null;

        try{
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, String>>(){}.getType();
            params = gson.fromJson(this.rawParams, type);
        }catch(JsonSyntaxException ex){
            EMMALog.e(ex);
        }


        return params;
    }

    public List<EMMAPushActionButton> getActionButtons(){
        return EMMAPushActionButton.parse(rawActionButtons);
    }

    public String getRawActionButtons() {
        return rawActionButtons;
    }

    public int getSystemId() {
        return systemId;
    }

    /**
     * Prefixes the id, so id 42 gives emma-42. String.concat throws NullPointerException when the
     * id is null, so this needs a non-null id.
     */
    public String getSystemTag() {
        return "emma-".concat(this.id);
    }

    /**
     * Parses the buttons again and returns the one at index. A negative index, or one at or past
     * the list size, returns null; for example, index 2 of a two-button list gives null.
     */
    public EMMAPushActionButton getActionButtonAtIndex(int index){
        List<EMMAPushActionButton> buttons = this.getActionButtons();
        EMMAPushActionButton button = null;

        if(index >= 0 && index < buttons.size()){
            button = buttons.get(index);
        }

        return button;
    }

    public int getNotificationColor() {
        return notificationColor;
    }

    public String getNotificationChannelId() {
        return notificationChannelId;
    }

    public String getNotificationChannelName() {
        return notificationChannelName;
    }

    public String getTitle(){
        return this.title;
    }

    /**
     * Writes eleven values in a fixed order that the Parcel constructor reads back. A field added
     * here must be read at the same position there.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(url);
        parcel.writeString(message);
        parcel.writeString(productId);
        parcel.writeString(picture);
        parcel.writeString(sound);
        parcel.writeSerializable(clazzToIntent);
        parcel.writeString(rawParams);
        parcel.writeString(rawActionButtons);
        parcel.writeInt(systemId);
        parcel.writeString(title);
    }

    /**
     * Parcelable requires this static CREATOR so that Android can rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Creator<EMMANotification> CREATOR = new Creator<EMMANotification>(){

        @Override
        public EMMANotification createFromParcel(Parcel parcel) {
            return new EMMANotification(parcel);
        }

        @Override
        public EMMANotification[] newArray(int i) {
            return new EMMANotification[i];
        }
    };


    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public Class<?> getActivityToExecute() {
        return clazzToIntent;
    }

    public int getIconResource() {
        return iconResource;
    }

    /**
     * Takes the required values through its constructor into final fields, and the optional ones
     * through setters that return the Builder for chaining. Any optional setter that is not called
     * leaves null or 0 in the built object.
     */
    public static class Builder{
        private final String id;
        private final String url;
        private final String message;
        private final String productId;
        private final String picture;
        private final String sound;
        private final int systemId;

        private String title;
        private Class<?> clazzToIntent;
        private int iconResource;
        private int notificationColor;
        private String rawParams;
        private String rawActionButtons;
        private String notificationChannelId;
        private String notificationChannelName;


        public Builder(String id, String url, String message, String productId, String picture, String sound ){
            this.id = id;
            // The system id is drawn once per Builder from SecureRandom and can be any int,
            // negative values included. Every notification built from the same Builder therefore
            // shares it.
            this.systemId = new SecureRandom().nextInt();
            this.url = url;
            this.message = message;
            this.productId = productId;
            this.picture = picture;
            this.sound = sound;
        }

        public Builder setActivityForOpen(Class<?> activity){
            this.clazzToIntent = activity;
            return this;
        }

        public Builder setIconResource(int icon) {
            this.iconResource = icon;
            return this;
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

        public Builder setRawParams(String rawParams){
            this.rawParams = rawParams;
            return this;
        }

        public Builder setRawActionButtons(String rawActionButtons){
            this.rawActionButtons = rawActionButtons;
            return this;
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        /**
         * Copies the Builder's current values, so later setter calls on the Builder do not change
         * a notification that was already built.
         */
        public EMMANotification build(){
            return new EMMANotification(this);
        }
    }
}
