/*
 * Gson-mapped account with a few direct fields plus a list of key/value UserKey entries that carry
 * the editable profile. Each string getter finds the first entry whose key matches one of the k
 * constants and returns its value, or an empty string when the entry or its value is missing. The
 * birthday getter parses its value to a Date instead. Each setter removes the matching entry and
 * appends a new one, working on the live list from getKeys. getFormattedKeys turns that list into
 * UpdateUserKeyRequest objects in list order.
 */
package brabera.com.brabera.model;

import com.galvedex.GalveDex;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import brabera.com.brabera.api.requestModel.UpdateUserKeyRequest;
import brabera.com.brabera.constants.Constants;

public class User {

    /**
     * Key names stored in each UserKey; renaming one leaves existing entries under the old name
     * invisible to the getters.
     */
    private static final String kName = "name";
    private static final String kSurnames = "surnames";
    private static final String kBirthday = "birthday";
    private static final String kCivilStatus = "statusCivil";
    private static final String kChildren = "children";
    private static final String kPhone = "phone";
    private static final String kPostCode = "cp";
    private static final String kCity = "city";
    private static final String kSex = "sex";
    private static final String kStore = "store";
    private static final String kStoreCode = "store_code";

    @SerializedName("UserName") private String userName;
    @SerializedName("Status") private String status;
    @SerializedName("Cliente") private String client;
    /**
     * Boxed, so it stays null when the response has no Points value.
     */
    @SerializedName("Points") private Double points;
    /**
     * May still be null after parsing; the getters and setters reach it through getKeys, which
     * replaces null with an empty list.
     */
    @SerializedName("Keys") private List<UserKey> keys;
    @SerializedName("QrClient") private String qrImg;
    @SerializedName("FirstTimePoint") private boolean firstTimePoints;

    public String getUserName() {
        return userName;
    }

    public String getStatus() {
        return status;
    }

    public String getClient() {
        return client;
    }

    public Double getPoints() {
        return points;
    }

    public void setPoints(Double points) {
        this.points = points;
    }

    public List<UserKey> getKeys() {
        // Returns the field itself, not a copy, so the setters' remove and add calls, and any
        // caller's changes, alter this user's keys directly.
        if (keys == null) keys = new ArrayList<>();
        return keys;
    }

