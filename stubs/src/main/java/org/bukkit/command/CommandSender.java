/* Stand-in for the Bukkit server: only what bProtect calls. */
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String Message);
}
