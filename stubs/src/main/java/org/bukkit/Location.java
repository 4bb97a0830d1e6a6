/* Stand-in for the Bukkit server: only what bProtect calls. */
package org.bukkit;

public class Location {
	private World mWorld;
	private int mX, mY, mZ;

	public Location(World World, int X, int Y, int Z) {
		mWorld = World;
		mX = X;
		mY = Y;
		mZ = Z;
	}

	public World getWorld() {
		return mWorld;
	}

	public int getBlockX() {
		return mX;
	}

	public int getBlockY() {
		return mY;
	}

	public int getBlockZ() {
		return mZ;
	}
}
