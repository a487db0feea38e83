// Stand-in Minecraft server with one world and a console; it loads the plug-in named in plugin.yml.
package org.bukkit;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.block.*;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.*;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final File folder;
    public final PrintStream out;
    public final String name;
    public final Map<String, PluginCommand> commands = new HashMap<>();
    final Map<UUID, Player> players = new LinkedHashMap<>();
    private final World world = new World();
    private final Economy economy = new Economy();
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private final JavaPlugin plugin;
    private Listener listener;
    private boolean enabled = true;
    private long now;

    Server(File folder, PrintStream out) throws Exception {
        this.folder = folder;
        this.out = out;
        Bukkit.server = this;
        Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        name = (String) yml.get("name");
        for (Object c : ((Map<?, ?>) yml.get("commands")).keySet()) commands.put(c.toString().toLowerCase(), new PluginCommand());
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        run(new File(args.length > 0 ? args[0] : "run"), new BufferedReader(new InputStreamReader(System.in, UTF_8)), new PrintStream(System.out, true, UTF_8));
    }

    public static void run(File folder, BufferedReader in, PrintStream out) throws Exception {
        Server server = new Server(folder, out);
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            try {
                server.command(line, line.split(" "));
            } catch (Exception e) {
                e.printStackTrace(out);
            }
        }
        server.disablePlugin(null);
    }

    private void command(String line, String[] a) throws Exception {
        Player p = players.get(uuid(a.length > 1 ? a[1] : ""));
        switch (a[0]) {
            case "join" -> {
                players.put(uuid(a[1]), new Player(a[1], uuid(a[1]), line.endsWith(" op")));
                economy.balances.putIfAbsent(uuid(a[1]), 0.0);
                out.println(a[1] + " joined as " + uuid(a[1]));
            }
            case "set" -> {
                block(a, 1).setType(Material.valueOf(a[4]));
                if (a.length > 5) block(a, 1).facing = BlockFace.valueOf(a[5]);
            }
            case "show" -> {
                Block b = block(a, 1);
                out.println(b.getType() + " " + b.facing + (b.partner != null ? " double " : " ") + Arrays.toString(b.lines) + " " + b.name + " " + b.inventory);
            }
            case "cmd" -> {
                PluginCommand c = commands.get(a[2].toLowerCase());
                if (c == null || !enabled) out.println("Unknown or disabled command: " + a[2]);
                else c.getExecutor().onCommand(p, c, a[2], Arrays.copyOfRange(a, 3, a.length));
            }
            case "tick" -> {
                for (int i = Integer.parseInt(a[1]); i > 0; i--) {
                    now++;
                    for (Runnable task : new ArrayList<>(tasks.keySet())) if (tasks.get(task) <= now && tasks.remove(task) != null) task.run();
                }
            }
            case "sign" -> {
                Block b = block(a, 2);
                SignChangeEvent e = new SignChangeEvent(b, p, b.lines.clone());
                e.setLine(0, line.split(" ", 6)[5]);
                if (call(e) && b.getType().name().endsWith("SIGN")) b.lines = e.getLines();
            }
            case "place" -> {
                Block b = block(a, 3);
                Material old = b.getType();
                p.yaw = Float.parseFloat(a[2]);
                b.setType(Material.valueOf(a[6]));
                b.facing = BlockFace.values()[Math.floorMod(Math.round(p.yaw / 90), 4)];
                for (int side = 1; side < 4; side += 2) {
                    Block n = b.getRelative(BlockFace.values()[(b.facing.ordinal() + side) % 4]);
                    if (b.getType() == Material.CHEST && n.getType() == Material.CHEST && n.facing == b.facing && b.partner == null && n.partner == null) {
                        b.partner = n;
                        n.partner = b;
                    }
                }
                if (!call(new BlockPlaceEvent(b, p))) b.setType(old);
            }
            case "break" -> {
                if (call(new BlockBreakEvent(block(a, 2), p))) block(a, 2).breakNaturally();
            }
            case "hopper" -> {
                for (int i = Integer.parseInt(a[5]); i > 0; i--) {
                    InventoryMoveItemEvent e = new InventoryMoveItemEvent(new ItemStack(Material.valueOf(a[4]), 1), block(a, 1).inventory);
                    call(e);
                    e.getDestination().addItem(e.getItem());
                }
            }
            case "balance" -> out.println(a[1] + " has " + economy.balances.get(uuid(a[1])));
            case "quit" -> players.remove(uuid(a[1]));
        }
    }

    private boolean call(Object event) throws Exception {
        for (Method m : listener == null ? new Method[0] : listener.getClass().getMethods()) {
            // Handlers run in whatever order getMethods gives, with no priority and no
            // ignoreCancelled check, unlike Bukkit.
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) m.invoke(listener, event);
        }
        return !(event instanceof BlockEvent e && e.isCancelled());
    }

    private static UUID uuid(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8)); }

    private Block block(String[] a, int i) { return world.getBlockAt(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2])); }

    public void schedule(Runnable task, long delay) { tasks.put(task, now + delay); }

    public World getWorld(String name) { return name.equals("world") ? world : null; }

    /**
     * Acts as its own plugin manager, where Bukkit returns a separate PluginManager.
     */
    public Server getPluginManager() { return this; }

    /**
     * Acts as its own services manager as well, unlike Bukkit.
     */
    public Server getServicesManager() { return this; }

    public Plugin getPlugin(String name) {
        File dataFolder = new File(folder, "plugins/" + name);
        // Any folder under plugins counts as a plug-in; Bukkit returns only loaded plug-ins, and
        // null otherwise.
        return dataFolder.isDirectory() ? () -> dataFolder : null;
    }

    /**
     * Keeps only the last listener, where Bukkit keeps every registered one.
     */
    public void registerEvents(Listener listener, Plugin plugin) { this.listener = listener; }

    /**
     * Ignores its argument and shuts down the one loaded plug-in, dropping its listener and tasks;
     * later calls do nothing.
     */
    public void disablePlugin(Plugin plugin) {
        if (!enabled) return;
        enabled = false;
        listener = null;
        tasks.clear();
        this.plugin.onDisable();
    }

    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        // Provides only an Economy, and only while a Vault folder exists; Bukkit returns any
        // registered provider.
        return service == Economy.class && getPlugin("Vault") != null ? new RegisteredServiceProvider<>(service.cast(economy)) : null;
    }
}
