/*
 * Plugin entry point: it loads the configuration, registers the commands, and requires a Vault
 * economy plus a configured price source (Essentials worth.yml or ShopGuiPlus) before it registers
 * ChestListener. It also supplies the static helpers the listener calls for price lookup, sign
 * text formatting, and finding a sign's chest or a chest's sign. The static econ and config fields
 * are shared with the listener and set in onEnable; onDisable clears config and worth. 160 ticks
 * after enable, any legacy seller records in SellerChestData.yml are copied into chest names and
 * signs, and the file is deleted.
 */
package me.Evsatra.AutoSellerChest;

import com.earth2me.essentials.Worth;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.brcdev.shopgui.ShopGuiPlugin;
import net.brcdev.shopgui.ShopGuiPlusApi;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.block.data.type.WallSign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Directional;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Core extends JavaPlugin {

    private final Plugin plugin = this;
    /**
     * Built together with the plugin but registered only after both dependency checks pass.
     */
    private ChestListener listener = new ChestListener(this);
    /**
     * Non-null only when Essentials is the configured price source; getPrice tries it first.
     */
    private static Worth worth = null;
    static Economy econ = null;
    static FileConfiguration config = null;

    public void onEnable(){

        // Writes the bundled config.yml if it is missing, so loadConfig("config") below finds a
        // file.
        saveDefaultConfig();
        config = loadConfig("config");

        // Throws if either command is not declared for the plugin.
        Objects.requireNonNull(getCommand("ASC")).setExecutor(new CommandAutoSellerChest(this));
        Objects.requireNonNull(getCommand("AutoSellerChest")).setExecutor(new CommandAutoSellerChest(this));

        // The economy is checked before the price source; a failure in either disables the plugin
        // before any listener is registered.
        if (!setupEconomy() ) {
            getLogger().info("No Vault dependence found! Disabling plugin...");
            getServer().getPluginManager().disablePlugin(plugin);
            return;
        }
        if (!setupWorth() ) {
            getLogger().info("No worth dependence found! Disabling plugin...");
            getServer().getPluginManager().disablePlugin(plugin);
            return;
        }
        getServer().getPluginManager().registerEvents(listener, plugin);

        new BukkitRunnable(){
            public void run(){
                convertLegacyConfig();
            }
        }.runTaskLater(plugin, 160);
    }
    public void onDisable(){
        worth = null;
        config = null;
    }

    /**
     * Succeeds only when the Vault plugin is present and some plugin has registered an Economy
     * service.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return true;
    }
    private boolean setupWorth(){
        boolean price_manager = false;

        // check if server has worth dependence
        if(Objects.requireNonNull(config.getString("worth-plugin")).equalsIgnoreCase("Essentials") && getServer().getPluginManager().getPlugin("Essentials") != null) {
            File file = new File(plugin.getDataFolder().getParentFile(), "Essentials");
            if(!new File(file, "worth.yml").exists()) return false;
            worth = new Worth(file);
            price_manager = true;
        }
        // ShopGuiPlus only has to be installed here, because its prices are fetched through its
        // API at sale time.
        if(Objects.requireNonNull(config.getString("worth-plugin")).equalsIgnoreCase("ShopGuiPlus") && getServer().getPluginManager().getPlugin("ShopGUIPlus") != null){
            price_manager = true;
        }

        return price_manager;
    }

    /**
     * Returns null instead of an empty configuration when the file does not exist.
     */
    FileConfiguration loadConfig(String name){
        File file = new File(plugin.getDataFolder(), name + ".yml");
        if(file.exists()) return YamlConfiguration.loadConfiguration(file);
        return null;
    }

    // converts old config data into the new block stored data
    private void convertLegacyConfig(){
        FileConfiguration all_sellers = loadConfig("SellerChestData");
        if(all_sellers == null)return;

        // retrieve old data
        HashMap<UUID, List<String>> sellers = new HashMap<>();

        getLogger().info("Converting Legacy Chest Data!");
        // load user keys
        for(OfflinePlayer p : Bukkit.getOfflinePlayers()){

            // Only players the server knows about are looked up; a missing key gives an empty
            // list, which is skipped.
            List<String> seller = all_sellers.getStringList(p.getUniqueId().toString());
            if(seller.size()>0) sellers.put(p.getUniqueId(), seller);

        }

        // converts from array to data points on specific blocks
        for(UUID uuid : sellers.keySet()){
            OfflinePlayer p = Bukkit.getOfflinePlayer(uuid);
            if(sellers.get(p.getUniqueId())==null || sellers.get(p.getUniqueId()).size()<1)continue;

            List<String> seller = sellers.get(uuid);
            for(String i : seller) {
                // Each entry reads world:x,y,z:..., and a fourth field, when present, is the
                // amount already made.
                List<String> elements = Arrays.asList(i.split(":"));
                World w = getServer().getWorld(elements.get(0));
                String[] sloc = elements.get(1).split(",");
                double amountMade = 0;
                if (elements.size() > 3) amountMade = Double.parseDouble(elements.get(3));

                // Entries for worlds that are not loaded are skipped and lost once the file is
                // deleted.
                if (w == null) continue;

                Block s = w.getBlockAt(Integer.parseInt(sloc[0]), Integer.parseInt(sloc[1]), Integer.parseInt(sloc[2]));

                if (s.getType().name().endsWith("WALL_SIGN") && getChest(s) != null) {
                    Sign sign = (Sign) s.getState();
                    sign.setLine(0, ChatColor.GOLD + "" + ChatColor.BOLD + "-=(AutoSelling)=-");
                    sign.setLine(1, Objects.requireNonNull(p.getName()));
                    sign.setLine(2, "");

                    // Builds the same hidden ",uuid,amount" layout as ChestListener.hide, so
                    // transfer can parse converted chests.
                    String hide = "," + p.getUniqueId().toString() + "," + amountMade;
                    StringBuilder hidden = new StringBuilder();
                    for (char c : hide.toCharArray()) {
                        hidden.append("§").append(c).append(" ");
                    }

                    Block c = getChest(s);
                    if (c == null) continue;

                    Chest chest = (Chest) c.getState();
                    chest.setCustomName("Chest" + hidden);

                    sign.update();
                    chest.update();
                }
            }
        }

        // Deleted after every entry has been tried; a failed delete is only logged.
        File file = new File(plugin.getDataFolder(), "SellerChestData.yml");
        if(!file.delete())getLogger().info("Wasn't able to delete legacy config file... If you want this message to go away delete SellerChestData.yml!");
    }

    /**
     * Scales by powers of 1000 with up to three decimals: 1234567 becomes 1.234567, formatted as
     * "1.235m". Negative values such as -1 fall into the first branch, and values of 10^15 or more
     * use scientific notation.
     */
    private static String EconFormat(Double d){
        String sum = "";
        DecimalFormat df = new DecimalFormat("###,###.###");
        if (d < Math.pow(10,3)) {
            sum += df.format(d);
        } else if (d < Math.pow(10, 6)) {
            d = d / Math.pow(10, 3);
            sum += df.format(d) + "k";
        } else if (d < Math.pow(10, 9)) {
            d = d / Math.pow(10, 6);
            sum += df.format(d) + "m";
        } else if (d < Math.pow(10, 12)) {
            d = d / Math.pow(10, 9);
            sum += df.format(d) + "b";
        } else if (d < Math.pow(10, 15)) {
            d = d / Math.pow(10, 12);
            sum += df.format(d) + "t";
        } else {
            df = new DecimalFormat("0.######E0");
            sum += df.format(d);
        }
        return sum.replace("&","§");
    }

    /**
     * Returns the item's sell price, or -1 when there is none.
     */
    double getPrice(Player player, ItemStack itemStack){
        String worth_plugin = Objects.requireNonNull(config.getString("worth-plugin"));

        // When worth is set it takes precedence over the configured plugin name.
        if(worth != null) {
            BigDecimal bd = worth.getPrice(null, itemStack);
            if (bd != null) return bd.doubleValue();
            return -1;
        }

        if(worth_plugin.equalsIgnoreCase("ShopGuiPlus")){
            try {
                if(player == null) return ShopGuiPlusApi.getItemStackPriceSell(itemStack);
                // A player with no ShopGuiPlus data is registered first, then priced; any
                // exception is printed and treated as unpriced.
                if(ShopGuiPlugin.getInstance().getPlayerManager().getPlayerData(player)==null) ShopGuiPlugin.getInstance().getPlayerManager().registerPlayer(player);
                return ShopGuiPlusApi.getItemStackPriceSell(player,itemStack);
            }catch (Exception e){
                e.printStackTrace();
                return -1;
            }
        }

        return -1;
    }

    /**
     * Fills the amount placeholder with EconFormat and, only when player is non-null, the
     * display-name placeholder. It then turns "&" into "§" while keeping "& " literal through the
     * temporary "%#%" token. For example, "&6Made %AMOUNT_MADE_ECON_FORMATTED%" with 2500 becomes
     * "§6Made 2.5k".
     */
    static String getFormatted(String unformatted_string, Player player, double amount_made){
        String[] commands = {"%PLAYER-NAME%","%AMOUNT_MADE_ECON_FORMATTED%"};
        unformatted_string = unformatted_string.replaceAll(commands[1], EconFormat(amount_made));
        if(player != null)unformatted_string = unformatted_string.replace(commands[0], player.getDisplayName());
        unformatted_string = unformatted_string.replaceAll("& ","%#%").replaceAll("&","§");
        return unformatted_string.replaceAll("%#%","& ");
    }

    // gets the direction to face based of the players location
    static BlockFace getFacing(Location loc){
        // Shifts yaw by 90 and adds 360 once if negative: yaw 0 gives r = 270, which is WEST, and
        // yaw 90 gives r = 0, which is NORTH.
        double r = loc.getYaw()-90;
        if( r < 0)r+=360.0;
        if( 0 <= r && r < 45)return BlockFace.NORTH;
        if(45 <= r && r <135 )return BlockFace.EAST;
        if(135 <= r && r <225 )return BlockFace.SOUTH;
        if(225 <= r && r <315 )return BlockFace.WEST;
        if(r <360.0 )return BlockFace.NORTH;
        // Reached only when r is still outside 0 to 360 after the single wrap.
        return BlockFace.SELF;
    }
    // this gets the chest based off of the sign facing direction
    static Block getChest(Block b){
        // The cast requires b to be a wall sign; a wall sign faces away from the block it hangs
        // on, so the opposite face leads to the chest.
        WallSign signData = (WallSign)b.getState().getBlockData();
        BlockFace attached = signData.getFacing().getOppositeFace();
        return b.getRelative(attached);
    }
    // gets the block in front of the chest, where its sign would be
    static Block getSign(Block b){
        // Uses the chest's legacy Directional data and returns the block in front, which may or
        // may not be a sign; callers check its type.
        Directional chestData = (Directional)b.getState().getData();
        BlockFace facing = chestData.getFacing();
        return b.getRelative(facing);
    }
}
