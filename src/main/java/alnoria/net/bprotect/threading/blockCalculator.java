/*
 * Finds the blocks around a location and checks each against the protected_blocks table, returning
 * the matches with their recorded owner. getProtectedBlocksWithinRadius builds on
 * getBlocksWithinRadius and runs one query per candidate block through the plugin's database
 * client.
 */
package alnoria.net.bprotect.threading;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;

import alnoria.net.bprotect.bProtect;
import alnoria.net.bprotect.player.bProtectedBlock;

public class blockCalculator {
	
	private bProtect plugin;
	
	public blockCalculator(bProtect bProtect) {
		plugin = bProtect;
	}
	
	/**
	 * The scan covers the cube from the center minus Radius to the center plus Radius on each
	 * axis, but a block is kept only if its x, y and z all differ from the center. With Radius 1
	 * that keeps the 8 corner cells of 27, and a Radius of 0 or less gives an empty list.
	 */
	public List<Block> getBlocksWithinRadius(Location Loc, int Radius) {
		List<Block> Blocks = new ArrayList<Block>();
		
        for (int x = Loc.getBlockX() - Radius; x <= Loc.getBlockX() + Radius; x++) {
            for (int y = Loc.getBlockY() - Radius; y <= Loc.getBlockY() + Radius; y++) {
                for (int z = Loc.getBlockZ() - Radius; z <= Loc.getBlockZ() + Radius; z++) {
                	if (x != Loc.getBlockX() && y != Loc.getBlockY() && z != Loc.getBlockZ()) {
                		Blocks.add(Loc.getWorld().getBlockAt(x, y, z));
                	}
                }
            }
        }
        
        return Blocks;
	}
	
	public List<bProtectedBlock> getProtectedBlocksWithinRadius(Location Loc, int Radius) {
		List<bProtectedBlock> protectedBlocks = new ArrayList<bProtectedBlock>();
		List<Block> normalBlocks = getBlocksWithinRadius(Loc, Radius);

		try {
			for (Block block : normalBlocks) {
				String Type = block.getType().toString();
	    		int X = block.getX();
	    		int Y = block.getY();
	    		int Z = block.getZ();
	    		String worldName = block.getWorld().getName();
				// A row matches only when its stored material equals the block's current material
				// as well as its coordinates and world.
				PreparedStatement Statement = plugin.getDatabaseClient().ExecuteQuery("SELECT * FROM protected_blocks WHERE material = ? AND x = ? AND y = ? AND z = ? AND world = ?;");
		    		Statement.setString(1, Type);
		    		Statement.setInt(2, X);
		    		Statement.setInt(3, Y);
		    		Statement.setInt(4, Z);
		    		Statement.setString(5, worldName);
		    	ResultSet Row = Statement.executeQuery();
			    	
		    	if (Row.next()) {
		    		protectedBlocks.add(new bProtectedBlock(Row.getString("placed_by"), block));
		    	}
		    	Statement.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return protectedBlocks;
			
	}
}
