/*
 * Drives the PlayerShop plugin end to end. Each test builds a fresh server over a JUnit temporary
 * folder and feeds it lines in which Alex, an operator, and Bob act as players. It then checks
 * chat messages, the plugin's public edit, queue and shops fields, the chest and sign blocks, the
 * invisible armor stand over the shop and economy balances. start joins both players before any
 * test lines run, and startWithShop adds a complete diamond shop on top, so most tests only add
 * the lines for their own case; lines run in order and each sees the world the earlier ones left.
 */
package com.selvarix.dev.playershop;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvarix.dev.playershop.shops.Shop;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Chest;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of PlayerShop, typed at the stand-in server's console as its users would. */
class PlayerShopTest {

    /**
     * JUnit gives every test its own empty folder, and the server writes plugins/PlayerShop under
     * it, so no config.yml or shops.yml carries over from one test to the next.
     */
    @TempDir
    File folder;
    Server server;

    /**
     * Alex joins before he is made operator; the tests count on that flag for his right to toggle
     * mode and create shops, while Bob stays a plain player who can only buy.
     */
    private void start(String... lines) throws IOException {
        server = new Server(folder, getClass().getClassLoader());
        run("join Alex", "op Alex", "join Bob");
        run(lines);
    }

    /** Alex's shop on the chest at 0 64 0 sells diamonds at 5 and holds 20; Bob has 100. */
    private void startWithShop() throws IOException {
        // The sign text splits on '|' into [Shop], 5 and two empty lines. Alex, still in create
        // mode, right-clicks the sign with his 20 diamonds so the shop sells diamond, then opens
        // the chest and shift-clicks his slot 0 to move all 20 into it before closing it and
        // leaving mode.
        start("Alex /playershop mode", "Alex place chest 0 64 0", "Alex place oak_wall_sign 0 64 1 south",
                "Alex sign 0 64 1 [Shop]|5||", "give Alex diamond 20", "Alex use 0 64 1", "Alex use 0 64 0",
                "Alex click 0 inv", "Alex close", "Alex /playershop mode", "money Bob 100");
    }

    private void run(String... lines) {
        for (String line : lines) {
            server.line(line);
        }
    }

    /**
     * The assertions read Main's edit, queue and shops fields directly, so they are tied to those
     * names and types.
     */
    private Main plugin() {
        return (Main) server.getPluginManager().getPlugin("PlayerShop");
    }

    private Player player(String name) {
        return Bukkit.getPlayerExact(name);
    }

    /**
     * Last message the player received; a player with none makes get(-1) throw
     * IndexOutOfBoundsException.
     */
    private String said(String name) {
        List<String> messages = player(name).getMessages();
        return messages.get(messages.size() - 1);
    }

    /**
     * The map is searched with a newly built Location, so this depends on locations comparing
     * equal by world and block coordinates.
     */
    private Shop shop() {
        return plugin().shops.get(new Location(Bukkit.getWorld("world"), 0, 64, 0));
    }

    private Inventory chest() {
        return ((Chest) Bukkit.getWorld("world").getBlockAt(0, 64, 0).getState()).getInventory();
    }

    /**
     * The top inventory of whatever the player has open; with nothing open getOpenInventory gives
     * null, as other tests assert, and this throws NullPointerException.
     */
    private Inventory window(String name) {
        return player(name).getOpenInventory().getTopInventory();
    }

    /**
     * The shop's hologram is the only armor stand these tests create, so the first one found is
     * taken; null means it has been removed.
     */
    private ArmorStand stand() {
        return (ArmorStand) Bukkit.getWorld("world").getEntities().stream().filter(e -> e instanceof ArmorStand).findFirst().orElse(null);
    }

    @Test
    void startsWithVaultAndAnswersItsCommand() throws IOException {
        start("Alex /playershop");
        // The plugin writes its default config.yml while it starts.
        assertTrue(new File(folder, "plugins/PlayerShop/config.yml").exists());
        assertEquals(List.of("------PlayerShop-------", "/playershop mode - Toggle create shop mode",
                "/playershop reload - Reloads the config", "/playershop [mode|reload]"), player("Alex").getMessages());
        // Of the two subcommands only reload begins with r.
        assertEquals(List.of("reload"), server.getPluginManager().getCommand("playershop").tabComplete(player("Alex"), "playershop", new String[] {"r"}));
    }

