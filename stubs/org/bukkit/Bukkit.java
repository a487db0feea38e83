// Bukkit stand-in.
package org.bukkit;

import java.util.UUID;

public class Bukkit {
    static Server server;
    public static Server getServer() { return server; }
    /**
     * Lists only players currently present; Bukkit also lists players who have left.
     */
    public static OfflinePlayer[] getOfflinePlayers() { return server.players.values().toArray(new OfflinePlayer[0]); }
    public static OfflinePlayer getOfflinePlayer(UUID id) { return server.players.containsKey(id) ? server.players.get(id) : new OfflinePlayer(null, id); }
}
