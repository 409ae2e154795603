package io.emma.android.model;

import java.io.Serializable;

/**
 * A coupon as listed by the server; read with Gson from the coupon response array.
 */
public class EMMACoupon implements Serializable {

    /**
     * Gson fills these fields by name through reflection. There are no setters, so renaming a
     * field breaks parsing.
     */
    private int id;
    private String code;
    private String title;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }
}
