/*
 * Handles the plug-in's console and player command: with no arguments or anything but reload it
 * prints usage listing the configured seller-commands; reload needs the ASC.reload permission and
 * replaces the shared static Core.config with a freshly loaded config.
 */
package me.Evsatra.AutoSellerChest;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandAutoSellerChest implements CommandExecutor {
    private Core plugin;
    CommandAutoSellerChest(Core plugin){
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
        if(args.length == 0 || !args[0].equalsIgnoreCase("reload")){
            sender.sendMessage("/"+label+" reload, or write one of "+Core.config.getStringList("seller-commands")+" on a sign on the front of a chest.");
        }else if(!sender.hasPermission("ASC.reload")){
            sender.sendMessage(ChatColor.RED+"You don't have permission to do that!");
        }else{
            Core.config = plugin.loadConfig("config");
            sender.sendMessage("Config reloaded!");
        }
        // Always true, so Bukkit never prints the command's own usage text on top of these
        // messages.
        return true;
    }
}
