/*
 * Gson-mapped restaurant record that also serves as a map cluster item and a Parcelable. Besides
 * plain getters, it answers three questions: whether it is the stored user's favourite (by store
 * code, or else by store name), whether a named service is active in its service list, and how far
 * it lies from a given location. Coordinates of exactly 0 are treated as missing, so getPosition
 * returns null and getDistance returns DEFAULT_DISTANCE_RESTAURANT for such records.
 */
package brabera.com.brabera.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.clustering.ClusterItem;

import java.util.List;

import brabera.com.brabera.BaseActivity;
import brabera.com.brabera.controllers.UserController;

public class Restaurant implements ClusterItem, Parcelable {

    /**
     * Fallback that getDistance returns when there is no location or no coordinates; it is in the
     * same metre units as computed distances.
     */
    public static final int DEFAULT_DISTANCE_RESTAURANT = 9999000;

    @SerializedName("COD_REST") private String id;
    @SerializedName("DES_REST") private String description;
    @SerializedName("POBLACION") private String city;
    @SerializedName("DIRECCION") private String address;
    @SerializedName("COD_POSTAL") private String postCode;
    @SerializedName("PROVINCIA") private String state;
    @SerializedName("PAIS") private String country;
    @SerializedName("COD_MARCA") private String brandCode;
    @SerializedName("TELEFONO") private String phone;
    @SerializedName("LATITUD") private double latitude;
    @SerializedName("LONGITUD") private double longitude;
    @SerializedName("MANAGER_DNI") private String managerDni;
    @SerializedName("MANAGER_NOMBRE") private String managerName;
    @SerializedName("MASTER_FRA") private String masterFRA;
    @SerializedName("SERVICIOS") private List<RestaurantService> services;

    /**
     * Reads in the order writeToParcel writes. Services come back through createTypedArrayList,
     * which pairs with writeTypedList and yields null if a null list was written.
     */
    protected Restaurant(Parcel in) {
        id = in.readString();
        description = in.readString();
        city = in.readString();
        address = in.readString();
        postCode = in.readString();
        state = in.readString();
        country = in.readString();
        brandCode = in.readString();
        phone = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        managerDni = in.readString();
        managerName = in.readString();
        masterFRA = in.readString();
        services = in.createTypedArrayList(RestaurantService.CREATOR);
    }

    public static final Creator<Restaurant> CREATOR = new Creator<Restaurant>() {
        @Override
        public Restaurant createFromParcel(Parcel in) {
            return new Restaurant(in);
        }

        @Override
        public Restaurant[] newArray(int size) {
            return new Restaurant[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public String getPhone() {
        return phone;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getManagerDni() {
        return managerDni;
    }

    public String getManagerName() {
        return managerName;
    }

    public String getMasterFRA() {
        return masterFRA;
    }

    public List<RestaurantService> getServices() {
        return services;
    }

    /**
     * The store code takes priority: if the user has a non-empty code, only that code is compared
     * with this id, even when the store name would match the description. The name is compared
     * with the description only when the code is empty. Example: an empty code and a store name
     * equal to this description gives true. No stored user, or neither value set, gives false.
     */
    public boolean isFavorite(BaseActivity context) {
        User user = UserController.getInstance().getUser(context);
        if (user != null) {
            if (!TextUtils.isEmpty(user.getStoreCode())) {
                return user.getStoreCode().equals(getId());
            } else if (!TextUtils.isEmpty(user.getStore())) {
                return user.getStore().equals(getDescription());
            }
        }
        return false;
    }

    /**
     * Returns the active flag of the first entry whose code equals the argument and ignores later
     * entries with that code. For example, with entries [WIFI inactive, WIFI active],
     * hasService(WIFI) is false. A null or empty list, or no match, gives false.
     */
    public boolean hasService(String service) {
        List<RestaurantService> list = getServices();
        if (list == null) return false;
        if (list.isEmpty()) return false;
        for (RestaurantService restaurantService : list) {
            if (restaurantService.getService().equals(service)) {
                return restaurantService.isActive();
            }
        }

        return false;
    }

    /**
     * Distance in whole metres from the given point, truncated from the float that
     * Location.distanceTo returns.
     */
    public Integer getDistance(Location location) {
        // A coordinate of exactly 0 counts as missing, so a restaurant on the equator or the prime
        // meridian also gets the default.
        if (location == null || getLatitude() == 0 || getLongitude() == 0) {
            return DEFAULT_DISTANCE_RESTAURANT;
        }

        Location restaurantLocation = new Location("");
        restaurantLocation.setLatitude(getLatitude());
        restaurantLocation.setLongitude(getLongitude());

        return (int) location.distanceTo(restaurantLocation);
    }

    @Override
    public LatLng getPosition() {
        // Applies the same 0-means-missing rule as getDistance, giving callers null rather than a
        // LatLng at 0,0.
        if (getLatitude() == 0 || getLongitude() == 0) return null;

        return new LatLng(getLatitude(), getLongitude());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(description);
        parcel.writeString(city);
        parcel.writeString(address);
        parcel.writeString(postCode);
        parcel.writeString(state);
        parcel.writeString(country);
        parcel.writeString(brandCode);
        parcel.writeString(phone);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeString(managerDni);
        parcel.writeString(managerName);
        parcel.writeString(masterFRA);
        parcel.writeTypedList(services);
    }
}
