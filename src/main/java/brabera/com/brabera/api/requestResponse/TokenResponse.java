/*
 * Holds a token reply parsed by Gson, where plain field names map directly and the dotted .expires
 * and .issued keys need SerializedName. Expiry is kept as a raw string and parsed only on demand,
 * so isValid depends on getExpires and on the string matching the configured pattern. A caller can
 * swap that string through setExpires, which changes what both methods report afterwards.
 */
package brabera.com.brabera.api.requestResponse;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import brabera.com.brabera.constants.Constants;

public class TokenResponse {
    private String access_token;
    private String userName;
    private String token_type;
    private long expires_in;
    @SerializedName(".expires")
    private String expires;
    @SerializedName(".issued")
    private String issued;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken_type() {
        return token_type;
    }

    public long getExpires_in() {
        return expires_in;
    }

    /**
     * Parses expires with the pattern saveToken stores it in, time of day included. Returns null
     * on a parse failure.
     */
    public Date getExpires() {
        // A formatter is built on each call because SimpleDateFormat instances are not thread-safe
        // to share.
        SimpleDateFormat format = new SimpleDateFormat(Constants.TOKEN_EXPIRES_DATE_FORMAT, Locale.ENGLISH);
        try {
            return format.parse(expires);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * False when getExpires yields null or the expiry is not strictly later than the current time.
     */
    public boolean isValid() {
        Date expires = getExpires();
        return (expires != null && expires.after(new Date()));
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    /**
     * Replaces the raw string; later getExpires and isValid calls parse this new value, so it must
     * match TOKEN_EXPIRES_DATE_FORMAT.
     */
    public void setExpires(String expires) {
        this.expires = expires;
    }
}
