package brabera.com.brabera.model;

import com.google.gson.annotations.SerializedName;

/**
 * Exchange rate between points and euros: Currency euros for every Points points.
 */
public class ConversionRate {
    /**
     * Example: Currency 5 and Points 100 make each point worth 0.05 euros. Both stay 0 when absent
     * from the JSON.
     */
    @SerializedName("Currency") private float currency;
    @SerializedName("Points") private float points;

    public float getCurrency() {
        return currency;
    }

    public float getPoints() {
        return points;
    }
}