    @Test
    void withoutVaultItDisablesItself() throws IOException {
        // The loader hides every resource whose URL contains /vault/, so the server built over it
        // starts without Vault and the plugin must switch itself off with one console message.
        ClassLoader withoutVault = new ClassLoader(getClass().getClassLoader()) {
            @Override
            public Enumeration<URL> getResources(String name) throws IOException {
                return Collections.enumeration(Collections.list(super.getResources(name)).stream()
                        .filter(url -> !url.toString().contains("/vault/")).toList());
            }
        };
        server = new Server(folder, withoutVault);
        assertFalse(plugin().isEnabled());
        assertEquals(List.of("[!] No economy plugin found. Disabling CustomPlugin"), server.getConsoleSender().getMessages());
    }

    @Test
    void modeTogglesForPlayersWithPermissionOnly() throws IOException {
        start("Alex /playershop mode");
        assertEquals("[PlayerShop] Create mode enabled.", said("Alex"));
        // edit holds the UUIDs of players in create mode, here exactly Alex's.
        assertEquals(List.of(player("Alex").getUniqueId()), plugin().edit);
        // The middle line has no player name first, so it is sent as a console command and refused
        // as player-only; Bob is refused because he is no operator.
        run("Alex /playershop mode", "playershop mode", "Bob /playershop mode");
        assertEquals("[PlayerShop] Create mode disabled.", said("Alex"));
        assertTrue(plugin().edit.isEmpty());
        assertEquals("Player command only!", server.getConsoleSender().getMessages().get(0));
        assertEquals("[PlayerShop] You have no permission to use this command.", player("Bob").getMessages().get(0));
    }

    @Test
    void reloadShowsAnEditedMessageAtOnce() throws IOException {
        start();
        Path config = folder.toPath().resolve("plugins/PlayerShop/config.yml");
        // Only the message text in the file changes, so the reply can show it only if reload reads
        // the file again; the usual prefix is still added.
        Files.writeString(config, Files.readString(config).replace("Config reloaded.", "Edited."));
        run("Alex /playershop reload");
        assertEquals("[PlayerShop] Edited.", said("Alex"));
    }

    @Test
    void signOnChestInCreateModeMakesShop() throws IOException {
        start("Alex /playershop mode", "Alex place chest 0 64 0", "Alex place oak_wall_sign 0 64 1 south", "Alex sign 0 64 1 [Shop]|5||");
        // The typed price 5 moves from the second line to the third, and every line gets a colour
        // code.
        assertArrayEquals(new String[] {"§a[Shop]", "§7Price:", "§c5", "§7Right click"}, Bukkit.getWorld("world").getBlockAt(0, 64, 1).getLines());
        assertEquals("Alex", shop().getPlayer());
        assertEquals(5, shop().getPrice());
        assertFalse(stand().isVisible());
        assertEquals(shop().getHologram(), stand().getUniqueId());
        assertEquals("[PlayerShop] Shop created. Hold an item and right click the sign to choose what it sells.", said("Alex"));
    }

    @Test
    void signWithoutModePermissionOrNumberMakesNoShop() throws IOException {
        start("Alex place chest 0 64 0", "Alex place oak_wall_sign 0 64 1 south", "Alex sign 0 64 1 [Shop]|5||");
        assertEquals("[PlayerShop] Turn on create mode with /playershop mode first.", said("Alex"));
        // Alex's last message stays "Create mode enabled." because a sign whose price line is five
        // adds nothing for him, and still no shop is made.
        run("Bob sign 0 64 1 [Shop]|5||", "Alex /playershop mode", "Alex sign 0 64 1 [Shop]|five||");
        assertEquals("[PlayerShop] You are not allowed to create a shop.", said("Bob"));
        assertEquals("[PlayerShop] Create mode enabled.", said("Alex"));
        assertTrue(plugin().shops.isEmpty());
    }

    @Test
    void secondSignOnShopIsCancelled() throws IOException {
        startWithShop();
        // The sign against the chest's east side is cancelled, and the console then puts back the
        // air that was there.
        run("Alex place oak_wall_sign 1 64 0 east");
        assertEquals("[PlayerShop] This chest is already a shop.", said("Alex"));
        assertEquals(Material.AIR, Bukkit.getWorld("world").getBlockAt(1, 64, 0).getType());
    }

    @Test
    void ownerChoosesItemButNoSpawner() throws IOException {
        startWithShop();
        assertEquals(Material.DIAMOND, shop().getType());
        assertEquals(Material.DIAMOND, stand().getEquipment().getHelmet().getType());
        // Mode goes back on and Alex gets a spawner before right-clicking the sign again; the shop
        // keeps selling diamond.
        run("Alex /playershop mode", "give Alex spawner", "Alex use 0 64 1");
        assertEquals("Spawners is not supported yet", said("Alex"));
        assertEquals(Material.DIAMOND, shop().getType());
    }

