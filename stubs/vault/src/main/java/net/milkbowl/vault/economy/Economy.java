// Stand-in for Vault's Economy: the balance calls the plugins make.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {

    double getBalance(OfflinePlayer player);

    /** Takes the amount; false, taking nothing, when the balance is too low. */
    boolean withdrawPlayer(OfflinePlayer player, double amount);

    boolean depositPlayer(OfflinePlayer player, double amount);
}
