/*
 * Gson-mapped innovation entry with a description, date text, image path, destination link and
 * integer order, which can also be passed between Android components as a Parcelable. The image
 * and link getters return the stored value after running it through Utils.formatUrl, while the
 * parcel carries the raw stored values. Formatting is therefore applied on each read rather than
 * when the value is stored.
 */
package brabera.com.brabera.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import brabera.com.brabera.utils.Utils;

/**
 * Model class for the innovations
 */

public class Innovation implements Parcelable {

    private static final int ORIGIN_USER = 1;
    private static final int ORIGIN_EMMA = 2;

    @SerializedName("DESCRIPCION")
    private String descripcion;
    @SerializedName("FECHA")
    private String fecha;
    @SerializedName("IMAGEN")
    private String imagen;
    @SerializedName("LINKDESTINO")
    private String linkDestino;
    @SerializedName("ORDEN")
    private int orden;

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving one field on either side
     * shifts every later read onto the wrong field.
     */
    protected Innovation(Parcel in) {
        descripcion = in.readString();
        fecha = in.readString();
        imagen = in.readString();
        linkDestino = in.readString();
        orden = in.readInt();
    }

    public static final Creator<Innovation> CREATOR = new Creator<Innovation>() {
        @Override
        public Innovation createFromParcel(Parcel in) {
            return new Innovation(in);
        }

        @Override
        public Innovation[] newArray(int size) {
            return new Innovation[size];
        }
    };

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getImagen() {
        // A null path stays null instead of reaching formatUrl, and the stored field is left
        // unchanged by this getter.
        return imagen != null ? Utils.formatUrl(imagen) : null;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public String getLinkDestino() {
        return linkDestino != null ? Utils.formatUrl(linkDestino) : null;
    }

    public void setLinkDestino(String linkDestino) {
        this.linkDestino = linkDestino;
    }

    public int getOrden() {
        return orden;
    }

    public void setOrden(int orden) {
        this.orden = orden;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(descripcion);
        parcel.writeString(fecha);
        // The raw field is written, not getImagen(), so the unparcelled copy formats on read just
        // as the original does.
        parcel.writeString(imagen);
        parcel.writeString(linkDestino);
        parcel.writeInt(orden);
    }
}