    @Test
    void onlyOwnerOpensShopChest() throws IOException {
        startWithShop();
        assertEquals(20, chest().getItem(0).getAmount());
        // Bob's right-click on the chest is cancelled, so no inventory opens for him.
        run("Bob use 0 64 0");
        assertEquals("[PlayerShop] This chest belongs to the shop of Alex.", said("Bob"));
        assertNull(player("Bob").getOpenInventory());
    }

    @Test
    void signOpensShopWindow() throws IOException {
        startWithShop();
        run("Bob use 0 64 1");
        // Slot 4 shows the price and the 20 diamonds in the chest; slot 22 prices the current
        // amount, 1 × 5.
        assertEquals(List.of("§7Price: §c5", "§7Available: §c20"), window("Bob").getItem(4).getItemMeta().getLore());
        assertEquals(List.of("§7Buy Price: §c5"), window("Bob").getItem(22).getItemMeta().getLore());
        // A buyer's slot 0 is empty, while the owner sees pink dye there, the button that pays out
        // sales in ownerWithdrawsSales.
        assertNull(window("Bob").getItem(0));
        run("Alex use 0 64 1");
        assertEquals(Material.PINK_DYE, window("Alex").getItem(0).getType());
    }

    @Test
    void shopWithNothingChosenOrNoStockStaysClosed() throws IOException {
        start("Alex /playershop mode", "Alex place chest 0 64 0", "Alex place oak_wall_sign 0 64 1 south",
                "Alex sign 0 64 1 [Shop]|5||", "Bob use 0 64 1");
        // With no item chosen Bob gets no window at all.
        assertEquals("[PlayerShop] This shop does not sell anything yet.", said("Bob"));
        run("reload");
        server.tick(100);
        // After the reload Alex chooses diamond with one diamond given to him, but the chest is
        // still empty, so Bob is told the shop is out of stock.
        run("Alex /playershop mode", "give Alex diamond", "Alex use 0 64 1", "Bob use 0 64 1");
        assertEquals("[PlayerShop] This shop is out of stock.", said("Bob"));
        assertNull(player("Bob").getOpenInventory());
    }

    @Test
    void buyMovesItemsAndMoney() throws IOException {
        startWithShop();
        // Slot 10 raises the amount from 1 to 2, so slot 22 buys 2 × 5 = 10: Bob's 100 falls to
        // 90, the chest's 20 to 18 and sales rise by 10, then the window closes and Bob leaves
        // queue.
        run("Bob use 0 64 1", "Bob click 10", "Bob click 22");
        assertEquals("[PlayerShop] Bought from Alex for 10.", said("Bob"));
        assertEquals(2, player("Bob").getInventory().getItem(0).getAmount());
        assertEquals(18, chest().getItem(0).getAmount());
        assertEquals(10, shop().getSales());
        assertEquals(90, plugin().getEconomy().getBalance(player("Bob")));
        assertNull(player("Bob").getOpenInventory());
        assertTrue(plugin().queue.isEmpty());
        // 2240 stone is 35 stacks of 64 and 62 more diamonds top Bob's 2 up to 64, so 36 full
        // stacks leave no room; the next single diamond he buys is expected on the ground as an
        // item entity.
        run("give Bob stone 2240", "give Bob diamond 62", "Bob use 0 64 1", "Bob click 22");
        assertEquals("DIAMOND x1", Bukkit.getWorld("world").getEntities().stream().filter(e -> e instanceof Item)
                .map(e -> ((Item) e).getItemStack().toString()).findFirst().orElse(null));
    }

    @Test
    void amountButtonsStayBetweenOneAndSixtyFour() throws IOException {
        startWithShop();
        run("Bob use 0 64 1");
        // Each pair is a slot and the amount slot 22 must then show, starting from 1: 11 adds 32
        // (1 → 33) but leaves 33, as 65 would pass 64; 12 lifts 33 to 64; 15 takes 32 (64 → 32)
        // but not from 32; 16 takes 1; 14 brings 31 to 1; 16 cannot go below 1; 10 adds 1.
        int[][] clicks = {{11, 33}, {11, 33}, {12, 64}, {15, 32}, {15, 32}, {16, 31}, {14, 1}, {16, 1}, {10, 2}};
        for (int[] click : clicks) {
            run("Bob click " + click[0]);
            assertEquals(click[1], window("Bob").getItem(22).getAmount(), "after slot " + click[0]);
        }
        // The final amount of 2 costs 2 × 5 = 10.
        assertEquals(List.of("§7Buy Price: §c10"), window("Bob").getItem(22).getItemMeta().getLore());
    }

