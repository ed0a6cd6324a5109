/* Stand-in for the Bukkit API (stubs/): only the members that the emote plug-ins call. */
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/** A configuration read and written as YAML by SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {
    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setAllowUnicode(true);
        return new Yaml(options).dump(root);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadFromString(String contents) throws InvalidConfigurationException {
        try {
            Object data = new Yaml().load(contents);
            if (data != null && !(data instanceof Map)) {
                throw new InvalidConfigurationException("Top level is not a map", null);
            }
            // Bukkit turns every key into a string, but here SnakeYAML's keys stay as parsed, so
            // get("1") misses a key 1.
            root = data == null ? new LinkedHashMap<>() : (Map<String, Object>) data;
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e.getMessage(), e);
        }
    }
}
