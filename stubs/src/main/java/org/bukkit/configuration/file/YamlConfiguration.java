/* Stand-in for the Bukkit server: only what bProtect calls. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File File) {
		YamlConfiguration Config = new YamlConfiguration();
		try (Reader In = new FileReader(File)) {
			Config.mValues = new Yaml().load(In);
		} catch (Exception e) {
			// Bukkit ignores a missing file; this prints its trace.
			e.printStackTrace();
		}
		return Config;
	}
}
