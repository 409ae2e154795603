/*
 * Holds one points-expiry entry read by Gson: a date from the FECHA key and a points amount from
 * PUNTOS, with a constructor and plain accessors.
 */
package brabera.com.brabera.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ExpirePoint {
    @SerializedName("FECHA")
    private Date fechaExpiracion;
    /**
     * Kept as text, so callers must parse it before doing any arithmetic.
     */
    @SerializedName("PUNTOS")
    private String puntos;

    public ExpirePoint(Date fechaExpiracion, String puntos) {
        this.fechaExpiracion = fechaExpiracion;
        this.puntos = puntos;
    }

    public Date getFechaExpiracion() {
        return fechaExpiracion;
    }

    public void setFechaExpiracion(Date fechaExpiracion) {
        this.fechaExpiracion = fechaExpiracion;
    }

    public String getPuntos() {
        return puntos;
    }

    public void setPuntos(String puntos) {
        this.puntos = puntos;
    }
}
