/*
 * Counts the protected blocks placed by one named player in a cube around a location and reports
 * the number to the requesting player. run queries each candidate block with an extra placed_by
 * condition and collects the matches. It filters them by owner into foundBlocks, sends the count,
 * and clears its fields.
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

public class findBlocksByOwner implements Runnable {
	
	private Player Sender;
	private String PlayerName;
	private Location Loc;
	private int Radius;
	private bProtect plugin;
	
	public findBlocksByOwner(bProtect plugin, Player Sender, String PlayerName, Location Loc, int Radius) {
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
	                	// A block is queried only if all three of its coordinates differ from the
	                	// center. With Radius 2, that is 64 of the 125 cells.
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
	    			    		// placed_by is compared with the lowercased name, so a name given
	    			    		// as Steve matches rows stored as steve.
	    			    		Statement.setString(6, PlayerName.toLowerCase());
	    			    	ResultSet Row = Statement.executeQuery();
	    				    	
	    			    	if (Row.next()) {
	    			    		// Each match is tagged with PlayerName as given rather than the
	    			    		// stored placed_by value.
	    			    		protectedBlocks.add(new bProtectedBlock(PlayerName, block));
	    			    	}
	    			    	Statement.close();
	    				}
	    			}
			    }
			}
	
			for (bProtectedBlock block : protectedBlocks) {
				// Every entry's owner is PlayerName, so this comparison passes for every collected
				// entry and foundBlocks ends up the same size as protectedBlocks.
				if (block.getOwner().toLowerCase().equals(PlayerName.toLowerCase())) {
					foundBlocks.add(block);
				}
			}
				 
			Sender.sendMessage(ChatColor.GRAY + "Found (" + foundBlocks.size() + ") protected blocks within a radius of (" + Radius + ") by the owner of: " + PlayerName);
			 
			// With Loc and PlayerName cleared, calling run again throws a NullPointerException
			// rather than rescanning.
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
