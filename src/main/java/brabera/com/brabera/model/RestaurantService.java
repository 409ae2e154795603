/*
 * One service flag of a restaurant, read by Gson and parcelable: a service code and whether it is
 * active. The constants are codes that can be passed to Restaurant.hasService. That method matches
 * them case-sensitively against the Service field and reports the active flag of the first
 * matching entry.
 */
package brabera.com.brabera.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RestaurantService implements Parcelable {

    public static final String MENU = "SRV_MENU_DEL_DIA";
    public static final String CARD = "SRV_PANS_EXPRESS";
    public static final String PROMOS = "SRV_ACEPTA_PROMOS";
    public static final String CHILDREN = "SRV_ZONA_INFANTIL";
    public static final String WIFI = "SRV_WIFI";
    public static final String TERRAZA = "SRV_TERRAZA";
    public static final String AUTO = "SRV_PANS_AUTO";
    public static final String MOMENTS = "SRV_PANS_MOMENTS";
    public static final String NO_ADHERIDO_APP = "SRV_NO_ADHERIDO_APP";

    @SerializedName("Service") private String service;
    @SerializedName("Active") private boolean active;

    /**
     * The boolean travels as one byte, 1 for true and 0 for false, as writeToParcel writes it; any
     * nonzero byte reads back as true.
     */
    protected RestaurantService(Parcel in) {
        service = in.readString();
        active = in.readByte() != 0;
    }

    public static final Creator<RestaurantService> CREATOR = new Creator<RestaurantService>() {
        @Override
        public RestaurantService createFromParcel(Parcel in) {
            return new RestaurantService(in);
        }

        @Override
        public RestaurantService[] newArray(int size) {
            return new RestaurantService[size];
        }
    };

    public String getService() {
        return service;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(service);
        parcel.writeByte((byte) (active ? 1 : 0));
    }
}
