// Bukkit stand-in.
package org.bukkit;

import org.bukkit.block.Block;

public record Location(World world, double x, double y, double z, float yaw) {
    public float getYaw() { return yaw; }
    /**
     * Truncates toward zero; Bukkit floors, which differs for negative coordinates.
     */
    public Block getBlock() { return world.getBlockAt((int) x, (int) y, (int) z); }
    public double distance(Location o) { return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z)); }
}
