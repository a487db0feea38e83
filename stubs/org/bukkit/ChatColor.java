// Bukkit stand-in.
package org.bukkit;

/**
 * Plain String constants here, whereas Bukkit's ChatColor is an enum.
 */
public class ChatColor {
    public static final String RED = "§c", GOLD = "§6", BOLD = "§l";
}
