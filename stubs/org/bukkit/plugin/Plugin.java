// Bukkit stand-in.
package org.bukkit.plugin;

import java.io.File;

/**
 * Has only getDataFolder here, whereas Bukkit's Plugin also has getConfig, getLogger and more.
 */
public interface Plugin {
    File getDataFolder();
}
