/*
 * Wraps one YAML file in the plugin's data folder. The constructor loads the file when it exists
 * or creates it empty otherwise, and isEmpty tells callers whether the file has any content before
 * they read keys through getConfiguration.
 */
package alnoria.net.bprotect.config;

import java.io.File;
import java.io.FileInputStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class bConfiguration {
	private File mFile;
	private FileConfiguration mConfig;
	
	/**
	 * When the file did not exist, it is created and loaded empty, so every key reads as null; I/O
	 * errors are printed and leave the fields as far as they were set.
	 */
	public bConfiguration(JavaPlugin Plugin, String FileName) {
		try {
			mFile = new File(Plugin.getDataFolder(), FileName);
			
			if (mFile.exists()) {
				mConfig = YamlConfiguration.loadConfiguration(mFile);
			} else {
				mFile.createNewFile();
				mConfig = YamlConfiguration.loadConfiguration(mFile);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Getting the configuration file itself.
	 * 
	 * @return File
	 */
	public File getFile() {
		return mFile;
	}
	
	/**
	 * Getting the file configuration. So you can add paths, strings, booleans etc.
	 * 
	 * @return FileConfiguration
	 */
	public FileConfiguration getConfiguration() {
		return mConfig;
	}

	/**
	 * Simple check to see if the file has no content (empty).
	 * 
	 * @return Boolean
	 */
	public Boolean isEmpty() {
		try (FileInputStream fis = new FileInputStream(mFile)) {
			// available() on a file stream reports the bytes left, so 0 means a zero-length file;
			// a missing or unreadable file also counts as empty through the catch.
			if (fis.available() == 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return true;
		}
	}
}
