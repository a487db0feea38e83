// Bukkit stand-in: set up from the server that creates it.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.*;
import org.bukkit.*;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private final Server server = Bukkit.getServer();
    private final File dataFolder = new File(server.folder, "plugins/" + server.name);
    private final Logger logger = new Logger(server.name, null) {
        // Prints only the plug-in name and the message; Bukkit's console also shows time and
        // level.
        public void log(LogRecord record) { server.out.println("[" + getName() + "] " + record.getMessage()); }
    };

    public void onEnable() {}
    public void onDisable() {}
    public Server getServer() { return server; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return logger; }
    public PluginCommand getCommand(String name) { return server.commands.get(name.toLowerCase()); }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        dataFolder.mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            if (!file.exists()) Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
