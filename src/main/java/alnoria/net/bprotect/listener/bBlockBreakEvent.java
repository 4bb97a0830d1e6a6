/*
 * On every block break, looks up the broken block's material, coordinates and world in
 * protected_blocks. If a row exists, a breaker who is neither owner nor operator is refused and
 * the event is cancelled. Otherwise the breaker is told they broke a protected block and the row
 * is deleted. A database error cancels the break, and a break that is already cancelled is left
 * alone. Ownership compares the stored placed_by with the player's lowercased name, which
 * matches how bBlockPlaceEvent stores it.
 */
package alnoria.net.bprotect.listener;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

import alnoria.net.bprotect.bProtect;

public class bBlockBreakEvent implements Listener {
	private bProtect plugin;
	private String BrokenProtection = ChatColor.AQUA + "[bProtect] You have broken your own protected block!";
	private String AccessDeniedBreak = ChatColor.RED  + "[bProtect] You are not the owner of this protected block!";
	
	public bBlockBreakEvent(bProtect plugin) {
		this.plugin = plugin;
	}

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onBlockBreak(BlockBreakEvent event) {
		try {
			// Uses the material name as bBlockPlaceEvent stored it, so a block whose type has
			// changed since placement no longer matches its row.
			String Type = event.getBlock().getType().toString();
			int X = event.getBlock().getX();
			int Y = event.getBlock().getY();
			int Z = event.getBlock().getZ();
			String world = event.getBlock().getWorld().getName();
			
			// The returned PreparedStatement still has five placeholders, bound in order below as
			// material, x, y, z and world.
			PreparedStatement Statement = plugin.getDatabaseClient().ExecuteQuery("SELECT * FROM protected_blocks WHERE material = ? AND x = ? AND y = ? AND z = ? AND world = ?;");
			Statement.setString(1, Type);
			Statement.setInt(2, X);
			Statement.setInt(3, Y);
			Statement.setInt(4, Z);
			Statement.setString(5, world);
			ResultSet Row = Statement.executeQuery();
				
			// An unprotected block yields no rows, so the break goes ahead untouched.
			while (Row.next()) {
				// Operators never take the refusal branch, whoever placed the block.
				if (!Row.getString("placed_by").equals(event.getPlayer().getName().toLowerCase()) && event.getPlayer().isOp() != true) {
					event.getPlayer().sendMessage(AccessDeniedBreak);
					plugin.Log(event.getPlayer().getDisplayName() + " " + AccessDeniedBreak);
					event.setCancelled(true);
				} else {
					event.getPlayer().sendMessage(BrokenProtection);
					plugin.Log(event.getPlayer().getDisplayName() + " " + BrokenProtection);
						
					// Deletes every row matching the same five values, so duplicate rows for one
					// block all go at once.
					Statement = plugin.getDatabaseClient().ExecuteQuery("DELETE FROM protected_blocks WHERE material = ? AND x = ? AND y = ? AND z = ? AND world = ?;");
					Statement.setString(1, Type);
					Statement.setInt(2, X);
					Statement.setInt(3, Y);
					Statement.setInt(4, Z);
					Statement.setString(5, world);
					Statement.executeUpdate(); /* Execute update for DB */	
					Statement.close();
				}
			}
			Row.getStatement().close();
			
		} catch (Exception e) {
			event.setCancelled(true);
			e.printStackTrace();
		}
	}
}
