// Stand-in for Bukkit's Player: an online player whose chat, sounds and screens the server prints.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender, OfflinePlayer {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> messages = new ArrayList<>();
    private final List<BossBar> bossBars = new ArrayList<>();
    private final Spigot spigot = new Spigot();
    private InventoryView view;
    private String actionBar = "";
    private boolean op;
    private boolean sneaking;
    private double health = 20;
    private int foodLevel = 20;

    /** The id is the offline-mode one, made from the name, so it stays the same across runs. */
    public Player(String name, Location location) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), EntityType.PLAYER, location);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        // Colour codes are stripped before the line is kept and printed, whereas Bukkit sends them
        // on to the client.
        String text = ChatColor.stripColor(message);
        messages.add(text);
        Bukkit.getServer().print("[" + name + "] " + text);
    }

    /** The chat lines this player received, colours stripped. */
    public List<String> getMessages() {
        return messages;
    }

    /** Ops have every permission, others none. */
    @Override
    public boolean hasPermission(String permission) {
        // The permission name is ignored, unlike Bukkit, where a non-op still holds permissions
        // whose default is true.
        return op;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        view = new InventoryView(inventory, this);
        Bukkit.getServer().show(name, view.getTitle(), inventory);
        return view;
    }

    public InventoryView getOpenInventory() {
        // Null when nothing is open here, whereas Bukkit always gives a view, at least the
        // player's own inventory.
        return view;
    }

    public void closeInventory() {
        if (view != null) {
            Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(view));
            view = null;
        }
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        this.health = health;
    }

    public double getMaxHealth() {
        // Always 20 here, while Bukkit reads the max-health attribute.
        return 20;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().print("[" + name + "] sound " + sound);
    }

    public List<BossBar> getBossBars() {
        return bossBars;
    }

    public String getActionBar() {
        return actionBar;
    }

    public Spigot spigot() {
        return spigot;
    }

    public class Spigot {

        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            if (position == ChatMessageType.ACTION_BAR) {
                actionBar = BaseComponent.toPlainText(components);
            } else {
                Player.this.sendMessage(BaseComponent.toPlainText(components));
            }
        }
    }
}
