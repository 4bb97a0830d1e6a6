/*
 * Stand-in for the Bukkit server: only what bProtect calls. It loads each plug-in jar named on the
 * command line by its plugin.yml, keeps one world named "world" and the players who joined, and
 * plays the actions it reads one a line from standard input (listed in the README), firing the
 * events a real server fires. Log records and every message a player or the console gets are printed.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	/** Held here, so the logger that plug-ins look up keeps this handler. */
	private static Logger mLog = Logger.getLogger("Minecraft");

	static {
		mLog.setUseParentHandlers(false);
		mLog.addHandler(new Handler() {
			public void publish(LogRecord Record) {
				System.out.println("[" + Record.getLevel() + "] " + ChatColor.stripColor(Record.getMessage()));
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	private File mPluginFolder;
	private PluginManager mPluginManager = new PluginManager();
	private World mWorld = new World("world");
	private Map<String, Player> mPlayers = new HashMap<String, Player>();
	private List<JavaPlugin> mPlugins = new ArrayList<JavaPlugin>();
	private Map<String, JavaPlugin> mCommands = new HashMap<String, JavaPlugin>();
	private Map<String, String> mUsages = new HashMap<String, String>();
	private CommandSender mConsole = Message -> System.out.println("[console] " + ChatColor.stripColor(Message));

	public Server(File PluginFolder) {
		mPluginFolder = PluginFolder;
	}

	public static void main(String[] Args) throws Exception {
		Server Server = new Server(new File("plugins"));
		for (String Jar : Args) {
			Server.loadPlugin(new File(Jar));
		}
		BufferedReader In = new BufferedReader(new InputStreamReader(System.in));
		String Line;
		while ((Line = In.readLine()) != null && !Line.trim().equals("stop")) {
			Server.perform(Line);
		}
		Server.stop();
	}

	public PluginManager getPluginManager() {
		return mPluginManager;
	}

	public World getWorld(String Name) {
		// This stub has one world only, so every name but world gives null.
		return mWorld.getName().equals(Name) ? mWorld : null;
	}

	/** Creates the main class that plugin.yml names, with the data folder plugins/<name>/, and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin(File Jar) throws Exception {
		URLClassLoader Loader = new URLClassLoader(new URL[] { Jar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> Description;
		try (InputStream In = Loader.findResource("plugin.yml").openStream()) {
			Description = new Yaml().load(In);
		}
		JavaPlugin Plugin = (JavaPlugin) Loader.loadClass((String) Description.get("main")).getDeclaredConstructor().newInstance();
		Plugin.init(this, new File(mPluginFolder, (String) Description.get("name")));
		Map<String, Map<String, Object>> Commands = (Map<String, Map<String, Object>>) Description.get("commands");
		for (String Name : Commands.keySet()) {
			mCommands.put(Name.toLowerCase(), Plugin);
			mUsages.put(Name.toLowerCase(), String.valueOf(Commands.get(Name).get("usage")));
		}
		mPlugins.add(Plugin);
		// Each plug-in is enabled as soon as it is created, unlike Bukkit, which loads every
		// plug-in before enabling any.
		Plugin.setEnabled(true);
		return Plugin;
	}

	public void stop() {
		for (JavaPlugin Plugin : mPlugins) {
			mPluginManager.disablePlugin(Plugin);
		}
	}

	/** Plays one action, then waits for the threads that it started. */
	public void perform(String Line) throws InterruptedException {
		// Unlike a real server, which never waits for a plug-in's threads, the action's new
		// non-daemon threads are joined at the end so their output comes before the next action.
		Set<Thread> Before = Thread.getAllStackTraces().keySet();
		String[] Words = Line.trim().split("\\s+");
		try {
			if (!Words[0].isEmpty()) {
				act(Words);
			}
		} catch (Exception e) {
			System.out.println("[server] Cannot do \"" + Line.trim() + "\": " + e);
		}
		for (Thread Thread : Thread.getAllStackTraces().keySet()) {
			if (!Before.contains(Thread) && !Thread.isDaemon()) {
				Thread.join();
			}
		}
	}

	private void act(String[] Words) {
		switch (Words[0]) {
		case "join":
			mPlayers.put(Words[1], new Player(Words[1], Words.length > 2 && Words[2].equals("op"), new Location(mWorld, 0, 64, 0)));
			System.out.println("[server] " + Words[1] + " joined");
			break;
		case "move":
			player(Words[1]).teleport(new Location(mWorld, number(Words[2]), number(Words[3]), number(Words[4])));
			break;
		case "command":
			dispatch(player(Words[1]), Arrays.copyOfRange(Words, 2, Words.length));
			break;
		case "console":
			dispatch(mConsole, Arrays.copyOfRange(Words, 1, Words.length));
			break;
		case "place": {
			Player Player = player(Words[1]);
			Block Block = block(Words, 3);
			Material Before = Block.getType();
			Block.setType(Material.valueOf(Words[2].toUpperCase()));
			if (fire(new BlockPlaceEvent(Block, Player))) {
				Block.setType(Before);
			}
			show(Block);
			break;
		}
		case "break": {
			Block Block = block(Words, 2);
			if (!fire(new BlockBreakEvent(Block, player(Words[1])))) {
				Block.setType(Material.AIR);
			}
			show(Block);
			break;
		}
		case "click":
			fire(new PlayerInteractEvent(player(Words[1]), Action.RIGHT_CLICK_BLOCK, block(Words, 2)));
			break;
		case "bucket": {
			Block Block = block(Words, 3);
			Material Bucket = Material.valueOf(Words[2].toUpperCase());
			if (!fire(new PlayerBucketEmptyEvent(player(Words[1]), Block, Bucket))) {
				Block.setType(Material.valueOf(Bucket.name().replace("_BUCKET", "")));
			}
			show(Block);
			break;
		}
		case "spread": {
			Block Block = block(Words, 1);
			if (!fire(new BlockSpreadEvent(Block))) {
				Block.setType(Material.GRASS);
			}
			show(Block);
			break;
		}
		case "quit":
			fire(new PlayerQuitEvent(player(Words[1])));
			mPlayers.remove(Words[1]);
			break;
		case "kick":
			fire(new PlayerKickEvent(player(Words[1])));
			mPlayers.remove(Words[1]);
			break;
		default:
			System.out.println("[server] Unknown action: " + Words[0]);
		}
	}

	/** Words hold the command's name, with or without its slash, then its arguments. */
	private void dispatch(CommandSender Sender, String[] Words) {
		String Label = Words[0].replaceFirst("^/", "").toLowerCase();
		JavaPlugin Plugin = mCommands.get(Label);
		if (Plugin == null) {
			Sender.sendMessage("Unknown command.");
			return;
		}
		if (!Plugin.isEnabled()) {
			Sender.sendMessage("Cannot run /" + Label + ": its plug-in is disabled.");
			return;
		}
		try {
			// No permission from plugin.yml is tested before onCommand, unlike Bukkit.
			if (!Plugin.onCommand(Sender, new Command(Label), Label, Arrays.copyOfRange(Words, 1, Words.length))) {
				Sender.sendMessage(mUsages.get(Label).replace("<command>", Label));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
	}

	private boolean fire(Event Event) {
		return mPluginManager.callEvent(Event);
	}

	private Player player(String Name) {
		if (!mPlayers.containsKey(Name)) {
			throw new IllegalArgumentException(Name + " has not joined");
		}
		return mPlayers.get(Name);
	}

	private Block block(String[] Words, int From) {
		return mWorld.getBlockAt(number(Words[From]), number(Words[From + 1]), number(Words[From + 2]));
	}

	private int number(String Word) {
		return Integer.parseInt(Word);
	}

	private void show(Block Block) {
		System.out.println("[server] " + Block.getX() + " " + Block.getY() + " " + Block.getZ() + " is now " + Block.getType());
	}
}
