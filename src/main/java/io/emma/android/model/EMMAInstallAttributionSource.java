package io.emma.android.model;

/**
 * Source of an install attribution campaign; read with Gson from the attribution info response.
 */
public class EMMAInstallAttributionSource {

    /**
     * Gson fills these fields by name, so they must match the response keys.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
