// Bukkit stand-in: YAML read by dotted paths.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private Object root;

    public static FileConfiguration loadConfiguration(File file) {
        FileConfiguration config = new YamlConfiguration();
        try (InputStream in = new FileInputStream(file)) {
            config.root = new Yaml().load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return config;
    }

    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) value = value instanceof Map<?, ?> map ? map.get(key) : null;
        return value;
    }
    public String getString(String path) { return Objects.toString(get(path), null); }
    public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0; }
    /**
     * Converts every element, maps and null included; Bukkit keeps only strings and primitive
     * wrappers.
     */
    public List<String> getStringList(String path) { return get(path) instanceof List<?> l ? l.stream().map(String::valueOf).toList() : List.of(); }
}
