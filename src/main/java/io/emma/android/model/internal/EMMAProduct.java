/*
 * Holds one ordered product with its price and quantity stored as Float.toString text. toMap turns
 * it into the server keys product_name, product_id, quantity and price, plus an extras JSON object
 * when extras is non-null.
 */
package io.emma.android.model.internal;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EMMAProduct {
    private String productId;
    private String productName;
    private String price;
    private String qty;
    private Map<String, String> extras;

    /**
     * Price 2.5f and qty 3f, for example, are stored as "2.5" and "3.0".
     */
    public EMMAProduct(String id, String productName, float price, float qty, Map<String, String> extras){
        this.productId = id;
        this.productName = productName;
        this.price = Float.toString(price);
        this.qty = Float.toString(qty);
        this.extras = extras;
    }

    public Map<String, Object> toMap(){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("product_name", this.productName);
        map.put("product_id", this.productId);
        map.put("quantity", this.qty);
        map.put("price", this.price);

        if(this.extras != null)
            map.put("extras", new JSONObject(this.extras));

        return map;
    }

}
