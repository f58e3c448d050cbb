// Stand-in for the Bukkit API, holding only what HypLoot calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** The top-level keys of a YAML file; a file that does not exist gives an empty configuration. */
public class FileConfiguration {
	private Map<String, Object> values = new HashMap<>();

	public FileConfiguration(File file) {
		if (!file.exists())
			return;
		try (InputStream in = new FileInputStream(file)) {
			Map<String, Object> loaded = new Yaml().load(in);
			if (loaded != null)
				values = loaded;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(values.get(path));
	}

	public int getInt(String path) {
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public String getString(String path) {
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}
}
