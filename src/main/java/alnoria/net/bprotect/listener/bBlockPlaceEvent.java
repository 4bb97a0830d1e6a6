/*
 * Records a newly placed block as protected when its player is in protect mode. The type must be
 * in the protectable list (or the list holds ALL) and must not be in the blacklist (or the
 * blacklist holds ALL). A row with material, lowercased owner name, coordinates and world is then
 * written to protected_blocks. Players outside protect mode place blocks with no check at all.
 */
package alnoria.net.bprotect.listener;

import java.sql.PreparedStatement;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

import alnoria.net.bprotect.bProtect;

public class bBlockPlaceEvent implements Listener {
	private bProtect plugin;
	private String CannotProtect = ChatColor.RED + "[bProtect] You cannot protect this block!";
	private String SuccessBlockProtect = ChatColor.BLUE + "[bProtect] You have successfully protected the block: ";
	private String BlacklistedItem = ChatColor.GREEN + "[bProtect] Sorry! This item is blacklisted. Therefore will not be protected.";
	
	public bBlockPlaceEvent(bProtect plugin) {
		this.plugin = plugin;
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onBlockPlace(BlockPlaceEvent event) {
		try {
			String Type = event.getBlock().getType().toString(); /* Block type */
			int X = event.getBlock().getX(); /* X Co-ordinate */
			int Y = event.getBlock().getY(); /* Y Co-ordinate */
			int Z = event.getBlock().getZ(); /* Z Co-ordinate */
			String world = event.getBlock().getWorld().getName();
			
			/* Only players in "block protect mode" may protect blocks! */
			if (plugin.getBlockProtectors().contains(event.getPlayer())) {
				// Not protectable: the player is told, but the block is still placed and no row is
				// written.
				if (!plugin.getBlocks().contains(Type) && !plugin.getBlocks().contains("ALL")) {
					event.getPlayer().sendMessage(CannotProtect);
					plugin.Log(event.getPlayer().getDisplayName() + " " + CannotProtect);
				} else if (plugin.getBadBlocks().contains(Type) || plugin.getBadBlocks().contains("ALL")) {
					event.getPlayer().sendMessage(BlacklistedItem);
					plugin.Log(event.getPlayer().getDisplayName() + " " + BlacklistedItem);
					event.setCancelled(true);
				} else {
					// Inserts without looking for an existing row at the same position.
					PreparedStatement bStatement = plugin.getDatabaseClient().ExecuteQuery("INSERT INTO protected_blocks (material, placed_by, x, y, z, world) VALUES (?, ?, ?, ?, ?, ?)");
					bStatement.setString(1, Type);
					// Lowercased so the comparisons in the break and interact listeners match
					// whatever the name's case.
					bStatement.setString(2, event.getPlayer().getName().toLowerCase());
					bStatement.setInt(3, X);
					bStatement.setInt(4, Y);
					bStatement.setInt(5, Z);
					bStatement.setString(6, world);
					bStatement.execute(); /* Store the protected block */
					bStatement.close();
				
					event.getPlayer().sendMessage(SuccessBlockProtect + Type);
					plugin.Log(event.getPlayer().getDisplayName() + " " + SuccessBlockProtect + Type);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
