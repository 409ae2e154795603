/*
 * Collects an order and its products, then turns them into a map of server keys, with the products
 * as a JSON array and the extras as a JSON object. Prices and quantities are stored as text
 * produced by Float.toString.
 */
package io.emma.android.model.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EMMAOrder {
    private String orderId;
    private String customerId;
    private String totalPrice;
    private String coupon;
    private Map<String, String> extras;
    private ArrayList<EMMAProduct> products;

    /**
     * The total is kept as text, so 10f becomes "10.0" and 9.5f becomes "9.5". The product list
     * starts empty.
     */
    public EMMAOrder(String orderId, String customerId, float totalPrice, String coupon, Map<String, String> extras){
        this.orderId = orderId;
        this.customerId = customerId;
        this.totalPrice = Float.toString(totalPrice);
        this.coupon = coupon;
        this.extras = extras;

        this.products = new ArrayList<EMMAProduct>();
    }

    /**
     * This method takes quantity before price, while the EMMAProduct constructor takes price
     * before quantity, so the call passes them in swapped order to match.
     */
    public void addProduct(String id, String productName, float quantity, float price, Map<String, String> extras){
        EMMAProduct product = new EMMAProduct(id, productName, price, quantity, extras);

        this.products.add(product);
    }

    /**
     * orderid, price and products are always present; customerid, cupon and extras are left out
     * when they are null. Each product map is wrapped in a JSONObject before being added to the
     * array.
     */
    public Map<String, Object> toMap(){
        List<JSONObject> jsonProducts = new ArrayList<JSONObject>();

        for (EMMAProduct product : products) {
            JSONObject jsonProduct = new JSONObject(product.toMap());

            jsonProducts.add(jsonProduct);
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderid", this.orderId);

        if(this.customerId != null)
            map.put("customerid", this.customerId);

        map.put("price", this.totalPrice);
        map.put("products", new JSONArray(jsonProducts));

        if(this.coupon != null)
            map.put("cupon", this.coupon);

        if(this.extras != null)
            map.put("extras", new JSONObject(this.extras));

        return map;
    }
}
