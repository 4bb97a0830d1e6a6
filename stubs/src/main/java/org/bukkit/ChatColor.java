/* Stand-in for the Bukkit server: only what bProtect calls. */
package org.bukkit;

public enum ChatColor {
	AQUA('b'), BLUE('9'), GOLD('6'), GRAY('7'), GREEN('a'), LIGHT_PURPLE('d'), RED('c');

	private char mCode;

	ChatColor(char Code) {
		mCode = Code;
	}

	public String toString() {
		return "\u00A7" + mCode;
	}

	public static String stripColor(String Text) {
		return Text.replaceAll("\u00A7.", "");
	}
}
