package com.selvarix.dev.playershop.core;

import com.selvarix.dev.playershop.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Static message helpers. Each reads Prefix and its Messages key at call time, so /playershop
 * reload changes the text without a restart.
 */
public class Core {

    /**
     * Set by the constructor. Every method except translate and sendHelp dereferences it, so Core
     * must be constructed first.
     */
    private static Main plugin;

    // Constructor
    public Core(Main instance) {
        plugin = instance;
    }

    /**
     * Method for translating color codes into strings
     * @param message message that will be translated
     * @return formatted translated message
     */
    public static String translate(String message) {
        // Only & followed by a valid color or format code is converted: "&aHi" becomes green "Hi",
        // while "&zHi" is left as is.
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    /**
     * Method for sending player message that shop has been created
     * @param player to send message
     */
    public static void createMessage(Player player) {
        String prefix = plugin.getConfig().getString("Prefix");
        String message = plugin.getConfig().getString("Messages.CreateMessage");
        // Prefix and message are joined with one space; a missing key is concatenated as the text
        // "null".
        player.sendMessage(translate(prefix + " " + message));
    }

    /**
     * Method for sending player message that shop has been destroyed
     * @param player to send message
     */
    public static void destroyMessage(Player player) {
        String prefix = plugin.getConfig().getString("Prefix");
        String message = plugin.getConfig().getString("Messages.DestroyMessage");
        player.sendMessage(translate(prefix + " " + message));
    }

    /**
     * Method for sending player message about destroying a shop while sneaking
     * @param player to send message
     */
    public static void sneakMessage(Player player) {
        String prefix = plugin.getConfig().getString("Prefix");
        // Uses the ShiftDestroyMessage key.
        String message = plugin.getConfig().getString("Messages.ShiftDestroyMessage");
        player.sendMessage(translate(prefix + " " + message));
    }

    /**
     * Method for sending player message that mode has been enabled
     * @param player to send message
     */
    public static void enableModeMessage(Player player) {
        String prefix = plugin.getConfig().getString("Prefix");
        String message = plugin.getConfig().getString("Messages.EnableModeMessage");
        player.sendMessage(translate(prefix + " " + message));
    }

    /**
     * Method for sending player message that mode has been disabled
     * @param player to send message
     */
    public static void disableModeMessage(Player player) {
        String prefix = plugin.getConfig().getString("Prefix");
        String message = plugin.getConfig().getString("Messages.DisableModeMessage");
        player.sendMessage(translate(prefix + " " + message));
    }

    /**
     * Method for sending player message about fail at creating shop
     * @param player to send message
     */
    public static void failCreateMessage(Player player) {
        String prefix = plugin.getConfig().getString("Prefix");
        String message = plugin.getConfig().getString("Messages.FailCreateMessage");
        player.sendMessage(translate(prefix + " " + message));
    }

    /**
     * Method for sending message when player is not allowed to open shop
     * @param player to send message
     * @param owner shop owner name
     */
    public static void notAllowedOpenMessage(Player player, String owner) {
        String prefix = plugin.getConfig().getString("Prefix");
        String message = plugin.getConfig().getString("Messages.NotAllowedToOpenMessage");
        // Every %player% is replaced. Here a missing key throws NullPointerException, because
        // replace runs on the null message.
        player.sendMessage(translate(prefix + " " + message.replace("%player%", owner)));
    }

    /**
     * Method for sending message when player is not allowed to destroy shop
     * @param player to send message
     * @param owner shop owner name
     */
    public static void notAllowedDestroyMessage(Player player, String owner) {
        String prefix = plugin.getConfig().getString("Prefix");
        String message = plugin.getConfig().getString("Messages.NotAllowedToDestroyMessage");
        player.sendMessage(translate(prefix + " " + message.replace("%player%", owner)));
    }

    /**
     * Method for sending message when player is not allowed to create shop
     * @param player to send message
     */
    public static void notAllowedToCreateMessage(Player player) {
        String prefix = plugin.getConfig().getString("Prefix");
        String message = plugin.getConfig().getString("Messages.NotAllowedToCreateMessage");
        player.sendMessage(translate(prefix + " " + message));
    }

    /**
     * Method for sending message when customer has nothing to sell
     * @param player customer
     */
    public static void nothingToSellMessage(Player player) {
        String prefix = plugin.getConfig().getString("Prefix");
        String message = plugin.getConfig().getString("Messages.NothingToSellMessage");
        player.sendMessage(translate(prefix + " " + message));
    }

    /**
     * Method for sending message when shop has no stock
     * @param player customer
     */
    public static void noStockMessage(Player player) {
        String prefix = plugin.getConfig().getString("Prefix");
        String message = plugin.getConfig().getString("Messages.NoStockMessage");
        player.sendMessage(translate(prefix + " " + message));
    }

    /**
     * Method for sending message when buyer does not have enough balance to purchase
     * @param player customer
     */
    public static void notEnoughBalanceMessage(Player player) {
        String prefix = plugin.getConfig().getString("Prefix");
        String message = plugin.getConfig().getString("Messages.NotEnoughBalanceMessage");
        player.sendMessage(translate(prefix + " " + message));
    }

    /**
     * Method for sending message when shop does not have enough stock
     * @param player customer
     */
    public static void notEnoughStockMessage(Player player) {
        String prefix = plugin.getConfig().getString("Prefix");
        String message = plugin.getConfig().getString("Messages.NotEnoughStockMessage");
        player.sendMessage(translate(prefix + " " + message));
    }

    /**
     * Method for sending message to purchaser that purchase has been done
     * @param player customer
     * @param owner shop owner
     * @param price amount put in place of %amount%
     */
    public static void buySuccessMessage(Player player, String owner, int price) {
        String prefix = plugin.getConfig().getString("Prefix");
        String message = plugin.getConfig().getString("Messages.BuySuccessMessage");
        // %player% is replaced before %amount%. With owner "Steve" and price 25, "Bought from
        // %player% for %amount%" becomes "Bought from Steve for 25".
        player.sendMessage(translate(prefix + " " + message.replace("%player%", owner).replace("%amount%", String.valueOf(price))));
    }

    /**
     * Method for sending player message that shop sales has been withdrawn
     * @param player owner of the shop
     */
    public static void withdrawSalesMessage(Player player) {
        String prefix = plugin.getConfig().getString("Prefix");
        String message = plugin.getConfig().getString("Messages.WithdrawSalesMessage");
        player.sendMessage(translate(prefix + " " + message));
    }

    /**
     * Method for sending player message that there are not enough sales
     * @param player owner of the shop
     */
    public static void notEnoughSalesMessage(Player player) {
        String prefix = plugin.getConfig().getString("Prefix");
        String message = plugin.getConfig().getString("Messages.NotEnoughSalesMessage");
        player.sendMessage(translate(prefix + " " + message));
    }

    /**
     * Method for sending message that config has been reloaded
     * @param sender console or player
     */
    public static void reloadMessage(CommandSender sender) {
        String prefix = plugin.getConfig().getString("Prefix");
        String message = plugin.getConfig().getString("Messages.ReloadConfigMessage");
        // Takes a CommandSender so the console gets the reload message too.
        sender.sendMessage(translate(prefix + " " + message));
    }

    /**
     * Method for sending player message that there is already a shop
     * @param player to send message
     */
    public static void alreadyShopMessage(Player player) {
        String prefix = plugin.getConfig().getString("Prefix");
        // The key is Messages.AlreadyAShop, without the Message suffix the other keys use.
        String message = plugin.getConfig().getString("Messages.AlreadyAShop");
        player.sendMessage(translate(prefix + " " + message));
    }

    /**
     * Method for sending the command help
     * @param sender can be player or console
     */
    public static void sendHelp(CommandSender sender) {
        // Help text is fixed and ignores Prefix and the Messages section.
        sender.sendMessage(translate("&a------&lPlayerShop&a-------"));
        sender.sendMessage(translate("&a/playershop mode - Toggle create shop mode"));
        // This permission string matches CommandManager's reload permission; the mode line is
        // shown to everyone.
        if (sender.hasPermission("playershop.reload"))
            sender.sendMessage(translate("&a/playershop reload - Reloads the config"));
    }

    /**
     * Method for sending player message about no perm
     * @param player player who entered it
     */
    public static void noPermCommandMessage(Player player) {
        String prefix = plugin.getConfig().getString("Prefix");
        String message = plugin.getConfig().getString("Messages.NoPermCommandMessage");
        // Needs a Player, unlike reloadMessage and sendHelp.
        player.sendMessage(translate(prefix + " " + message));
    }
}
