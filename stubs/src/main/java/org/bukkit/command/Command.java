/* Stand-in for the Bukkit server: only what bProtect calls. */
package org.bukkit.command;

public class Command {
	private String mName;

	public Command(String Name) {
		mName = Name;
	}

	public String getName() {
		return mName;
	}
}
