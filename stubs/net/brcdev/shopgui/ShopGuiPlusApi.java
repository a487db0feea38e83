// ShopGUIPlus stand-in: prices from prices.yml.
package net.brcdev.shopgui;

import java.io.File;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ShopGuiPlusApi {
    public static double getItemStackPriceSell(Player player, ItemStack item) {
        // Throws IllegalStateException here, whereas ShopGUIPlus itself reports a player without
        // loaded data with its PlayerDataNotLoadedException.
        if (ShopGuiPlugin.getInstance().getPlayerData(player) == null) throw new IllegalStateException("unregistered player");
        return getItemStackPriceSell(item);
    }
    public static double getItemStackPriceSell(ItemStack item) {
        File prices = new File(Bukkit.getServer().getPlugin("ShopGUIPlus").getDataFolder(), "prices.yml");
        Object price = YamlConfiguration.loadConfiguration(prices).get(item.getType().name().toLowerCase());
        return price instanceof Number n ? n.doubleValue() * item.getAmount() : -1;
    }
}
