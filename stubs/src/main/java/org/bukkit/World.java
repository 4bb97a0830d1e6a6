/* Stand-in for the Bukkit server: only what bProtect calls. */
package org.bukkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.block.Block;

public class World {
	private String mName;
	private Map<String, Block> mBlocks = new ConcurrentHashMap<String, Block>();

	public World(String Name) {
		mName = Name;
	}

	public String getName() {
		return mName;
	}

	/** A spot where nothing was put holds AIR. */
	public Block getBlockAt(int X, int Y, int Z) {
		return mBlocks.computeIfAbsent(X + " " + Y + " " + Z, Key -> new Block(this, X, Y, Z));
	}
}
