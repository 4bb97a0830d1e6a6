/*
 * Stops players in protect mode from emptying a bucket whose material name is blacklisted,
 * cancelling the event and telling them. Other players, and buckets not on the list, are not
 * touched.
 */
package alnoria.net.bprotect.listener;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBucketEmptyEvent;

import alnoria.net.bprotect.bProtect;

public class bBucketEmptyEvent implements Listener {
	private bProtect plugin;
	private String BlacklistedItem = ChatColor.GREEN + "[bProtect] Sorry! This item is blacklisted. Therefore will not be protected.";

	public bBucketEmptyEvent(bProtect plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler(priority = EventPriority.MONITOR) 
	public void onPlayerBucketEmpty(PlayerBucketEmptyEvent event) {
		if (plugin.getBlockProtectors().contains(event.getPlayer())) {
			// The bucket's material name, e.g. WATER_BUCKET or LAVA_BUCKET, is what blacklist
			// entries must match; a blacklist holding ALL blocks every bucket.
			String Type = event.getBucket().toString();
			 
			if (plugin.getBlockProtectors().contains(event.getPlayer())) {
				if (plugin.getBadBlocks().contains(Type) || plugin.getBadBlocks().contains("ALL")) {
					event.getPlayer().sendMessage(BlacklistedItem);
					plugin.Log(event.getPlayer().getDisplayName() + " " + BlacklistedItem);
					event.setCancelled(true);
				} 
			}
		}
	}
}
