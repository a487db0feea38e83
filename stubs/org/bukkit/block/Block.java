// Bukkit stand-in: the live block and its double-chest partner.
package org.bukkit.block;

import org.bukkit.*;
import org.bukkit.inventory.Inventory;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type;
    public BlockFace facing = BlockFace.NORTH;
    public String[] lines;
    public String name;
    public Inventory inventory;
    public Block partner;

    public Block(World world, int x, int y, int z) {
        this.world = world; this.x = x; this.y = y; this.z = z;
        setType(Material.AIR);
    }

    public Material getType() { return type; }

    public void setType(Material type) {
        this.type = type;
        lines = new String[] {"", "", "", ""};
        name = null;
        inventory = new Inventory(this);
        if (partner != null) partner.partner = null;
        partner = null;
    }

    public BlockState getState() { return type == Material.CHEST ? new Chest(this) : type.name().endsWith("SIGN") ? new Sign(this) : new BlockState(this); }
    public Block getRelative(BlockFace face) { return world.getBlockAt(x + face.modX, y, z + face.modZ); }
    public Location getLocation() { return new Location(world, x, y, z, 0); }

    public void breakNaturally() {
        // Prints the drop instead of spawning item entities as Bukkit does.
        if (type != Material.AIR) Bukkit.getServer().out.println("dropped " + type + " " + inventory);
        setType(Material.AIR);
    }
}
