// Essentials stand-in: prices from worth.yml.
package com.earth2me.essentials;

import java.io.File;
import java.math.BigDecimal;
import org.bukkit.configuration.file.*;
import org.bukkit.inventory.ItemStack;

public class Worth {
    private final FileConfiguration config;

    public Worth(File dataFolder) { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "worth.yml")); }
    public BigDecimal getPrice(Object essentials, ItemStack item) {
        Object price = config.get("worth." + item.getType().name().toLowerCase());
        return price instanceof Number ? new BigDecimal(price.toString()) : null;
    }
}
