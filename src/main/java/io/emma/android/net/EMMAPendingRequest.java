package io.emma.android.net;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A map kept as two parallel lists. Index i of keys matches index i of values, and each put
 * appends to both; get, put and removeKey hold the map's lock, so the pairs stay matched.
 */
public class EMMAPendingRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> keys;
    private List<EMMARequestDetails> values;

    public EMMAPendingRequest() {
        keys = Collections.synchronizedList(new ArrayList<String>());
        values = Collections.synchronizedList(new ArrayList<EMMARequestDetails>());
    }

    public int size() {
        return keys.size();
    }

    /**
     * A key may be put more than once; get and removeKey act only on its first entry.
     */
    public boolean containsKey(String key) {
        return keys.contains(key);
    }

    public synchronized EMMARequestDetails get(String key) {
        final int indexOf = keys.indexOf(key);
        if (indexOf == -1) {
            return null;
        }
        return values.get(indexOf);
    }

    public synchronized void put(String key, EMMARequestDetails details) {
        keys.add(key);
        values.add(details);
    }

    public synchronized void removeKey(String key) {

        final int indexOf = keys.indexOf(key);
        if (indexOf >= 0) {
            keys.remove(indexOf);
            // Guards the case where the two lists have drifted to different lengths.
            if (values.size() > indexOf) {
                values.remove(indexOf);
            }
        }
    }

    /**
     * Both accessors return the live lists, not copies, so changing them from outside can break
     * the index pairing.
     */
    public List<String> keys() {
        return keys;
    }

    public List<EMMARequestDetails> requests() {
        return values;
    }

    public synchronized void clear() {
        keys.clear();
        values.clear();
    }
}
