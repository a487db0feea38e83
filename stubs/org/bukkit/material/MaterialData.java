// Bukkit stand-in.
package org.bukkit.material;

import org.bukkit.block.BlockFace;

/**
 * Bukkit's MaterialData is built from a Material and is not Directional.
 */
public class MaterialData implements Directional {
    private BlockFace facing;

    public MaterialData(BlockFace facing) { this.facing = facing; }
    public BlockFace getFacing() { return facing; }
    public void setFacingDirection(BlockFace face) { facing = face; }
}
