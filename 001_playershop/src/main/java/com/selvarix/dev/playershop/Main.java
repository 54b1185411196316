/*
 * Keeps every player shop in memory, keyed by its block location, and stores them in the shop
 * config file between server runs. On enable it first requires a Vault economy provider. It then
 * builds the shop file holder, the static message helper, the listeners and the command handler,
 * and each of them is handed this instance. Shops are read from the file by a delayed task, not at
 * once. On disable they are written back, and that read runs first if it has not happened yet.
 * Each save rewrites the whole Shops section from the map.
 */
package com.selvarix.dev.playershop;

import com.selvarix.dev.playershop.command.CommandManager;
import com.selvarix.dev.playershop.core.Core;
import com.selvarix.dev.playershop.files.ShopManager;
import com.selvarix.dev.playershop.listener.BreakListener;
import com.selvarix.dev.playershop.listener.InteractListener;
import com.selvarix.dev.playershop.listener.InventoryListener;
import com.selvarix.dev.playershop.listener.PlaceListener;
import com.selvarix.dev.playershop.listener.PlayerListener;
import com.selvarix.dev.playershop.shops.Shop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

    /**
     * Live shops by location. It stays null only when enabling stopped at the economy check, and
     * onDisable relies on that.
     */
    public HashMap<Location, Shop> shops;
    public HashMap<UUID, Location> queue;
    /**
     * Players in create mode, toggled by /playershop mode through contains and remove, so each
     * UUID is held at most once.
     */
    public List<UUID> edit;
    private ShopManager shopManager;
    private Economy economy;
    /**
     * Scheduler id of the delayed load, kept so onDisable can tell whether loading is still
     * pending.
     */
    private int loadTask;

    @Override
    public void onEnable() {

        // The economy check runs before anything is built, so on failure every other field stays
        // unset.
        if (!setupEconomy()) {
            getServer().getConsoleSender().sendMessage(Core.translate("&c[!] No economy plugin found. Disabling CustomPlugin"));
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        saveDefaultConfig();

        shopManager = new ShopManager(this);
        // Core keeps this instance in a static field, so its message methods work only after this
        // line.
        new Core(this);

        shops = new HashMap<>();
        edit = new ArrayList<>();
        queue = new HashMap<>();

        new PlaceListener(this);
        new BreakListener(this);
        new InteractListener(this);
        new InventoryListener(this);
        new PlayerListener(this);
        new CommandManager(this);

        // Load shops 100 ticks after enabling
        loadTask = getServer().getScheduler().scheduleSyncDelayedTask(this, () -> loadShops(), 100L);

    }

    @Override
    public void onDisable() {
        // Nothing to save if enabling was aborted
        if (shops == null) {
            return;
        }
        // Disabled before the delayed load ran: load now, or saving would drop the stored shops
        if (getServer().getScheduler().isQueued(loadTask)) {
            loadShops();
        }
        saveShops();
    }

    public Economy getEconomy() {
        return economy;
    }

    /**
     * Returns false when the Vault plugin is absent or no Economy service is registered; on
     * success the provider is cached for getEconomy.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        economy = rsp.getProvider();
        return true;
    }

    public ShopManager getShopManager() {
        return shopManager;
    }

    private void saveShops() {
        // The empty branch still clears the stored section, so removing the last shop also removes
        // it from the file.
        if(!shops.isEmpty()) {
            // Reset if there is already config
            if (getShopManager().getConfig().contains("Shops")) {
                // Clearing before writing drops stale entries; with four shops saved and three
                // now, Shop4 would otherwise survive.
                getShopManager().getConfig().set("Shops", null);
                getShopManager().saveConfig();
                getShopManager().reloadConfig();
            }
            // Keys run Shop1, Shop2 and so on in map iteration order, so a shop's key can change
            // between saves; loadShops reads only the fields under each key, never its name.
            int i = 1;
            for (Location location : shops.keySet()) {
                Shop shop = shops.get(location);
                // Getting all data
                String world = location.getWorld().getName();
                double x = location.getX();
                double y = location.getY();
                double z = location.getZ();
                // Setting config data
                getShopManager().getConfig().set("Shops.Shop" + i + ".Location.World", world);
                getShopManager().getConfig().set("Shops.Shop" + i + ".Location.X", x);
                getShopManager().getConfig().set("Shops.Shop" + i + ".Location.Y", y);
                getShopManager().getConfig().set("Shops.Shop" + i + ".Location.Z", z);
                getShopManager().getConfig().set("Shops.Shop" + i + ".UUID", shop.getOwner().toString());
                getShopManager().getConfig().set("Shops.Shop" + i + ".Owner", shop.getPlayer());
                getShopManager().getConfig().set("Shops.Shop" + i + ".Sales", shop.getSales());
                // An unchosen item stores null, which removes the key; loadShops reads the missing
                // key back as null.
                getShopManager().getConfig().set("Shops.Shop" + i + ".Material", shop.getType() == null ? null : shop.getType().name());
                getShopManager().getConfig().set("Shops.Shop" + i + ".Price", shop.getPrice());
                // Stored as text and parsed back with UUID.fromString in loadShops.
                getShopManager().getConfig().set("Shops.Shop" + i + ".Hologram", shop.getHologram().toString());
                i++;
            }
            getShopManager().saveConfig();
            getServer().getConsoleSender().sendMessage(Core.translate("&a----------------------"));
            getServer().getConsoleSender().sendMessage(Core.translate("&aShops has been saved"));
            getServer().getConsoleSender().sendMessage(Core.translate("&a----------------------"));

        }
        else {
            // Clear file if shops is empty but there is some in config
            if(getShopManager().getConfig().contains("Shops")) {
                getShopManager().getConfig().set("Shops", null);
                getShopManager().saveConfig();
                getShopManager().reloadConfig();
            }
        }
    }

    private void loadShops() {
        // With no Shops section nothing is loaded and no message is printed.
        if(getShopManager().getConfig().contains("Shops")) {
            // The loop variable hides the shops field, which is why the map is reached through
            // this.shops below.
            for (String shops : getShopManager().getConfig().getConfigurationSection("Shops").getKeys(false)) {
                String path = "Shops." + shops;
                String world = getShopManager().getConfig().getString(path + ".Location.World");
                double x = getShopManager().getConfig().getDouble(path + ".Location.X");
                double y = getShopManager().getConfig().getDouble(path + ".Location.Y");
                double z = getShopManager().getConfig().getDouble(path + ".Location.Z");
                Location location = new Location(Bukkit.getWorld(world), x, y, z);
                // A malformed or missing UUID or hologram, or a malformed material value, throws here.
                // That ends this task, leaves later entries unloaded and skips the loaded message.
                // A missing material is a shop whose item is not chosen yet.
                UUID uuid = UUID.fromString(getShopManager().getConfig().getString(path + ".UUID"));
                String owner = getShopManager().getConfig().getString(path + ".Owner");
                double sales = getShopManager().getConfig().getDouble(path + ".Sales");
                double price = getShopManager().getConfig().getDouble(path + ".Price");
                UUID hologram = UUID.fromString(getShopManager().getConfig().getString(path + ".Hologram"));
                String type = getShopManager().getConfig().getString(path + ".Material");
                // Upper-casing lets lower-case names in the file still match the Material constant
                // names.
                Material material = type == null ? null : Material.valueOf(type.toUpperCase());
                // Adding shop to the hashmap
                this.shops.put(location, new Shop(uuid, material, hologram, owner, sales, price, location));
            }
            getServer().getConsoleSender().sendMessage(Core.translate("&a----------------------"));
            getServer().getConsoleSender().sendMessage(Core.translate("&aShops has been loaded"));
            getServer().getConsoleSender().sendMessage(Core.translate("&a----------------------"));
        }
    }
}
