/* Stand-in for the Bukkit server: only what bProtect calls. */
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private World mWorld;
	private int mX, mY, mZ;
	private Material mType = Material.AIR;

	public Block(World World, int X, int Y, int Z) {
		mWorld = World;
		mX = X;
		mY = Y;
		mZ = Z;
	}

	public Material getType() {
		return mType;
	}

	/**
	 * Only the stored type changes; Bukkit's setType(Material) also applies physics.
	 */
	public void setType(Material Type) {
		mType = Type;
	}

	public World getWorld() {
		return mWorld;
	}

	public int getX() {
		return mX;
	}

	public int getY() {
		return mY;
	}

	public int getZ() {
		return mZ;
	}
}
