// Bukkit stand-in: a joined player is its own Player.
package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.Player;

public class OfflinePlayer {
    private final String name;
    private final UUID id;

    public OfflinePlayer(String name, UUID id) { this.name = name; this.id = id; }
    public String getName() { return name; }
    public UUID getUniqueId() { return id; }
    public Player getPlayer() { return this instanceof Player p ? p : null; }
}
