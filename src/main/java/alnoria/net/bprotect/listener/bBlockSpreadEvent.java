/*
 * Keeps protection rows in step when a block spreads onto a protected position. If a DIRT row
 * exists at the event block's coordinates and world, every row at that position is rewritten to
 * GRASS, so later lookups by the block's current material still find it.
 */
package alnoria.net.bprotect.listener;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockSpreadEvent;

import alnoria.net.bprotect.bProtect;

public class bBlockSpreadEvent implements Listener {
	private bProtect plugin;
	
	public bBlockSpreadEvent(bProtect plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler(priority = EventPriority.MONITOR) 
	public void onBlockSpread(BlockSpreadEvent event) {
		try {
			Block block = event.getBlock();
			int X = block.getX();
			int Y = block.getY();
			int Z = block.getZ();
			String world = block.getWorld().getName();
			
			PreparedStatement Statement = plugin.getDatabaseClient().ExecuteQuery("SELECT * FROM protected_blocks WHERE material = ? AND x = ? AND y = ? AND z = ? AND world = ?;");
			// Only DIRT rows are looked up; a spread at a position protected under any other
			// material leaves its rows alone.
			Statement.setString(1, "DIRT");
			Statement.setInt(2, X);
			Statement.setInt(3, Y);
			Statement.setInt(4, Z);
			Statement.setString(5, world);
			ResultSet Row = Statement.executeQuery();
		
			// Runs once per matching row, and each pass rewrites every row at the position;
			// repeats only apply the same update again.
			while (Row.next()) {
				// Matches on position and world only, not material, so every row at this spot
				// becomes GRASS.
				PreparedStatement bStatement = plugin.getDatabaseClient().ExecuteQuery("UPDATE protected_blocks SET material = 'GRASS' WHERE x = ? AND y = ? AND z = ? AND world = ?;");
				bStatement.setInt(1, X);
				bStatement.setInt(2, Y);
				bStatement.setInt(3, Z);
				bStatement.setString(4, world);
				bStatement.execute(); /* Protected dirt turned into grass */				
				bStatement.close();
			}
			Statement.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
