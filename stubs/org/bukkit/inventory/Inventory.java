// Bukkit stand-in: a block's contents, counted by kind.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final Block holder;
    private final Map<Object, Integer> items = new LinkedHashMap<>();

    public Inventory(Block holder) { this.holder = holder; }
    public InventoryType getType() { return InventoryType.valueOf(holder.getType().name()); }
    public Location getLocation() { return holder.getLocation(); }
    /**
     * No capacity and no leftover map, where Bukkit's addItem returns whatever did not fit.
     */
    public void addItem(ItemStack item) { if (item.getAmount() > 0) items.merge(item.getType(), item.getAmount(), Integer::sum); }
    public String toString() { return items.toString(); }
}
