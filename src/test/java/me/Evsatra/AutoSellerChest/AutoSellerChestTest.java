/*
 * Drives the plug-in through the stub Server, each test in a fresh temporary folder: scripted
 * console lines go in, and the test asserts that the printed output contains the expected
 * fragments.
 */
package me.Evsatra.AutoSellerChest;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import org.bukkit.Server;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class AutoSellerChestTest {
    /**
     * Shared setup: Steve joins as op, Alex without, then the chest at 0 64 0 gets a wall sign at
     * 0 64 -1, on its north side, which Steve marks [AutoSell].
     */
    static final String SELLER = "join Steve op\njoin Alex\nset 0 64 0 CHEST\nset 0 64 -1 OAK_WALL_SIGN\nsign Steve 0 64 -1 [AutoSell]";
    @TempDir
    Path dir;

    @BeforeEach
    void folder() throws IOException {
        // A bare Vault folder is enough for the stub to offer an Economy, and worth.yml prices a
        // diamond at 100 for the Essentials stub.
        Files.createDirectories(dir.resolve("plugins/Vault"));
        write("plugins/Essentials/worth.yml", "worth: {diamond: 100}");
    }

    void write(String file, String text) throws IOException {
        Files.createDirectories(dir.resolve(file).getParent());
        Files.writeString(dir.resolve(file), text);
    }

    // what the console prints; a line "#FROM>TO" edits config.yml
    String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Server.run(dir.toFile(), new BufferedReader(new StringReader(String.join("\n", lines))) {
            public String readLine() throws IOException {
                String line = super.readLine();
                if (line == null || !line.startsWith("#")) return line;
                Path config = dir.resolve("plugins/AutoSellerChest/config.yml");
                // For example '#1.0>1.5' replaces every 1.0 in config.yml with 1.5; FROM and TO
                // must not contain '>'. The recursive call then hides the edit line from the
                // server.
                Files.writeString(config, Files.readString(config).replace(line.substring(1).split(">")[0], line.split(">")[1]));
                return readLine();
            }
        }, new PrintStream(out, true, UTF_8));
        return out.toString(UTF_8);
    }

    void has(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), out);
    }

    @Test
    void enable() throws Exception {
        // Expected: with worth.yml gone, and then Vault gone too, start-up fails and asc is
        // reported as disabled.
        Files.delete(dir.resolve("plugins/Essentials/worth.yml"));
        has(run("cmd x asc"), "No worth dependence found!", "disabled command");
        Files.delete(dir.resolve("plugins/Vault"));
        has(run("cmd x asc"), "No Vault dependence found!", "disabled command");
    }

    @Test
    void reload() throws Exception {
        // Renames the sign keyword to [New]; Alex's reload is refused and Steve's applies, so the
        // usage line then lists [New].
        has(run(SELLER, "#[AutoSell]>[New]", "cmd Alex asc reload", "cmd Steve asc reload", "cmd Steve asc"),
                "[Alex] §cYou don't have permission", "reloaded!", "[[New], ");
    }

    @Test
    void sellerSign() throws Exception {
        // Expected: the proper sign becomes a seller sign, and [Auto] stays as typed; Alex's sign,
        // one on the chest's east side and one on a double chest are refused and dropped. Yaw 0
        // turns the chest at 9 64 0 NORTH, like its west neighbour, so the stub pairs the two.
        has(run(SELLER, "show 0 64 -1", "show 0 64 0", "sign Steve 0 64 -1 [Auto]", "show 0 64 -1", "sign Alex 0 64 -1 [AutoSell]",
                "set 1 64 0 OAK_WALL_SIGN EAST", "sign Steve 1 64 0 [AutoSell]", "set 8 64 0 CHEST", "place Steve 0 9 64 0 CHEST",
                "set 8 64 -1 OAK_WALL_SIGN", "sign Steve 8 64 -1 [AutoSell]"), "[§6§l-=(AutoSelling)=-, §1Steve, §2Made:, §2$0]",
                "] Chest§, §5 §6", "NORTH [[Auto], §1Steve",
                "permission to do that!\ndropped", "front of the chest!\ndropped", "double chests!\ndropped");
    }

    @Test
    void essentialsSale() throws Exception {
        // With 1.0 raised to 1.5 in config.yml, the sign records $300 for three diamonds at 100,
        // offline Steve's balance reaches 450.0, and unpriced dirt stays in the chest.
        has(run(SELLER, "#1.0>1.5", "cmd Steve asc reload", "quit Steve", "hopper 0 64 0 DIAMOND 3", "balance Steve", "show 0 64 -1", "show 0 64 0",
                "hopper 0 64 0 DIRT 2", "balance Steve", "show 0 64 0"), "§1Steve, §2Made:, §2$300]", "§0  {}", "450.0\nCHEST", "§0  {DIRT=2}");
    }

    @Test
    void shopGuiPlusSale() throws Exception {
        write("plugins/ShopGUIPlus/prices.yml", "diamond: 40");
        // This first run only lets the plug-in write config.yml, which the edit then switches to
        // ShopGuiPlus prices.
        run("#Essentials>ShopGuiPlus");
        // Three diamonds at 40, two sold while Steve is online and one after he quits, total
        // 120.0.
        has(run(SELLER, "hopper 0 64 0 DIAMOND 2", "quit Steve", "hopper 0 64 0 DIAMOND 1", "balance Steve"), "Steve has 120.0");
    }

    @Test
    void breakSign() throws Exception {
        // A plain sign breaks alone; breaking the seller sign drops the chest, then the sign, and
        // leaves air at 0 64 0.
        has(run(SELLER, "set 5 64 0 CHEST", "set 5 64 -1 OAK_WALL_SIGN", "break Steve 5 64 -1", "show 5 64 0", "break Steve 0 64 -1", "show 0 64 0"),
                "OAK_WALL_SIGN {}\nCHEST", "CHEST {}\ndropped OAK_WALL_SIGN {}\nAIR");
    }

    @Test
    void chestBesideSellerChest() throws Exception {
        // Expected: the chest placed east of the seller chest is air at once and becomes a chest
        // facing WEST after one tick, while the seller chest stays single, since no "double"
        // follows NORTH.
        has(run(SELLER, "place Steve 0 1 64 0 CHEST", "show 1 64 0", "tick 1", "show 1 64 0", "show 0 64 0"),
                "AIR", "CHEST WEST", "NORTH [, , , ] Chest");
    }

    @Test
    void legacyData() throws Exception {
        // Two entries in the world:x,y,z data format: after 160 ticks the sign at 5 64 -1 shows
        // the seller header with Alex, and one diamond adds 100 to the stored 250, giving $350.
        write("plugins/AutoSellerChest/SellerChestData.yml", "5627dd98-e6be-3c21-b8a8-e92344183641: ['world:0,64,-1:a:250']\n36532b5e-c442-3dbb-a24c-c7e55d0f979a: ['world:5,64,-1:a']");
        has(run("join Steve", "join Alex", "set 0 64 0 CHEST", "set 0 64 -1 OAK_WALL_SIGN", "set 5 64 0 CHEST", "set 5 64 -1 OAK_WALL_SIGN",
                "tick 160", "show 5 64 -1", "hopper 0 64 0 DIAMOND 1", "show 0 64 -1"), "NORTH [§6§l-=(AutoSelling)=-, Alex, , ]", "$350]");
        assertFalse(Files.exists(dir.resolve("plugins/AutoSellerChest/SellerChestData.yml")));
    }
}
