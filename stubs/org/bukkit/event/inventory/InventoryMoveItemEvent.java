// Bukkit stand-in.
package org.bukkit.event.inventory;

import org.bukkit.inventory.*;

/**
 * Not cancellable and has no source inventory, unlike Bukkit's event.
 */
public class InventoryMoveItemEvent {
    private final Inventory destination;
    private ItemStack item;

    public InventoryMoveItemEvent(ItemStack item, Inventory destination) { this.item = item; this.destination = destination; }
    public Inventory getDestination() { return destination; }
    public ItemStack getItem() { return item; }
    public void setItem(ItemStack item) { this.item = item; }
}
