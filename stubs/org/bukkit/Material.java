// Bukkit stand-in.
package org.bukkit;

public enum Material { AIR, CHEST, OAK_WALL_SIGN, DIAMOND, DIRT }
