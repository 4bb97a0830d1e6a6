/* Stand-in for the Bukkit server: only what bProtect calls. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public class BlockSpreadEvent extends Event {
	public BlockSpreadEvent(Block Block) {
		super(null, Block);
	}
}
