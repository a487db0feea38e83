// Bukkit stand-in: a snapshot, written to the block on update().
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.block.data.type.WallSign;
import org.bukkit.material.MaterialData;

public class BlockState {
    final Block block;
    final String[] lines;
    String name;
    private final Material type;
    private BlockFace facing;

    BlockState(Block block) {
        this.block = block;
        type = block.getType();
        facing = block.facing;
        lines = block.lines.clone();
        name = block.name;
    }

    public Material getType() { return type; }
    /**
     * Gives the Material for anything but a wall sign, where Bukkit always returns a BlockData.
     */
    public Object getBlockData() { return type.name().endsWith("WALL_SIGN") ? (WallSign) () -> facing : type; }
    public MaterialData getData() { return new MaterialData(facing); }
    public void setData(MaterialData data) { facing = data.getFacing(); }

    public void update() {
        block.facing = facing;
        block.lines = lines;
        block.name = name;
    }
}
