// Stand-in for the Paper 1.21 API's org.bukkit.configuration.ConfigurationSection (the server is not served by any registry here).
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Values by dotted path, nested sections for nested maps, keys always strings and kept in file order.
 */
public class ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();

    /**
     * An empty path gives null here, where Bukkit's MemorySection returns the section itself; nor
     * is there any defaults section to fall back on.
     */
    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return map.get(path);
        return map.get(path.substring(0, dot)) instanceof ConfigurationSection section ? section.get(path.substring(dot + 1)) : null;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String key = path.substring(0, dot);
            if (!(map.get(key) instanceof ConfigurationSection)) map.put(key, new ConfigurationSection());
            ((ConfigurationSection) map.get(key)).set(path.substring(dot + 1), value);
        } else if (value == null) {
            map.remove(path);
        } else {
            fill(Map.of(path, value));
        }
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /** The keys of this section, with those of every section below it when deep. */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof ConfigurationSection section) {
                section.getKeys(true).forEach(child -> keys.add(key + "." + child));
            }
        });
        return keys;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    /**
     * Bukkit returns toString() of any non-null value, a list included; here anything but a
     * string, number or boolean gives null.
     */
    public String getString(String path) {
        Object value = get(path);
        return value instanceof String || value instanceof Number || value instanceof Boolean ? value.toString() : null;
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    /**
     * Every non-null element is kept by its toString(), where Bukkit keeps only strings and
     * primitive wrappers.
     */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) values.stream().filter(v -> v != null).forEach(v -> list.add(v.toString()));
        return list;
    }

    public List<Integer> getIntegerList(String path) {
        List<Integer> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            for (Object value : values) {
                if (value instanceof Number number) list.add(number.intValue());
                else if (value instanceof String text && text.matches("-?\\d+")) list.add(Integer.valueOf(text));
            }
        }
        return list;
    }

    /** Adds the entries of a map that SnakeYAML read, keys as they stand, nested maps becoming sections. */
    protected void fill(Map<?, ?> values) {
        values.forEach((key, value) -> {
            if (value instanceof Map<?, ?> child) {
                ConfigurationSection section = new ConfigurationSection();
                section.fill(child);
                map.put(String.valueOf(key), section);
            } else {
                map.put(String.valueOf(key), value);
            }
        });
    }

    /** The section as nested maps, for SnakeYAML to write. */
    protected Map<String, Object> toMap() {
        Map<String, Object> values = new LinkedHashMap<>();
        map.forEach((key, value) -> values.put(key, value instanceof ConfigurationSection section ? section.toMap() : value));
        return values;
    }
}
