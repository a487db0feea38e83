// Bukkit stand-in: sides clockwise, then SELF.
package org.bukkit.block;

public enum BlockFace {
    NORTH(0, -1), EAST(1, 0), SOUTH(0, 1), WEST(-1, 0), SELF(0, 0);
    public final int modX, modZ;
    BlockFace(int modX, int modZ) { this.modX = modX; this.modZ = modZ; }
    /**
     * SELF gives SOUTH here, while Bukkit's opposite of SELF is SELF.
     */
    public BlockFace getOppositeFace() { return values()[(ordinal() + 2) % 4]; }
}