    /**
     * Parses the stored text with Constants.PROFILE_KEY_DATE_FORMAT. A missing entry gives null,
     * and an unparsable value also gives null after its stack trace is printed.
     */
    public Date getBirthDate() {
        if (getKey(kBirthday) != null) {
            try {
                return GalveDex.stringToDate(getKey(kBirthday).getValue(), Constants.PROFILE_KEY_DATE_FORMAT);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Stores the text unparsed; it must be in the format getBirthDate parses, otherwise later
     * reads return null.
     */
    public void setBirthday(String birthday) {
        if (getKey(kBirthday) != null) {
            // With duplicate birthday entries, only one is removed per call. getKey, which returns
            // the first match, may then keep finding an older entry instead of the one appended
            // below. The same holds for every setter here.
            getKeys().remove(getKey(kBirthday));
        }

        // Appending after removal moves the key to the end of the list, which also changes the
        // order that getFormattedKeys produces.
        getKeys().add(new UserKey(kBirthday, birthday));
    }

    /**
     * Like the other string getters, this never returns null: an absent entry and a null value
     * both become an empty string.
     */
    public String getCivilStatus() {
        if (getKey(kCivilStatus) != null) {
            if (getKey(kCivilStatus).getValue() == null) {
                return "";
            } else {
                return getKey(kCivilStatus).getValue();
            }
        } else {
            return "";
        }
    }

    public void setCivilStatus(String status) {
        if (getKey(kCivilStatus) != null) {
            getKeys().remove(getKey(kCivilStatus));
        }
        getKeys().add(new UserKey(kCivilStatus, status));
    }

    public String getName() {
        if (getKey(kName) != null) {
            if (getKey(kName).getValue() == null) {
                return "";
            } else {
                return getKey(kName).getValue();
            }
        } else {
            return "";
        }
    }

    public void setName(String name) {
        if (getKey(kName) != null) {
            getKeys().remove(getKey(kName));
        }
        getKeys().add(new UserKey(kName, name));
    }

    public String getSurnames() {
        if (getKey(kSurnames) != null) {
            if (getKey(kSurnames).getValue() == null) {
                return "";
            } else {
                return getKey(kSurnames).getValue();
            }
        } else {
            return "";
        }
    }

    public void setSurname(String surnames) {
        if (getKey(kSurnames) != null) {
            getKeys().remove(getKey(kSurnames));
        }
        getKeys().add(new UserKey(kSurnames, surnames));
    }

    public String getChildren() {
        if (getKey(kChildren) != null) {
            if (getKey(kChildren).getValue() == null) {
                return "";
            } else {
                return getKey(kChildren).getValue();
            }
        } else {
            return "";
        }
    }

    public void setChildren(String children) {
        if (getKey(kChildren) != null) {
            getKeys().remove(getKey(kChildren));
        }
        getKeys().add(new UserKey(kChildren, children));
    }

    public String getPhone() {
        if (getKey(kPhone) != null) {
            if (getKey(kPhone).getValue() == null) {
                return "";
            } else {
                return getKey(kPhone).getValue();
            }
        } else {
            return "";
        }
    }

    public void setPhone(String phone) {
        if (getKey(kPhone) != null) {
            getKeys().remove(getKey(kPhone));
        }
        getKeys().add(new UserKey(kPhone, phone));
    }

    public String getPostCode() {
        if (getKey(kPostCode) != null) {
            if (getKey(kPostCode).getValue() == null) {
                return "";
            } else {
                return getKey(kPostCode).getValue();
            }
        } else {
            return "";
        }
    }

    public void setPostCode(String postCode) {
        if (getKey(kPostCode) != null) {
            getKeys().remove(getKey(kPostCode));
        }

        getKeys().add(new UserKey(kPostCode, postCode));
    }

    public String getCity() {
        if (getKey(kCity) != null) {
            if (getKey(kCity).getValue() == null) {
                return "";
            } else {
                return getKey(kCity).getValue();
            }
        } else {
            return "";
        }
    }

    public void setCity(String city) {
        if (getKey(kCity) != null) {
            getKeys().remove(getKey(kCity));
        }

        getKeys().add(new UserKey(kCity, city));
    }

    public String getSex() {
        if (getKey(kSex) != null) {
            if (getKey(kSex).getValue() == null) {
                return "";
            } else {
                return getKey(kSex).getValue();
            }
        } else {
            return "";
        }
    }

    public void setSex(String sex) {
        if (getKey(kSex) != null) {
            getKeys().remove(getKey(kSex));
        }

        getKeys().add(new UserKey(kSex, sex));
    }

    public String getStore() {
        if (getKey(kStore) != null) {
            if (getKey(kStore).getValue() == null) {
                return "";
            } else {
                return getKey(kStore).getValue();
            }
        } else {
            return "";
        }
    }

    public void setStore(String store) {
        if (getKey(kStore) != null) {
            getKeys().remove(getKey(kStore));
        }

        getKeys().add(new UserKey(kStore, store));
    }

    public String getStoreCode() {
        if (getKey(kStoreCode) != null) {
            if (getKey(kStoreCode).getValue() == null) {
                return "";
            } else {
                return getKey(kStoreCode).getValue();
            }
        } else {
            return "";
        }
    }

    /**
     * Restaurant.isFavorite prefers this value over the store name, so a non-empty code alone
     * decides favourites.
     */
    public void setStoreCode(String storeCode) {
        if (getKey(kStoreCode) != null) {
            getKeys().remove(getKey(kStoreCode));
        }
        getKeys().add(new UserKey(kStoreCode, storeCode));
    }

    /**
     * Linear scan with the argument on the left of equals, so entries with a null key are skipped
     * rather than throwing; the first match wins.
     */
    private UserKey getKey(String key) {
        for (UserKey userKey : getKeys()) {
            if (key.equals(userKey.getKey())) {
                return userKey;
            }
        }

        return null;
    }

    /**
     * Builds a new list on each call. It checks the field directly rather than calling getKeys, so
     * a user without keys gets an empty result without an empty list being stored as a side
     * effect.
     */
    public List<UpdateUserKeyRequest> getFormattedKeys() {
        List<UpdateUserKeyRequest> list = new ArrayList<>();
        if (keys == null || keys.isEmpty()) return list;
        for (UserKey key : getKeys()) {
            list.add(key.toKeyRequest());
        }

        return list;
    }

    public String getQrImg() {
        return qrImg;
    }

    public boolean getFirstTimePoints() {
        return firstTimePoints;
    }

    public void setFirstTimePoints(boolean firstTimePoints) {
        this.firstTimePoints = firstTimePoints;
    }
}
