/*
 * HEADER_BRAND joins the header name and BRAND as one name:value header line.
 */
package brabera.com.brabera.constants;

public abstract class APIConstants {
    public static final String BRAND = "31";
    public static final String HEADER_BRAND = "X-EatOut-Brand:" + BRAND;
}
