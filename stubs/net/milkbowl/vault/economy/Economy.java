// Vault stand-in: an in-memory economy.
package net.milkbowl.vault.economy;

import java.util.*;
import org.bukkit.OfflinePlayer;

public class Economy {
    public final Map<UUID, Double> balances = new HashMap<>();

    public boolean hasAccount(OfflinePlayer player) { return balances.containsKey(player.getUniqueId()); }
    /**
     * Returns nothing, where Vault's depositPlayer returns an EconomyResponse.
     */
    public void depositPlayer(OfflinePlayer player, double amount) { balances.merge(player.getUniqueId(), amount, Double::sum); }
}
