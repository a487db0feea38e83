/*
 * Turns a wall sign whose first line matches a configured seller command into an auto-selling
 * chest, provided the sign is on the front of a single chest, and pays the owner for items that
 * inventory moves, such as hoppers, push into that chest. The owner's UUID and running total live
 * in the chest's custom name, with every character preceded by a section sign and followed by a
 * space; hide writes this form and show reads it back. onSignChange must run first, since it
 * writes the marker line and the name "Chest" plus hidden ",uuid,0" that transfer later splits on
 * commas. blockPlace and breakBlock keep marked chests and their signs consistent.
 */
package me.Evsatra.AutoSellerChest;

import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Directional;
import org.bukkit.material.MaterialData;
import org.bukkit.scheduler.BukkitRunnable;

public class ChestListener implements Listener {
    /**
     * Owning plugin, used only to schedule the delayed chest rebuild in blockPlace.
     */
    private Core plugin;
    ChestListener(Core plugin){
        this.plugin = plugin;
    }

    // makes placed chest face the correct direction
    @EventHandler
    public void blockPlace(BlockPlaceEvent e){

        if(e.getBlock().getType() != Material.CHEST)return;
        // Only horizontal neighbours are checked, because a marker sign's chest can sit beside the
        // new chest only on these four faces.
        BlockFace[] bf = {BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST};
        for(BlockFace face : bf){
            Block chest = e.getBlock().getRelative(face);
            if (chest.getType() == Material.CHEST) {

                Block sign = Core.getSign(chest);
                // Core.getSign returns whatever block the chest faces, so its state type is
                // checked before the cast to Sign.
                if(!sign.getState().getType().name().endsWith("WALL_SIGN"))continue;
                Sign s = (Sign)sign.getState();

                if(!s.getLine(0).equalsIgnoreCase(Core.getFormatted(Core.config.getString("sign-line-1"),null, -1))) continue;

                final Block b = e.getBlock();
                // The normal placement is cancelled; the loop keeps going, so a chest touching
                // several marked chests schedules one identical rebuild per match.
                e.setCancelled(true);

                // Runs one tick later, after the cancelled placement has been undone, and then
                // sets the block to a chest facing the placer as computed by Core.getFacing.
                new BukkitRunnable(){
                    public void run(){
                        b.setType(Material.CHEST);
                        Chest c = (Chest) b.getState();

                        Directional chestData = (Directional)b.getState().getData();
                        chestData.setFacingDirection(Core.getFacing(e.getPlayer().getLocation()));
                        c.setData((MaterialData)chestData);
                        c.update();
                    }
                }.runTaskLater(plugin, 1);
            }
        }
    }

    @EventHandler
    public void breakBlock(BlockBreakEvent e){
        // Only breaking the marker sign is handled; breaking the chest itself goes through
        // untouched.
        if(!e.getBlock().getState().getType().name().endsWith("WALL_SIGN"))return;
        Sign s = (Sign)e.getBlock().getState();

        if(!s.getLine(0).equalsIgnoreCase(Core.getFormatted(Core.config.getString("sign-line-1"),null, -1))) return;

        // drop chest
        Core.getChest(e.getBlock()).breakNaturally();
        // The event is not cancelled, so the sign drops and the chest behind it, found through its
        // wall facing, drops as well.
        e.getBlock().breakNaturally();
    }

