/*
 * Plays each job of the plug-in on the stand-in server, against MariaDB, through the same action
 * lines that the server's start reads, and checks what players, the console and the log were told.
 */
package alnoria.net.bprotect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import alnoria.net.bprotect.player.bProtectedBlock;

/**
 * Each test starts on a new stub server with the plug-in freshly enabled, protected_blocks
 * emptied, and Alice, Bob and the operator Admin joined at 0 64 0.
 */
class bProtectTest {
	/**
	 * Needs a MariaDB at this host with database bprotect_test, open to root with an empty
	 * password. TNT is both protectable and blacklisted, and the tests expect the blacklist to win
	 * for it.
	 */
	private static final String Config = "MySQL:\n  Host: 127.0.0.1:3306\n  Username: root\n  Password: ''\n  Database: bprotect_test\n"
			+ "Protectable:\n  Blocks: [STONE, DIRT, TNT]\nBlacklisted:\n  Blocks: [TNT, LAVA_BUCKET]\nRanks:\n  Can-Break: [admin]\n";
	
	private Server mServer;
	private bProtect mPlugin;
	private String mEnableLog;
	
	@BeforeEach
	void enable() throws Exception {
		mEnableLog = enable(Config);
		// Uses the plug-in's own connection, so it must follow enable; rows left by earlier tests
		// would otherwise break the rows() comparisons.
		mPlugin.getDatabaseClient().ExecuteQuery("DELETE FROM protected_blocks").executeUpdate();
		run("join Alice", "join Bob", "join Admin op");
	}
	
	@AfterEach
	void disable() throws Exception {
		run("stop");
	}
	
	/** Writes config.yml, or removes it for null, and loads the plug-in as the server does. */
	private String enable(String Text) throws Exception {
		File Folder = new File("target/test-plugins/bProtect");
		Folder.mkdirs();
		// Removed first so that enable(null) really runs without a config file.
		new File(Folder, "config.yml").delete();
		if (Text != null) {
			Files.writeString(new File(Folder, "config.yml").toPath(), Text);
		}
		// The stub hands the plug-in this parent plus the name from plugin.yml as its data folder,
		// so that name must be bProtect for the file written above to be read.
		mServer = new Server(Folder.getParentFile());
		// plugin.yml and the classes are read from target/classes, so the project must be compiled
		// first.
		return capture(() -> mPlugin = (bProtect) mServer.loadPlugin(new File("target/classes")));
	}
	
	private interface Action {
		void run() throws Exception;
	}
	
	private String capture(Action Action) throws Exception {
		PrintStream Out = System.out;
		ByteArrayOutputStream Buffer = new ByteArrayOutputStream();
		// The stub prints log records and every player or console message through System.out, so
		// all of them land in this buffer; stack traces on System.err do not.
		System.setOut(new PrintStream(Buffer, true));
		try {
			Action.run();
		} finally {
			System.setOut(Out);
		}
		return Buffer.toString();
	}
	
	/** Plays action lines; "stop" stops the server, as it does at the start. */
	private String run(String... Lines) throws Exception {
		return capture(() -> {
			for (String Line : Lines) {
				// Only Server.main treats stop specially; perform would answer Unknown action.
				if (Line.equals("stop")) {
					mServer.stop();
				} else {
					// perform joins the threads the action started, so output from the plug-in's
					// command threads is captured before the next line runs.
					mServer.perform(Line);
				}
			}
		});
	}
	
	/** The protected_blocks rows, one "material owner x y z world" a row. */
	private String rows() throws Exception {
		ResultSet Row = mPlugin.getDatabaseClient().ExecuteQuery("SELECT * FROM protected_blocks ORDER BY x, y, z").executeQuery();
		String Rows = "";
		while (Row.next()) {
			// Owners come back lowercased: Alice placing STONE at 1 65 1 gives STONE alice 1 65 1
			// world.
			Rows += Row.getString("material") + " " + Row.getString("placed_by") + " " + Row.getInt("x") + " " + Row.getInt("y") + " " + Row.getInt("z") + " " + Row.getString("world") + "\n";
		}
		return Rows;
	}
	
	@Test
	void enableReadsConfigAndConnects() throws Exception {
		assertTrue(mEnableLog.contains("Configuration successfully loaded!"));
		assertTrue(mEnableLog.contains("Loading events done!"));
		assertFalse(mEnableLog.contains("MySQL Server details invalid!"));
		
		String Log = enable(Config.replace("Password: ''", "Password: wrong"));
		assertTrue(Log.contains("MySQL Server details invalid!"));
		assertFalse(Log.contains("Loading events done!"));
		
		// With no config.yml the stub's configuration reads every setting as null, yet the plug-in
		// still ends in the invalid-details message, not Error!.
		Log = enable(null);
		assertTrue(Log.contains("MySQL Server details invalid!"));
		assertFalse(Log.contains("Error!"));
	}
	
