/*
 * Removes players from both mode queues when they quit or are kicked, so the queues keep no
 * players who have left, and answers right-clicks from inspectors. An inspector's right-click on a
 * block looks up its protection row and reports the owner or that there is none. The click is
 * cancelled whatever the lookup found, so inspecting a block never uses it.
 */
package alnoria.net.bprotect.listener;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import alnoria.net.bprotect.bProtect;

public class bPlayerListener implements Listener {
	private bProtect plugin;
	private String OwnedBy = ChatColor.LIGHT_PURPLE + "This block is owned by: ";
	private String NoOwner = ChatColor.RED + "This block has no owner ";
	
	public bPlayerListener(bProtect plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerQuit(PlayerQuitEvent event) {
		// remove leaves the queue unchanged for a player who is not in it.
		plugin.getBlockProtectors().remove(event.getPlayer());
        plugin.getPlayerInspectors().remove(event.getPlayer());	
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerKick(PlayerKickEvent event) {		
        // Same cleanup as on quit.
        plugin.getBlockProtectors().remove(event.getPlayer());
        plugin.getPlayerInspectors().remove(event.getPlayer());	
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerInteract(PlayerInteractEvent event) {
		try {
			// Only right-clicks on a block take this path; clicks in the air have no clicked
			// block.
			if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
				if (plugin.getPlayerInspectors().contains(event.getPlayer())) {
					Block block = event.getClickedBlock();
					
					String Type = block.getType().toString();
					int X = block.getX();
					int Y = block.getY();
					int Z = block.getZ();
					String world = block.getWorld().getName();
					
					// Same lookup as the break listener: current material, coordinates and world.
					PreparedStatement Statement = plugin.getDatabaseClient().ExecuteQuery("SELECT * FROM protected_blocks WHERE material = ? AND x = ? AND y = ? AND z = ? AND world = ?;");
					Statement.setString(1, Type);
					Statement.setInt(2, X);
					Statement.setInt(3, Y);
					Statement.setInt(4, Z);
					Statement.setString(5, world);
					ResultSet Row = Statement.executeQuery();
					
					// Reads only the first row, and shows the owner only to that owner or an
					// operator; any other inspector gets no message for a protected block.
					if (Row.next()) {
						if(Row.getString("placed_by").equals(event.getPlayer().getName().toLowerCase()) || event.getPlayer().isOp()) {
							event.getPlayer().sendMessage(OwnedBy + Row.getString("placed_by"));
							plugin.Log(event.getPlayer().getDisplayName() + " " + OwnedBy + Row.getString("placed_by"));
						}
					} else {
						event.getPlayer().sendMessage(NoOwner);
						plugin.Log(event.getPlayer().getDisplayName() + " " + NoOwner);
					}
					Statement.close();
					
					// Cancels every inspector right-click whatever the lookup found; an exception
					// thrown before this line skips the cancel.
					event.setCancelled(true);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
