/* Stand-in for the Bukkit server: only what bProtect calls. */
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private Server mServer;
	private File mDataFolder;
	private boolean mEnabled;

	/** Called by the server once it has created the plug-in's main class. */
	public final void init(Server Server, File DataFolder) {
		mServer = Server;
		mDataFolder = DataFolder;
	}

	public Server getServer() {
		return mServer;
	}

	public File getDataFolder() {
		return mDataFolder;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	/** Calls onEnable or onDisable when the state changes. */
	public final void setEnabled(boolean Enabled) {
		if (mEnabled != Enabled) {
			mEnabled = Enabled;
			if (Enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		return false;
	}
}
