/* Stand-in for the Bukkit server: only what bProtect calls. */
package org.bukkit;

public enum Material {
	AIR, STONE, COBBLESTONE, DIRT, GRASS, TNT, WATER, LAVA, WATER_BUCKET, LAVA_BUCKET
}
