/* Stand-in for the Bukkit server: only what bProtect calls. */
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_BLOCK
}