    // handles items moved into the chest, e.g. by hoppers
    @EventHandler
    public void transfer(InventoryMoveItemEvent e){
        // Only moves into chest inventories are considered; the marker sign decides whether it is
        // a selling chest.
        if(!e.getDestination().getType().equals(InventoryType.CHEST))return;

        // A destination with no location makes requireNonNull throw here.
        Block chest = Objects.requireNonNull(e.getDestination().getLocation()).getBlock();
        Block sign = Core.getSign(chest);
        if(!sign.getState().getType().name().endsWith("WALL_SIGN"))return;

        Sign s = (Sign) sign.getState();
        if(!s.getLine(0).equalsIgnoreCase(Core.getFormatted(Core.config.getString("sign-line-1"), null, -1))) return;
        Chest c = (Chest) chest.getState();

        // show strips section signs and spaces, so a name like "Chest" plus hidden ",uuid,12.5"
        // yields con = {"Chest", uuid, "12.5"}.
        String[] con = show(Objects.requireNonNull(c.getCustomName())).split(",");

        OfflinePlayer owner = Bukkit.getOfflinePlayer(UUID.fromString(con[1]));
        Player p = owner.getPlayer();

        double sell_price = plugin.getPrice(p, e.getItem());
        // getPrice returns -1 as its "no price" value, and the item then enters the chest
        // normally.
        if(sell_price == -1) return;// item has no worth

        if(Core.econ.hasAccount(owner)){
            // distribute profits to holder of sell chest
            Core.econ.depositPlayer(owner, sell_price*Core.config.getDouble("multiply-value"));
            double amount = Double.parseDouble(con[2]);
            amount += sell_price;

            // store owner and amount hidden in the chest name
            c.setCustomName(con[0]+hide("," + con[1]+","+amount));

            s.setLine(0, Core.getFormatted(Core.config.getString("sign-line-1"), p, -1));
            if(p != null) s.setLine(1, Core.getFormatted(Core.config.getString("sign-line-2"), p, amount));
            s.setLine(2, Core.getFormatted(Core.config.getString("sign-line-3"), p, amount));
            s.setLine(3, Core.getFormatted(Core.config.getString("sign-line-4"), p, amount));

            // remove items
            ItemStack is = e.getItem();
            // Setting the moved stack to zero means the sold items never land in the chest.
            is.setAmount(0);
            e.setItem(is);

            // Both block states are changed only in memory until update() writes them back.
            c.update();
            s.update();
        }
    }

    @EventHandler
    public void onSignChange(SignChangeEvent e){
        // check if command exists in config
        boolean title = false;
        // Every configured command is compared without stopping early; a single case-insensitive
        // match enables creation.
        for(String c : Core.config.getStringList("seller-commands")){
            if(e.getLines()[0].equalsIgnoreCase(c)){
                title = true;
            }
        }
        if(!title)return;

        if(!e.getBlock().getState().getType().name().endsWith("WALL_SIGN"))return;
        Player p = e.getPlayer();

        // A player without permission has the sign broken and dropped so that no unconverted sign
        // is left behind.
        if(!p.hasPermission("ASC.seller.create")){
            p.sendMessage(ChatColor.RED+"You don't have permission to do that!");
            e.getBlock().breakNaturally();
            return;
        }

        // The chest is the block the wall sign is attached to.
        Block chest = Core.getChest(e.getBlock());
        if(chest.getType() != Material.CHEST)return;
        Block sign = Core.getSign(chest);

        // Distance 0 means the block the chest faces is this very sign, so signs on a chest's side
        // or back are rejected.
        if(sign.getType().name().endsWith("WALL_SIGN") && sign.getLocation().distance(e.getBlock().getLocation()) == 0){

            Chest c = (Chest)chest.getState();
            // Double chests are refused, because the hidden data is stored on a single chest
            // state.
            if(c.getInventory() instanceof DoubleChestInventory){
                p.sendMessage(ChatColor.RED+"You can't use double chests!");
                e.getBlock().breakNaturally();
                return;
            }

            e.setLine(0, Core.getFormatted(Core.config.getString("sign-line-1"), null, -1));
            e.setLine(1, Core.getFormatted(Core.config.getString("sign-line-2"), e.getPlayer(), 0));
            e.setLine(2, Core.getFormatted(Core.config.getString("sign-line-3"), e.getPlayer(), 0));
            e.setLine(3, Core.getFormatted(Core.config.getString("sign-line-4"), e.getPlayer(), 0));

            // Starts the hidden record at total 0, in the name,uuid,total layout that transfer
            // parses.
            c.setCustomName("Chest"+hide("," + p.getUniqueId().toString()+",0"));

            c.update();

        }else{
            p.sendMessage(ChatColor.RED+"You have to place sign on the front of the chest!");
            e.getBlock().breakNaturally();
        }
    }

    /**
     * For example ",ab" becomes "§, §a §b ", so each character is read as a formatting code and
     * nothing is displayed.
     */
    private String hide(String t){
        StringBuilder sb = new StringBuilder();
        for(char c : t.toCharArray()){
            sb.append("§"+c+" ");
        }
        return sb.toString();
    }
    /**
     * Drops every section sign and space, which reverses hide only as long as the hidden text
     * itself contains neither.
     */
    private String show(String t){
        return t.replace("§","").replace(" ", "");
    }
}
