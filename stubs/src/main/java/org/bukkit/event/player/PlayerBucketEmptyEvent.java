/* Stand-in for the Bukkit server: only what bProtect calls. */
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerBucketEmptyEvent extends Event {
	private Material mBucket;

	public PlayerBucketEmptyEvent(Player Player, Block Block, Material Bucket) {
		super(Player, Block);
		mBucket = Bucket;
	}

	public Material getBucket() {
		return mBucket;
	}
}
