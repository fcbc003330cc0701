/*
 * Compares two JSON trees recursively. Objects match by key set and per-key value, whatever the
 * key order. Arrays match element by element. Numbers match by double value. Anything else matches
 * with equals, and two nulls match.
 */
package app.ads.json;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tells whether an impression repeats the last payload.
 */
public final class ImpressionChecker {

    private ImpressionChecker() {
    }

    /**
     * True when payload is non-null and holds the same content as data (key order ignored).
     */
    public static boolean isDuplicate(JSONObject data, JSONObject payload) {
        return payload != null && same(data, payload);
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof JSONObject && b instanceof JSONObject) {
            JSONObject x = (JSONObject) a;
            JSONObject y = (JSONObject) b;
            // Equal sizes, plus every key of x being found in y, means the key sets are the same,
            // so y's keys need no second pass.
            if (x.length() != y.length()) {
                return false;
            }
            Iterator<String> keys = x.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!y.has(key) || !same(x.opt(key), y.opt(key))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof JSONArray && b instanceof JSONArray) {
            JSONArray x = (JSONArray) a;
            JSONArray y = (JSONArray) b;
            if (x.length() != y.length()) {
                return false;
            }
            for (int i = 0; i < x.length(); i++) {
                if (!same(x.opt(i), y.opt(i))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof Number && b instanceof Number) {
            // Compared as doubles, so for example the Integer 1 and the Double 1.0 count as the
            // same value.
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }
}