	@Test
	void disableLogs() throws Exception {
		// The @AfterEach stop then does nothing more, as setEnabled(false) on a disabled plug-in
		// skips onDisable.
		assertTrue(run("stop").contains("Disabled!"));
	}
	
	@Test
	void bpTogglesProtectModeForPlayersOnly() throws Exception {
		// The slash is optional since the stub strips it; the console only gets the usage line
		// /bp.
		String Out = run("command Alice /bp", "command Alice /bp", "console bp");
		assertTrue(Out.contains("[Alice] [bProtect] Block protection enabled!\n[Alice] [bProtect] Block protection disabled!"));
		assertTrue(Out.contains("[console] /bp\n"));
	}
	
	@Test
	void placedBlockInProtectModeIsRecorded() throws Exception {
		String Out = run("command Alice bp", "place Alice STONE 1 65 1");
		assertTrue(Out.contains("[Alice] [bProtect] You have successfully protected the block: STONE"));
		assertEquals("STONE alice 1 65 1 world\n", rows());
	}
	
	@Test
	void placementsThatAreNotProtected() throws Exception {
		// STONE goes down before protect mode is on, COBBLESTONE is not protectable and stays, and
		// the blacklisted TNT is cancelled back to AIR; none of them adds a row.
		String Out = run("place Alice STONE 1 65 1", "command Alice bp", "place Alice COBBLESTONE 2 65 1", "place Alice TNT 3 65 1");
		assertTrue(Out.contains("[Alice] [bProtect] You cannot protect this block!"));
		assertTrue(Out.contains("[server] 2 65 1 is now COBBLESTONE"));
		assertTrue(Out.contains("[Alice] [bProtect] Sorry! This item is blacklisted. Therefore will not be protected."));
		assertTrue(Out.contains("[server] 3 65 1 is now AIR"));
		assertFalse(Out.contains("[Alice] [bProtect] You have successfully"));
		assertEquals("", rows());
	}
	
	@Test
	void onlyOwnerOrOperatorBreaksProtectedBlock() throws Exception {
		run("command Alice bp", "place Alice STONE 1 65 1", "place Alice STONE 2 65 1");
		
		String Out = run("break Bob 1 65 1");
		assertTrue(Out.contains("[Bob] [bProtect] You are not the owner of this protected block!"));
		assertTrue(Out.contains("[server] 1 65 1 is now STONE"));
		assertEquals(2, rows().lines().count());
		
		// With the table renamed the plug-in's queries fail, and the break must still be refused;
		// finally puts the table back for the rest of the test.
		mPlugin.getDatabaseClient().ExecuteQuery("RENAME TABLE protected_blocks TO protected_blocks_away").execute();
		try {
			assertTrue(run("break Bob 1 65 1").contains("[server] 1 65 1 is now STONE"));
		} finally {
			mPlugin.getDatabaseClient().ExecuteQuery("RENAME TABLE protected_blocks_away TO protected_blocks").execute();
		}
		
		// Admin, an operator, gets the same own-block message for Alice's block; 5 65 5 was never
		// placed, so Bob breaks plain AIR, and endsWith shows he gets no message.
		Out = run("break Alice 1 65 1", "break Admin 2 65 1", "break Bob 5 65 5");
		assertTrue(Out.contains("[Alice] [bProtect] You have broken your own protected block!"));
		assertTrue(Out.contains("[Admin] [bProtect] You have broken your own protected block!"));
		assertTrue(Out.endsWith("[server] 2 65 1 is now AIR\n[server] 5 65 5 is now AIR\n"));
		assertEquals("", rows());
	}
	
	@Test
	void inspectModeIsForOperators() throws Exception {
		String Out = run("command Admin bp_inspect", "command Admin bp_inspect", "command Bob bp_inspect");
		assertTrue(Out.contains("[Admin] [bProtect] Inspecting enabled!\n[Admin] [bProtect] Inspecting disabled!\n[Bob] /bp_inspect\n"));
	}
	
	@Test
	void inspectorLearnsOwner() throws Exception {
		String Out = run("command Alice bp", "place Alice STONE 1 65 1", "command Admin bp_inspect", "click Admin 1 65 1", "click Admin 2 65 1");
		assertTrue(Out.contains("[Admin] This block is owned by: alice\n"));
		assertTrue(Out.contains("[Admin] This block has no owner"));
	}
	
