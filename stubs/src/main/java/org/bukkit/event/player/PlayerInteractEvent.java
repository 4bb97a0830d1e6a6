/* Stand-in for the Bukkit server: only what bProtect calls. */
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends Event {
	private Action mAction;

	/**
	 * Unlike Bukkit's constructor, no item or clicked face is taken.
	 */
	public PlayerInteractEvent(Player Player, Action Action, Block Block) {
		super(Player, Block);
		mAction = Action;
	}

	public Action getAction() {
		return mAction;
	}

	public Block getClickedBlock() {
		return getBlock();
	}
}
