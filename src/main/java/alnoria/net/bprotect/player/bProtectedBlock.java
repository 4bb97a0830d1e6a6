/*
 * Pairs a world block with the player name recorded as its owner, as built by the radius lookups.
 */
package alnoria.net.bprotect.player;

import org.bukkit.block.Block;

public class bProtectedBlock {

	private String mOwner;
	private Block mBlock;
	
	public bProtectedBlock(String Owner, Block Block) {
		mOwner = Owner;
		mBlock = Block;
	}

	/**
	 * @return the block
	 */
	public Block getBlock() {
		return mBlock;
	}

	/**
	 * @return the player name
	 */
	public String getOwner() {
		return mOwner;
	}
}
