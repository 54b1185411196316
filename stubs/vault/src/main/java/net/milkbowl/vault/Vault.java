// Stand-in for the Vault plugin: registers a plain Economy with balances in memory, and the command money.
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin implements Economy {

    private final Map<UUID, Double> balances = new HashMap<>();

    @Override
    public void onEnable() {
        // This stub registers itself as the Economy provider, unlike the real Vault, which keeps
        // no balances of its own and only links plugins to another economy plugin.
        getServer().getServicesManager().register(Economy.class, this, this);
    }

    @Override
    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    @Override
    public boolean withdrawPlayer(OfflinePlayer player, double amount) {
        if (getBalance(player) < amount) {
            return false;
        }
        balances.put(player.getUniqueId(), getBalance(player) - amount);
        return true;
    }

    @Override
    public boolean depositPlayer(OfflinePlayer player, double amount) {
        balances.put(player.getUniqueId(), getBalance(player) + amount);
        return true;
    }

    /** money <player> [amount]: sets the balance when an amount is given, then shows it. */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            return false;
        }
        Player player = Bukkit.getPlayerExact(args[0]);
        if (player == null) {
            sender.sendMessage("Unknown player " + args[0]);
            return true;
        }
        if (args.length > 1) {
            balances.put(player.getUniqueId(), Double.parseDouble(args[1]));
        }
        sender.sendMessage(player.getName() + " has " + getBalance(player));
        return true;
    }
}
