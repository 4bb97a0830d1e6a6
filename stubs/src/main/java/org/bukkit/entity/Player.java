/* Stand-in for the Bukkit server: only what bProtect calls. */
package org.bukkit.entity;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private String mName;
	private boolean mOp;
	private Location mLocation;

	public Player(String Name, boolean Op, Location Location) {
		mName = Name;
		mOp = Op;
		mLocation = Location;
	}

	public String getName() {
		return mName;
	}

	public String getDisplayName() {
		return mName;
	}

	public boolean isOp() {
		return mOp;
	}

	public Location getLocation() {
		return mLocation;
	}

	public void teleport(Location Location) {
		mLocation = Location;
	}

	/** The player's screen is this console: each message is printed behind the player's name. */
	public void sendMessage(String Message) {
		System.out.println("[" + mName + "] " + ChatColor.stripColor(Message));
	}
}
