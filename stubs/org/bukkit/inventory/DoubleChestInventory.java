// Bukkit stand-in.
package org.bukkit.inventory;

import org.bukkit.block.Block;

/**
 * A class here, whereas Bukkit's is an interface with left and right sides.
 */
public class DoubleChestInventory extends Inventory {
    public DoubleChestInventory(Block holder) { super(holder); }
}
