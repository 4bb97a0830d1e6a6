/*
 * Deletes every protection record in a cube around a location and tells the requesting player how
 * many were removed. run first collects matching blocks with one SELECT per candidate. It then
 * issues one DELETE per collected block, sends the count to the sender, and clears its fields.
 */
package alnoria.net.bprotect.threading;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

import alnoria.net.bprotect.bProtect;
import alnoria.net.bprotect.player.bProtectedBlock;

public class deleteBlockProtection implements Runnable {
	
	private Player Sender;
	private Location Loc;
	private int Radius;
	private bProtect plugin;
	
	public deleteBlockProtection(bProtect plugin, Player Sender, Location Loc, int Radius) {
		this.Loc = Loc;
		this.Sender = Sender;
		this.Radius = Radius;
		this.plugin = plugin;
	}
		
	public void run() {
		try {
			List<bProtectedBlock> protectedBlocks = new ArrayList<bProtectedBlock>();
	
			for (int x = Loc.getBlockX() - Radius; x <= Loc.getBlockX() + Radius; x++) {
	            for (int y = Loc.getBlockY() - Radius; y <= Loc.getBlockY() + Radius; y++) {
	                for (int z = Loc.getBlockZ() - Radius; z <= Loc.getBlockZ() + Radius; z++) {
	                	// This is the same filter as blockCalculator: all three coordinates must
	                	// differ from the center. With Radius 2, each axis has 5 values and 4 of
	                	// them pass, so 64 of the 125 cells are queried.
	                	if (x != Loc.getBlockX() && y != Loc.getBlockY() && z != Loc.getBlockZ()) {
	    					Block block = Loc.getWorld().getBlockAt(x, y, z);
	
	    		    		String Type = block.getType().toString();
	    		    		int X = block.getX();
	    		    		int Y = block.getY();
	    		    		int Z = block.getZ();
	    		    		String worldName = block.getWorld().getName();
	    		    		PreparedStatement Statement = plugin.getDatabaseClient().ExecuteQuery("SELECT * FROM protected_blocks WHERE material = ? AND x = ? AND y = ? AND z = ? AND world = ?;");
	    			    		Statement.setString(1, Type);
	    			    		Statement.setInt(2, X);
	    			    		Statement.setInt(3, Y);
	    			    		Statement.setInt(4, Z);
	    			    		Statement.setString(5, worldName);
	    			    	ResultSet Row = Statement.executeQuery();
	    				    	
	    			    	if (Row.next()) {
	    			    		// The owner is left empty because the delete uses only the block's
	    			    		// material, position and world.
	    			    		protectedBlocks.add(new bProtectedBlock("", block));
	    			    	}
	    			    	Statement.close();
	    				}
	    			}
			    }
			}
	
			for (bProtectedBlock block : protectedBlocks) {
				// The material is read again here, so the delete removes the row found above only
				// while the block still has that type.
				PreparedStatement Statement = plugin.getDatabaseClient().ExecuteQuery("DELETE FROM protected_blocks WHERE material = ? AND x = ? AND y = ? AND z = ? AND world = ?;");
			 		Statement.setString(1, block.getBlock().getType().toString());
			 		Statement.setInt(2, block.getBlock().getX());
			 		Statement.setInt(3, block.getBlock().getY());
			 		Statement.setInt(4, block.getBlock().getZ());
			 		Statement.setString(5, block.getBlock().getWorld().getName());
			 		Statement.executeUpdate();
			 		Statement.close();
			}
				 
			// The count is the number of blocks found by the SELECT phase, not the rows reported
			// by executeUpdate.
			Sender.sendMessage(ChatColor.GRAY + "Deleted (" + protectedBlocks.size() + ") protected blocks within a radius of (" + Radius + ")");
			 
			// With Loc cleared, a second call to run on this instance throws a
			// NullPointerException in the loop instead of repeating the work.
			this.Radius = 0;
			this.Sender = null;
			this.Loc = null;
			protectedBlocks = null;
	    } catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
