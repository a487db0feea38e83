// Bukkit stand-in: an op has every permission, others none.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.*;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender {
    private final boolean op;
    public float yaw;

    public Player(String name, UUID id, boolean op) {
        super(name, id);
        this.op = op;
    }
    public String getDisplayName() { return getName(); }
    /**
     * Keeps only the yaw; Bukkit gives the player's real world and position.
     */
    public Location getLocation() { return new Location(null, 0, 0, 0, yaw); }
    public boolean hasPermission(String permission) { return op; }
    public void sendMessage(String message) { Bukkit.getServer().out.println("[" + getName() + "] " + message); }
}
