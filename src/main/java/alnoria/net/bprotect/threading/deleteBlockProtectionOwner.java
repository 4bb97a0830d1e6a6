/*
 * Deletes the protection records placed by one named player in a cube around a location and
 * reports the count to the requesting player. run selects each candidate block with an extra
 * placed_by condition and keeps the matches. It then deletes each match with a DELETE that also
 * filters on placed_by, and clears its fields once the message is sent.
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

public class deleteBlockProtectionOwner implements Runnable {
	
	private Player Sender;
	private String PlayerName;
	private Location Loc;
	private int Radius;
	private bProtect plugin;
	
	public deleteBlockProtectionOwner(bProtect plugin, Player Sender, String PlayerName, Location Loc, int Radius) {
		this.Loc = Loc;
		this.PlayerName = PlayerName;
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
	                	// A block is queried only if its x, y and z all differ from the center, so
	                	// Radius 1 checks 8 of the 27 cells.
	                	if (x != Loc.getBlockX() && y != Loc.getBlockY() && z != Loc.getBlockZ()) {
	    					Block block = Loc.getWorld().getBlockAt(x, y, z);
	
	    		    		String Type = block.getType().toString();
	    		    		int X = block.getX();
	    		    		int Y = block.getY();
	    		    		int Z = block.getZ();
	    		    		String worldName = block.getWorld().getName();
	    		    		PreparedStatement Statement = plugin.getDatabaseClient().ExecuteQuery("SELECT * FROM protected_blocks WHERE material = ? AND x = ? AND y = ? AND z = ? AND world = ? AND placed_by = ?;");
	    			    		Statement.setString(1, Type);
	    			    		Statement.setInt(2, X);
	    			    		Statement.setInt(3, Y);
	    			    		Statement.setInt(4, Z);
	    			    		Statement.setString(5, worldName);
	    			    		// The SELECT compares placed_by with the lowercased name.
	    			    		Statement.setString(6, PlayerName.toLowerCase());
	    			    	ResultSet Row = Statement.executeQuery();
	    				    	
	    			    	if (Row.next()) {
	    			    		// Each match is tagged with PlayerName as given.
	    			    		protectedBlocks.add(new bProtectedBlock(PlayerName, block));
	    			    	}
	    			    	Statement.close();
	    				}
	    			}
			    }
			}
	
			for (bProtectedBlock block : protectedBlocks) {
				// Every entry's owner is PlayerName, so the case-insensitive comparison passes for
				// every collected entry.
				if (block.getOwner().toLowerCase().equals(PlayerName.toLowerCase())) {
					foundBlocks.add(block);
					// placed_by is bound in lowercase, as in the SELECT.
					PreparedStatement Statement = plugin.getDatabaseClient().ExecuteQuery("DELETE FROM protected_blocks WHERE placed_by = ? AND material = ? AND x = ? AND y = ? AND z = ? AND world = ?;");
				 		Statement.setString(1, PlayerName.toLowerCase());
				 		Statement.setString(2, block.getBlock().getType().toString());
				 		Statement.setInt(3, block.getBlock().getX());
				 		Statement.setInt(4, block.getBlock().getY());
				 		Statement.setInt(5, block.getBlock().getZ());
				 		Statement.setString(6, block.getBlock().getWorld().getName());
				 		Statement.executeUpdate();
				 		Statement.close();
				}
			}
				 
			// The count reported is the number of DELETE statements executed, not the rows they
			// affected.
			Sender.sendMessage(ChatColor.GRAY + "Deleted (" + foundBlocks.size() + ") protected blocks within a radius of (" + Radius + ") by the owner of: " + PlayerName);
			 
			// With Loc and PlayerName cleared, a second call to run throws a NullPointerException
			// rather than repeating the work.
			this.Radius = 0;
			this.PlayerName = null;
			this.Sender = null;
			this.Loc = null;
			protectedBlocks = null;
			foundBlocks.clear();
	    } catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
