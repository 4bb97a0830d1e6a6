/*
 * Handles the four plugin commands, and only for players. bp and bp_inspect toggle the sender's
 * place in the protector or inspector queue, while bp_findblocks and bp_delprotection parse a
 * radius and an optional owner name and hand the work to a Runnable on a new thread. Console
 * senders and argument counts other than one or two fall through to false. bp_delprotection and
 * bp_inspect also require operator status, and a non-op gets false just as for an unknown command.
 */
package alnoria.net.bprotect.command;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import alnoria.net.bprotect.bProtect;
import alnoria.net.bprotect.threading.deleteBlockProtection;
import alnoria.net.bprotect.threading.deleteBlockProtectionOwner;
import alnoria.net.bprotect.threading.findBlocks;
import alnoria.net.bprotect.threading.findBlocksByOwner;

public class bCommand {
	/**
	 * Returns true once a branch has handled the command; false lets Bukkit show the usage text.
	 */
	public static boolean Handle(bProtect plugin, CommandSender sender, Command cmd, String label, String[] args) { 
		if (sender instanceof Player) {
			Player player = (Player)sender;

			/* Toggle block protection mode */
			if (cmd.getName().equalsIgnoreCase("bp")) {
				// Toggle: a player already in the queue is removed and the method returns, so the
				// check below runs only for players who are not members.
				if (plugin.getBlockProtectors().contains(player)) {
					plugin.getBlockProtectors().remove(player);
					player.sendMessage(ChatColor.GOLD + "[bProtect] Block protection disabled!");
					
					return true;
				}
				
				// Always true when reached, because the branch above returns for members.
				if (!plugin.getBlockProtectors().contains(player)) {
					plugin.getBlockProtectors().add(player);
					player.sendMessage(ChatColor.GOLD + "[bProtect] Block protection enabled!");
					
					return true;
				}				
			}
			
			/* Find protected blocks (bp_findblocks <radius> [owner]) */
			if (cmd.getName().equalsIgnoreCase("bp_findblocks")) {
				// Two arguments are radius and owner name, e.g. "bp_findblocks 10 <name>" searches
				// around the player for blocks placed by that name.
				if (args.length == 2) {
					// A non-numeric radius makes parseInt throw NumberFormatException, which
					// bProtect.onCommand turns into the usage text.
					int Radius = Integer.parseInt(args[0]);
					String PlayerName = args[1];
					
					// The location is read here, on the calling thread, so the worker uses the
					// spot where the player stood when the command ran.
					Location PlayerLocation = player.getLocation();
					findBlocksByOwner BlockThread = new findBlocksByOwner(plugin, player, PlayerName, PlayerLocation, Radius);
					Thread Thread = new Thread(BlockThread);
					Thread.start(); /* we want to run this seperately from the server's work */
					
					return true;
				}
				
				// A single argument searches within the radius without filtering by owner.
				if (args.length == 1) {
					int Radius = Integer.parseInt(args[0]);
					Location PlayerLocation = player.getLocation();
					findBlocks BlockThread = new findBlocks(plugin, player, PlayerLocation, Radius); 
					Thread Thread = new Thread(BlockThread);
					Thread.start(); /* we want to run this seperately from the server's work */
					
					return true;
				}
			}
			
			/* Delete block protection (OP only) */
			if (cmd.getName().equalsIgnoreCase("bp_delprotection") && player.isOp()) {
				if (args.length == 2) {
					// Same radius parsing as bp_findblocks, with the same NumberFormatException on
					// bad input.
					int Radius = Integer.parseInt(args[0]);
					String PlayerName = args[1];
					
					Location PlayerLocation = player.getLocation();
					deleteBlockProtectionOwner BlockThread = new deleteBlockProtectionOwner(plugin, player, PlayerName, PlayerLocation, Radius);
					Thread Thread = new Thread(BlockThread);
					Thread.start(); /* we want to run this seperately from the server's work */
					
					return true;
				}
				
				if (args.length == 1) {
					int Radius = Integer.parseInt(args[0]);
					Location PlayerLocation = player.getLocation();
					deleteBlockProtection BlockThread = new deleteBlockProtection(plugin, player, PlayerLocation, Radius); 
					Thread Thread = new Thread(BlockThread);
					Thread.start(); /* we want to run this seperately from the server's work */
				
					return true;
				}			
			}
			
			/* Inspect blocks (OP only) */
			if (cmd.getName().equalsIgnoreCase("bp_inspect") && player.isOp()) {
				// Same toggle pattern as bp, using the inspector queue that bPlayerListener reads
				// on right-clicks.
				if (plugin.getPlayerInspectors().contains(player)) {
					plugin.getPlayerInspectors().remove(player);
					player.sendMessage(ChatColor.BLUE + "[bProtect] Inspecting disabled!");
					
					return true;
				}
				
				if (!plugin.getPlayerInspectors().contains(player)) {
					plugin.getPlayerInspectors().add(player);
					player.sendMessage(ChatColor.BLUE + "[bProtect] Inspecting enabled!");
					
					return true;
				}					
			}
		}
		
		return false;
	}
}
