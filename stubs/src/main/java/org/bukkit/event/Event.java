/* Stand-in for the Bukkit server: only what bProtect calls. */
package org.bukkit.event;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** The server makes a cancelled event's change not happen. */
public abstract class Event {
	private Player mPlayer;
	private Block mBlock;
	private boolean mCancelled;

	protected Event(Player Player, Block Block) {
		mPlayer = Player;
		mBlock = Block;
	}

	public Player getPlayer() {
		return mPlayer;
	}

	public Block getBlock() {
		return mBlock;
	}

	public boolean isCancelled() {
		return mCancelled;
	}

	public void setCancelled(boolean Cancelled) {
		mCancelled = Cancelled;
	}
}
