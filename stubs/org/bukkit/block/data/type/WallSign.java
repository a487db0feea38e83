// Bukkit stand-in.
package org.bukkit.block.data.type;

import org.bukkit.block.BlockFace;

/**
 * Has only getFacing here, whereas Bukkit's WallSign also extends Directional block data with
 * setFacing.
 */
public interface WallSign {
    BlockFace getFacing();
}
