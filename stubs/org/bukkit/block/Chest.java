// Bukkit stand-in: its inventory is the live one.
package org.bukkit.block;

import org.bukkit.inventory.*;

public class Chest extends BlockState {
    Chest(Block block) { super(block); }
    public String getCustomName() { return name; }
    public void setCustomName(String name) { this.name = name; }
    /**
     * A double chest gets a fresh empty inventory, not Bukkit's combined contents of both halves.
     */
    public Inventory getInventory() { return block.partner == null ? block.inventory : new DoubleChestInventory(block); }
}
