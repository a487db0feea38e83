// Bukkit stand-in.
package org.bukkit.block;

/**
 * A class here, whereas Bukkit's Sign is an interface.
 */
public class Sign extends BlockState {
    Sign(Block block) { super(block); }
    public String getLine(int index) { return lines[index]; }
    public void setLine(int index, String line) { lines[index] = line; }
}
