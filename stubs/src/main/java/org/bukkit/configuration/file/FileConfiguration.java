/* Stand-in for the Bukkit server: only what bProtect calls. */
package org.bukkit.configuration.file;

import java.util.List;
import java.util.Map;

public class FileConfiguration {
	protected Object mValues;

	/** A dotted path such as MySQL.Host goes down one YAML map a key; a missing key gives null. */
	private Object get(String Path) {
		Object Value = mValues;
		for (String Key : Path.split("\\.")) {
			Value = Value instanceof Map ? ((Map<?, ?>) Value).get(Key) : null;
		}
		return Value;
	}

	public String getString(String Path) {
		Object Value = get(Path);
		return Value == null ? null : Value.toString();
	}

	public List<?> getList(String Path) {
		Object Value = get(Path);
		return Value instanceof List ? (List<?>) Value : null;
	}
}
