/* Stand-in for the Bukkit server: only what bProtect calls. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class BlockPlaceEvent extends Event {
	public BlockPlaceEvent(Block Block, Player Player) {
		super(Player, Block);
	}
}
