// ShopGUIPlus stand-in: also its player manager.
package net.brcdev.shopgui;

import java.util.*;
import org.bukkit.entity.Player;

public class ShopGuiPlugin {
    private static final ShopGuiPlugin instance = new ShopGuiPlugin();
    private final Set<UUID> registered = new HashSet<>();

    public static ShopGuiPlugin getInstance() { return instance; }
    /**
     * Returns the plug-in itself, where ShopGUI+ returns a separate PlayerManager.
     */
    public ShopGuiPlugin getPlayerManager() { return this; }
    public Object getPlayerData(Player player) { return registered.contains(player.getUniqueId()) ? player : null; }
    public void registerPlayer(Player player) { registered.add(player.getUniqueId()); }
}
