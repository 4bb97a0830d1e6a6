/* Stand-in for the Bukkit server: only what bProtect calls. */
package org.bukkit.plugin;

public interface Plugin {
}
