/*
 * Acts as the plugin entry point. onEnable builds the empty lists and player queues, reads
 * config.yml from the data folder, opens a DatabaseClient from its MySQL entries, fills the
 * protectable, blacklisted and rank lists, and then registers the five listeners; when it cannot
 * connect, it disables the plugin instead. Every listener and the command handler get this
 * instance and reach that shared state only through the getters, so the lists and queues must
 * exist before registerEvents runs. The two concurrent queues hold
 * the players now in protect mode and in inspect mode, and the getters hand out the live
 * collections rather than copies.
 */
package alnoria.net.bprotect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import alnoria.net.bprotect.command.bCommand;
import alnoria.net.bprotect.config.bConfiguration;
import alnoria.net.bprotect.listener.bBlockBreakEvent;
import alnoria.net.bprotect.listener.bBlockPlaceEvent;
import alnoria.net.bprotect.listener.bBlockSpreadEvent;
import alnoria.net.bprotect.listener.bBucketEmptyEvent;
import alnoria.net.bprotect.listener.bPlayerListener;
import alnoria.net.bprotect.threading.blockCalculator;

public class bProtect extends JavaPlugin {	
	/* Storage */
	private Map<String, bConfiguration> mFiles;
	/**
	 * Holds material names as produced by Material.toString(); an entry ALL makes every type
	 * protectable, as bBlockPlaceEvent checks.
	 */
	private List<String> mBlocks;
	/**
	 * Blacklist checked on block placement and bucket emptying; an entry ALL blacklists every
	 * type.
	 */
	private List<String> mBadBlocks;
	/**
	 * Filled from Ranks.Can-Break and exposed through blockBreakableRanks.
	 */
	private List<String> mRanks;
	
	private DatabaseClient mDatabaseClient;
	
	/* Players */
	private ConcurrentLinkedQueue<Player> mProtectors;
	private ConcurrentLinkedQueue<Player> mInspectors;
	
	/* Threads */
	private blockCalculator mBlockCalculator;

	@SuppressWarnings("unchecked")
	public void onEnable() {
		Log("Written by Jordan Sample!");
		
		Log("Enabling configuration");
		
		// Every collection is created before anything can throw, so the getters still return empty
		// collections if the try block below fails before the lists are read.
		mFiles = new HashMap<String, bConfiguration>();
		mBlocks = new ArrayList<String>();
		mBadBlocks = new ArrayList<String>();
		mRanks = new ArrayList<String>();
		
		mProtectors = new ConcurrentLinkedQueue<Player>();
		mInspectors = new ConcurrentLinkedQueue<Player>();
		
		// Built before the configuration is read and given only the plugin reference.
		mBlockCalculator = new blockCalculator(this);
		
		// Any exception below is printed and swallowed, so the plugin stays enabled with whatever
		// state was set before the throw, and the listeners are registered only if every earlier
		// step succeeded.
		try {
			/* Check data folder */
			if (!this.getDataFolder().exists())
				this.getDataFolder().mkdir();			
			
			/* Protectable blocks configuration */
			bConfiguration Config = new bConfiguration(this, "config.yml");
			
			/* Initiate database connection */
			mDatabaseClient = new DatabaseClient(Config.getConfiguration().getString("MySQL.Host"),
					 Config.getConfiguration().getString("MySQL.Username"),
					 Config.getConfiguration().getString("MySQL.Password"),
					 Config.getConfiguration().getString("MySQL.Database"));
				
			/* Check if MySQL server details valid */		
			if (mDatabaseClient.NoSQLException == false) {
				Log("MySQL Server details invalid!");
				this.getServer().getPluginManager().disablePlugin(this);
				return;
			}
			
			mFiles.put("config.yml", Config);
		
			// On an empty file the three lists keep the empty instances made above; otherwise each
			// is replaced by getList's result for its key, including for a key that is missing.
			if (!Config.isEmpty()) {				
				// The cast is unchecked, which is why onEnable carries the annotation; a
				// non-string entry would only fail later, when a caller reads it as a String.
				mBlocks = (List<String>) Config.getConfiguration().getList("Protectable.Blocks");
				mBadBlocks = (List<String>) Config.getConfiguration().getList("Blacklisted.Blocks");
				mRanks = (List<String>) Config.getConfiguration().getList("Ranks.Can-Break");				
			}
			
			Log("Configuration successfully loaded!");
			Log("Loading events..");
			
			// Runs last so that no listener can fire before the lists and the database client are
			// set.
			registerEvents();
			
			Log("Loading events done!");		
			
		} catch (Exception e) {
			Log("Error!");
			e.printStackTrace();
		}
	}

	/**
	 * Passes every command to bCommand; returning false makes Bukkit show the command's usage
	 * text, as it does for a radius that is not a number.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		try {
			return bCommand.Handle(this, sender, cmd, label, args);
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	/**
	 * Each listener receives this plugin so it can reach the shared lists, queues and database
	 * client; calling this a second time would register duplicate handlers.
	 */
	public void registerEvents() {
		this.getServer().getPluginManager().registerEvents(new bBlockPlaceEvent(this), this);
		this.getServer().getPluginManager().registerEvents(new bPlayerListener(this), this);
		this.getServer().getPluginManager().registerEvents(new bBlockBreakEvent(this), this);
		this.getServer().getPluginManager().registerEvents(new bBlockSpreadEvent(this), this);
		this.getServer().getPluginManager().registerEvents(new bBucketEmptyEvent(this), this);
	}
	
	public void onDisable() {
		try {
			Log("Disabled!");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 
	 * We can use this instead of System.out so we can get logging output thats 
	 * prepended with [bProtect].
	 */
	public void Log(Object Message) {
		// Message must be non-null because toString is called on it.
		Logger.getLogger("Minecraft").info("[bProtect] " + Message.toString());
	}
	
	/**
	 * Gets all the protectable blocks.
	 * 
	 * @return List<String>
	 */
	public List<String> getBlocks() {
		return mBlocks;
	}
	
	/**
	 * Get all the files.
	 * 
	 * @return Map<String, bConfiguration>
	 */
	public Map<String, bConfiguration> getFiles() {
		return mFiles;
	}
	
	/**
	 * Ranks who can break blocks.
	 * 
	 * @return List<String>
	 */
	public List<String> blockBreakableRanks() {
		return mRanks;
	}
	
	/**
	 * Item blacklist.
	 * 
	 * @return List<String>
	 */
	public List<String> getBadBlocks() {
		return mBadBlocks;
	}
	
	/**
	 * List of players in protection.
	 * 
	 * @return ConcurrentLinkedQueue<Player>
	 */
	public ConcurrentLinkedQueue<Player> getBlockProtectors() {
		// Returns the live queue, so callers such as bCommand add and remove players on it
		// directly.
		return mProtectors;
	}
	
	/**
	 * Database client that holds connection details.
	 * 
	 * @return DatabaseClient
	 */
	public DatabaseClient getDatabaseClient() {
		return mDatabaseClient;
	}
	
	/**
	 * Players who are inspecting blocks.
	 * 
	 * @return ConcurrentLinkedQueue<Player>
	 */
	public ConcurrentLinkedQueue<Player> getPlayerInspectors() {
		return mInspectors;
	}
	
	/**
	 * Threading class for retrieving details.
	 * 
	 * @return blockCalculator
	 */
	public blockCalculator getBlockCalculator() {
		return mBlockCalculator;
	}
}
