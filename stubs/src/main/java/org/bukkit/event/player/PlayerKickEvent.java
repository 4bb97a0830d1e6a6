/* Stand-in for the Bukkit server: only what bProtect calls. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerKickEvent extends Event {
	public PlayerKickEvent(Player Player) {
		super(Player, null);
	}
}
