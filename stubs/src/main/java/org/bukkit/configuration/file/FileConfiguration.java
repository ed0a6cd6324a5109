/* Stand-in for the Bukkit API (stubs/): only the members that the emote plug-ins call. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;

/** Values under dotted paths ("a.b.c" is key c in section b in section a), with defaults to fall back on. */
public abstract class FileConfiguration {
    protected Map<String, Object> root = new LinkedHashMap<>();
    private FileConfiguration defaults;
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    public FileConfigurationOptions options() {
        return options;
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            // Bukkit replaces a non-section value found along the path with a new section, but
            // here such a value fails the cast.
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
        }
        // A null value stays stored under its key here, while Bukkit removes the key when set to
        // null.
        section.put(keys[keys.length - 1], value);
    }

    public void save(File file) throws IOException {
        if (options.copyDefaults() && defaults != null) {
            addMissing(root, defaults.root);
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString());
    }

    public void load(File file) throws IOException, InvalidConfigurationException {
        loadFromString(Files.readString(file.toPath()));
    }

    public abstract String saveToString();

    public abstract void loadFromString(String contents) throws InvalidConfigurationException;

    @SuppressWarnings("unchecked")
    private static Map<String, Object> addMissing(Map<String, Object> into, Map<String, Object> from) {
        from.forEach((key, value) -> {
            Object own = into.get(key);
            if (own == null) {
                into.put(key, value instanceof Map ? addMissing(new LinkedHashMap<>(), (Map<String, Object>) value) : value);
            } else if (own instanceof Map && value instanceof Map) {
                addMissing((Map<String, Object>) own, (Map<String, Object>) value);
            }
        });
        return into;
    }
}
