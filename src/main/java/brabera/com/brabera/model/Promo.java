/*
 * Gson-mapped promotion with amount and points text, a QR code and QR image, a promo image,
 * description, caption, a redemption limit and an origin code, parcelable for passing between
 * components. Identity rests on the QR code alone: equals and hashCode both use it. Two promos
 * with the same code therefore count as one in sets and maps, whatever their other fields hold.
 */
package brabera.com.brabera.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Promo implements Parcelable {

    /**
     * Values expected in the Origen field; isUserPromo tests for ORIGIN_USER.
     */
    private static final int ORIGIN_USER = 1;
    private static final int ORIGIN_EMMA = 2;

    @SerializedName("PromoAmount") private String amount;
    @SerializedName("QrPromo") private String qrCode;
    @SerializedName("UrlQrImage") private String qrImage;
    @SerializedName("UrlImage") private String promoImg;
    @SerializedName("Description") private String description;
    @SerializedName("Caption") private String caption;
    @SerializedName("MaxRedeems") private int maxRedeems;
    @SerializedName("Origen") private int origen;
    @SerializedName("UsedPoints") private String usedPoints;
    @SerializedName("EurosDiscount") private String eurosDiscount;


    /**
     * Field order here must mirror writeToParcel exactly, for strings and ints alike; a mismatch
     * misreads all later fields.
     */
    protected Promo(Parcel in) {
        amount = in.readString();
        qrCode = in.readString();
        qrImage = in.readString();
        promoImg = in.readString();
        description = in.readString();
        caption = in.readString();
        maxRedeems = in.readInt();
        origen = in.readInt();
        usedPoints = in.readString();
        eurosDiscount = in.readString();
    }

    public static final Creator<Promo> CREATOR = new Creator<Promo>() {
        @Override
        public Promo createFromParcel(Parcel in) {
            return new Promo(in);
        }

        @Override
        public Promo[] newArray(int size) {
            return new Promo[size];
        }
    };

    public String getUsedPoints() {
        return usedPoints;
    }

    public String getEurosDiscount() {
        return eurosDiscount;
    }

    public String getAmount() {
        return amount;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getQrImage() {
        return qrImage;
    }

    public String getPromoImg() {
        return promoImg;
    }

    /**
     * True only when origen is 1; every other code gives false.
     */
    public boolean isUserPromo() {
        return origen == ORIGIN_USER;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Same sequence the parcel constructor reads; a new field must be added at the same
        // position on both sides.
        parcel.writeString(amount);
        parcel.writeString(qrCode);
        parcel.writeString(qrImage);
        parcel.writeString(promoImg);
        parcel.writeString(description);
        parcel.writeString(caption);
        parcel.writeInt(maxRedeems);
        parcel.writeInt(origen);
        parcel.writeString(usedPoints);
        parcel.writeString(eurosDiscount);
    }

    public String getDescription() {
        return description;
    }

    public String getCaption() {
        return caption;
    }

    public int getMaxRedeems() {
        return maxRedeems;
    }

    public int getOrigen() {
        return origen;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) return false;
        if (!(other instanceof Promo)) return false;
        // Calls equals on this promo's QR code, so that code must be non-null; a null code on the
        // other promo simply compares unequal.
        return this.getQrCode().equals(((Promo) other).getQrCode());
    }

    /**
     * From the QR code, as equals, so equal promos hash alike.
     */
    @Override
    public int hashCode() {
        return getQrCode().hashCode();
    }
}