    @Test
    void tooLittleStockOrMoneyMovesNothing() throws IOException {
        startWithShop();
        // Slot 12 asks for 64 while the chest holds only 20.
        run("Bob use 0 64 1", "Bob click 12", "Bob click 22");
        assertEquals("[PlayerShop] This shop does not have that many items.", said("Bob"));
        // money sets Bob's balance to 4 rather than adding to it, since otherwise one diamond at 5
        // would be affordable; neither refusal moves items, money or sales.
        run("money Bob 4", "Bob use 0 64 1", "Bob click 22");
        assertEquals("[PlayerShop] You do not have enough money.", said("Bob"));
        assertEquals(20, chest().getItem(0).getAmount());
        assertNull(player("Bob").getInventory().getItem(0));
        assertEquals(0, shop().getSales());
    }

    @Test
    void keyClicksAndOwnInventoryClicksAreCancelled() throws IOException {
        startWithShop();
        // The number-key click on slot 10 leaves the amount at 1, and the shift-click from Bob's
        // own slot 0 is cancelled, so his stone stays there instead of moving into the window.
        run("give Bob stone", "Bob use 0 64 1", "Bob click 10 key", "Bob click 0 inv");
        assertEquals(1, window("Bob").getItem(22).getAmount());
        assertEquals(Material.STONE, player("Bob").getInventory().getItem(0).getType());
    }

    @Test
    void ownerWithdrawsSales() throws IOException {
        startWithShop();
        run("Alex use 0 64 1", "Alex click 0");
        assertEquals("[PlayerShop] There are no sales to withdraw.", said("Alex"));
        // Alex starts with no money, so one purchase at 5 leaves him with exactly 5 after
        // withdrawing, and the shop's sales drop to 0.
        run("Bob use 0 64 1", "Bob click 22", "Alex use 0 64 1", "Alex click 0");
        assertEquals("[PlayerShop] Your sales have been added to your balance.", said("Alex"));
        assertEquals(5, plugin().getEconomy().getBalance(player("Alex")));
        assertEquals(0, shop().getSales());
    }

    @Test
    void onlySneakingOwnerBreaksShop() throws IOException {
        startWithShop();
        // None of these four lines may remove anything: the owner breaking chest or sign without
        // sneaking, Bob breaking the sign, and Bob taking the stand's helmet.
        run("Alex break 0 64 0", "Bob break 0 64 1", "Alex break 0 64 1", "Bob stand 0 64 0");
        assertEquals(Material.CHEST, Bukkit.getWorld("world").getBlockAt(0, 64, 0).getType());
        assertEquals("[PlayerShop] You cannot destroy the shop of Alex.", said("Bob"));
        assertEquals("[PlayerShop] Sneak while breaking the sign to destroy your shop.", said("Alex"));
        assertEquals(Material.DIAMOND, stand().getEquipment().getHelmet().getType());
        // sneak switches Alex to sneaking, after which breaking the sign removes both the shop and
        // its armor stand.
        run("Alex sneak", "Alex break 0 64 1");
        assertEquals("[PlayerShop] Shop destroyed.", said("Alex"));
        assertTrue(plugin().shops.isEmpty());
        assertNull(stand());
    }

    @Test
    void shopsLastAcrossReload() throws IOException {
        startWithShop();
        // One purchase makes sales 5, which must survive two reloads in a row.
        run("Bob use 0 64 1", "Bob click 22", "reload", "reload");
        server.tick(100);
        assertEquals(5, shop().getSales());
        // Bob's balance is set back to 100; a second purchase makes sales 10 and leaves him 2
        // diamonds, and his grab at the helmet is still cancelled.
        run("money Bob 100", "Bob use 0 64 1", "Bob click 22", "Bob stand 0 64 0");
        assertEquals(10, shop().getSales());
        assertEquals(2, player("Bob").getInventory().getItem(0).getAmount());
        assertEquals(Material.DIAMOND, stand().getEquipment().getHelmet().getType());
        // The stand-in's world is not kept, so after a restart the shop finds no armor stand
        run("stop");
        // Each round builds a new server over the same folder, so only what the plugin left there
        // can bring back the sales of 10; the second round starts from the folder as the first
        // restarted server left it.
        start();
        server.tick(100);
        run("stop");
        start();
        server.tick(100);
        assertEquals(10, shop().getSales());
    }

    @Test
    void quitEndsCreateModeAndOpenShop() throws IOException {
        startWithShop();
        // Alex goes back into create mode and Bob opens the shop window, so both have entries to
        // lose; PlayerListener removes a quitting player's UUID from edit and from queue.
        run("Alex /playershop mode", "Bob use 0 64 1", "quit Alex", "quit Bob");
        assertTrue(plugin().edit.isEmpty());
        assertTrue(plugin().queue.isEmpty());
    }
}
