/*
 * Counts the protected blocks in a cube around a location and reports the number to the requesting
 * player without changing the table. run queries once per candidate block and collects the
 * matches. It then copies them into foundBlocks, sends the count, and clears its fields.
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

public class findBlocks implements Runnable {
	
	private Player Sender;
	private Location Loc;
	private int Radius;
	private bProtect plugin;
	
	public findBlocks(bProtect plugin, Player Sender, Location Loc, int Radius) {
		this.Loc = Loc;
		this.Sender = Sender;
		this.Radius = Radius;
		this.plugin = plugin;
	}
		
	public void run() {
		try {
			List<bProtectedBlock> protectedBlocks = new ArrayList<bProtectedBlock>();
			List<bProtectedBlock> foundBlocks = new ArrayList<bProtectedBlock>();
	
			for (int x = Loc.getBlockX() - Radius; x <= Loc.getBlockX() + Radius; x++) {
	            for (int y = Loc.getBlockY() - Radius; y <= Loc.getBlockY() + Radius; y++) {
	                for (int z = Loc.getBlockZ() - Radius; z <= Loc.getBlockZ() + Radius; z++) {
	                	// Only blocks whose x, y and z all differ from the center are checked. For
	                	// example, Radius 1 checks the 8 corners of the 27-cell cube.
	                	if (x != Loc.getBlockX() && y != Loc.getBlockY() && z != Loc.getBlockZ()) {
	    					Block block = Loc.getWorld().getBlockAt(x, y, z);
	
	    		    		String Type = block.getType().toString();
	    		    		int X = block.getX();
	    		    		int Y = block.getY();
	    		    		int Z = block.getZ();
	    		    		String worldName = block.getWorld().getName();
	    		    		// A row matches only when its stored material equals the block's
	    		    		// current material as well as its coordinates and world.
	    		    		PreparedStatement Statement = plugin.getDatabaseClient().ExecuteQuery("SELECT * FROM protected_blocks WHERE material = ? AND x = ? AND y = ? AND z = ? AND world = ?;");
	    			    		Statement.setString(1, Type);
	    			    		Statement.setInt(2, X);
	    			    		Statement.setInt(3, Y);
	    			    		Statement.setInt(4, Z);
	    			    		Statement.setString(5, worldName);
	    			    	ResultSet Row = Statement.executeQuery();
	    				    	
	    			    	if (Row.next()) {
	    			    		// The owner is not read from the row because only the count is
	    			    		// reported.
	    			    		protectedBlocks.add(new bProtectedBlock("", block));
	    			    	}
	    			    	Statement.close();
	    				}
	    			}
			    }
			}
	
			// Every collected entry is copied, so foundBlocks.size() always equals
			// protectedBlocks.size().
			for (bProtectedBlock block : protectedBlocks) {
				foundBlocks.add(block);
			}
				 
			Sender.sendMessage(ChatColor.GRAY + "Found (" + foundBlocks.size() + ") protected blocks within a radius of (" + Radius + ")");
			 
			// Clearing Loc makes a second call to run fail with a NullPointerException instead of
			// rescanning.
			this.Radius = 0;
			this.Sender = null;
			this.Loc = null;
			protectedBlocks = null;
			foundBlocks.clear();
	    } catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