	@Test
	void findBlocksCountsAllOrOneOwner() throws Exception {
		// Alice's two rows are stored as alice, so counting 2 for ALICE needs owners matched
		// without regard to case; the argument is echoed as typed.
		run("command Alice bp", "command Bob bp", "place Alice STONE 1 65 1", "place Alice DIRT -2 63 3", "place Bob STONE 1 66 -1", "place Bob STONE 0 65 1", "place Bob STONE 9 65 1");
		String Out = run("command Bob bp_findblocks 3", "command Bob bp_findblocks 3 ALICE");
		assertTrue(Out.contains("[Bob] Found (3) protected blocks within a radius of (3)\n"));
		assertTrue(Out.contains("[Bob] Found (2) protected blocks within a radius of (3) by the owner of: ALICE\n"));
	}
	
	@Test
	void operatorDeletesProtections() throws Exception {
		run("command Alice bp", "command Bob bp", "place Alice STONE 1 65 1", "place Alice DIRT -2 63 3", "place Bob STONE 1 66 -1", "place Bob STONE 9 65 1");
		// Bob is no operator, so he only gets the usage line and nothing is deleted.
		String Out = run("command Bob bp_delprotection 3", "command Admin bp_delprotection 3 Alice");
		assertTrue(Out.contains("[Bob] /bp_delprotection <radius> [owner]\n"));
		assertTrue(Out.contains("[Admin] Deleted (2) protected blocks within a radius of (3) by the owner of: Alice\n"));
		assertEquals("STONE bob 1 66 -1 world\nSTONE bob 9 65 1 world\n", rows());
		
		// 9 65 1 lies nine blocks out along x, past the radius of 3, so it survives both
		// deletions.
		assertTrue(run("command Admin bp_delprotection 3").contains("[Admin] Deleted (1) protected blocks within a radius of (3)\n"));
		assertEquals("STONE bob 9 65 1 world\n", rows());
	}
	
	@Test
	void wrongArgumentCountShowsUsage() throws Exception {
		String Out = run("command Admin bp_findblocks", "command Admin bp_findblocks 1 2 3", "command Admin bp_delprotection", "command Admin bp_delprotection 1 2 3");
		// Comparing the whole output shows that nothing but usage lines is printed for zero or
		// three arguments.
		assertEquals("[Admin] /bp_findblocks <radius> [owner]\n".repeat(2) + "[Admin] /bp_delprotection <radius> [owner]\n".repeat(2), Out);
	}
	
	@Test
	void blacklistedBucketIsNotEmptied() throws Exception {
		// The stub makes an uncancelled bucket its liquid by dropping _BUCKET, so WATER_BUCKET
		// gives WATER; the cancelled LAVA_BUCKET leaves AIR.
		String Out = run("command Alice bp", "bucket Alice LAVA_BUCKET 1 65 1", "bucket Alice WATER_BUCKET 2 65 1");
		assertTrue(Out.contains("[Alice] [bProtect] Sorry! This item is blacklisted. Therefore will not be protected."));
		assertTrue(Out.endsWith("[server] 1 65 1 is now AIR\n[server] 2 65 1 is now WATER\n"));
	}
	
	@Test
	void grassOnProtectedDirtStaysProtected() throws Exception {
		// The spread keeps the owner and rewrites the row's material from DIRT to GRASS.
		run("command Alice bp", "place Alice DIRT 1 65 1", "spread 1 65 1");
		assertEquals("GRASS alice 1 65 1 world\n", rows());
		assertTrue(run("break Bob 1 65 1").contains("[server] 1 65 1 is now GRASS"));
	}
	
	@Test
	void leavingPlayerLeavesBothModes() throws Exception {
		// Admin is in both modes, so leaving by a kick must clear both sets, and Alice shows the
		// same for quitting.
		run("command Alice bp", "command Admin bp", "command Admin bp_inspect", "quit Alice", "kick Admin");
		assertTrue(mPlugin.getBlockProtectors().isEmpty());
		assertTrue(mPlugin.getPlayerInspectors().isEmpty());
	}
	
	@Test
	void radiusLookupGivesOwners() throws Exception {
		run("command Alice bp", "place Alice STONE 1 65 1", "place Alice STONE 1 64 1", "place Alice STONE 4 65 1");
		List<bProtectedBlock> Blocks = mPlugin.getBlockCalculator().getProtectedBlocksWithinRadius(new Location(mServer.getWorld("world"), 0, 64, 0), 3);
		assertEquals(1, Blocks.size());
		assertEquals("alice", Blocks.get(0).getOwner());
		assertEquals(65, Blocks.get(0).getBlock().getY());
	}
}
