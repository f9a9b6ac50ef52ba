/*
 * A map from string keys to values: getValue returns null for a key that was never set, and
 * setValue overwrites any earlier value.
 */
package brilato.consensusmodel;

import java.util.HashMap;
import java.util.Map;

public class Configuration {

    private final Map<String, Object> values = new HashMap<>();

    public Object getValue(String key) {
        return values.get(key);
    }

    public void setValue(String key, Object value) {
        values.put(key, value);
    }
}
