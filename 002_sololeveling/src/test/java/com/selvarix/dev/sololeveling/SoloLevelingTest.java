/*
 * Drives the SoloLeveling plugin end to end: each test starts a server over a JUnit temporary
 * folder with Steve and the operator Alex online, sends lines for commands, kills, damage, reloads
 * and restarts, and checks Steve's Levels entry, his boss bar and action bar, and data.yml. Many
 * expected numbers follow from each other; the goal reads 50, 60, 70 and 80 at levels 1 to 4, that
 * is 40 plus 10 per level.
 */
package com.selvarix.dev.sololeveling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvarix.dev.sololeveling.stats.Levels;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.boss.BossBar;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of SoloLeveling, typed at the stand-in server's console as its users would. */
class SoloLevelingTest {

    @TempDir
    File folder;
    Server server;

    private void start(String... lines) throws IOException {
        server = new Server(folder, getClass().getClassLoader());
        // Only Alex is operator; the refusals and Steve's shorter help depend on that.
        run("join Steve", "join Alex", "op Alex");
        run(lines);
    }

    private void run(String... lines) {
        for (String line : lines) {
            server.line(line);
        }
    }

    private SoloLeveling plugin() {
        return (SoloLeveling) server.getPluginManager().getPlugin("SoloLeveling");
    }

    private Player steve() {
        return Bukkit.getPlayerExact("Steve");
    }

    private Levels stats() {
        return plugin().stats.get(steve().getUniqueId());
    }

    private String said(String name) {
        List<String> messages = Bukkit.getPlayerExact(name).getMessages();
        return messages.get(messages.size() - 1);
    }

    @Test
    void startsAndAnswersAlias() throws IOException {
        start("Steve /sl level");
        assertTrue(new File(folder, "plugins/SoloLeveling/config.yml").exists());
        assertEquals("[!] Current level : 1", said("Steve"));
    }

    @Test
    void reloadGivesOnlinePlayersTheirStats() throws IOException {
        start("sl setlevel Steve 4", "reload");
        assertEquals(4, stats().getLevel());
        // Goal 80 belongs to level 4.
        assertEquals(80, stats().getGoal());
        assertEquals(1, plugin().stats.get(Bukkit.getPlayerExact("Alex").getUniqueId()).getLevel());
        assertTrue(plugin().actionbar.containsKey(steve().getUniqueId()));
    }

    @Test
    void joinMakesHiddenBossBarAndActionBarEverySecond() throws IOException {
        start();
        server.tick(1);
        assertEquals(50, stats().getGoal());
        BossBar bar = steve().getBossBars().get(0);
        assertEquals("§f§lLevel : §a§l1", bar.getTitle());
        assertFalse(bar.isVisible());
        // The action bar shows current and maximum health: 20/20 with an empty pool, 25/25 once
        // addhp 5 is in and the next 20 ticks have passed.
        assertEquals("20/20❤", steve().getActionBar());
        run("sl addhp Steve 5");
        server.tick(20);
        assertEquals("25/25❤", steve().getActionBar());
    }

    @Test
    void statsAreSavedOnQuitAndStopAndReadOnJoin() throws IOException {
        start("sl setlevel Steve 3", "quit Steve");
        YamlConfiguration data = YamlConfiguration.loadConfiguration(new File(folder, "plugins/SoloLeveling/data.yml"));
        // The key is the one under which data.yml holds Steve; his level and name stay there after
        // he quits.
        assertEquals(3, data.getInt("5627dd98-e6be-3c21-b8a8-e92344183641.Level"));
        assertEquals("Steve", data.getString("5627dd98-e6be-3c21-b8a8-e92344183641.Name"));
        // Quitting removes Steve from actionbar, leaving only Alex.
        assertEquals(1, plugin().actionbar.size());
        run("join Steve", "sl addhp Steve 4", "stop");
        // A new server over the same folder, so level 3 and maximum health 4 can only come from
        // what the first one left in data.yml.
        server = new Server(folder, getClass().getClassLoader());
        run("join Steve");
        assertEquals(3, stats().getLevel());
        assertEquals(4, stats().getMaxHealth());
    }

    @Test
    void killsGiveXpAndLevelUpCarriesTheRest() throws IOException {
        start("Steve kill creeper", "Steve kill creeper", "Steve kill creeper");
        assertEquals("[!] Level up! You are now level 2", said("Steve"));
        assertEquals(2, stats().getLevel());
        // Three creepers make 60 xp, 20 each: 50 fills level 1's goal and 10 carries into level 2,
        // whose goal is 60, so progress is 10 / 60; the level-up adds the 2 hearts of the default
        // config.
        assertEquals(10, stats().getXp());
        assertEquals(60, stats().getGoal());
        assertEquals(2, stats().getMaxHealth());
        BossBar bar = steve().getBossBars().get(0);
        assertEquals("§f§lLevel : §a§l2", bar.getTitle());
        assertEquals(10 / 60.0, bar.getProgress());
        assertTrue(bar.isVisible());
        // The level-up shows the bar, and within 40 ticks it is hidden again.
        server.tick(40);
        assertFalse(bar.isVisible());
        run("Steve kill cow");
        assertEquals(10, stats().getXp());
    }

    @Test
    void damageIsSplitInProportionToBothPools() throws IOException {
        start("sl sethp Steve 20", "Steve hurt 10");
        // Pool 20 and player health 20 share 10 damage evenly, 5 each, leaving 15 and 15.
        assertEquals(15, steve().getHealth());
        assertEquals(15, stats().getHealth());
        // With the pool at 0 all 4 damage hit the player, 15 → 11.
        run("sl sethp Steve 0", "Steve hurt 4");
        assertEquals(11, steve().getHealth());
    }

    @Test
    void deathAndHealRefillThePool() throws IOException {
        start("sl sethp Steve 20", "Steve hurt 10", "op Steve", "Steve /heal");
        // /heal refills the pool from 15 to 20; later, damage of 30 kills Steve, and after the
        // respawn player and pool are both at 20.
        assertEquals(20, stats().getHealth());
        run("Steve hurt 10", "Steve hurt 30");
        assertEquals(20, steve().getHealth());
        assertEquals(20, stats().getHealth());
    }

    @Test
    void regenerationRunsWhileFedUntilFull() throws IOException {
        start("sl sethp Steve 10", "Steve hurt 10");
        // Pool 10 against player health 20: 10 damage takes a third, about 3.3, from the pool,
        // which getHealth then reports as 7, and about 6.7 from the player.
        assertEquals(7, stats().getHealth());
        steve().setFoodLevel(19);
        server.tick(60);
        // Regeneration waits for food 20: at 19 nothing changes in 60 ticks; at 20 the pool gains
        // 1 per 30 ticks, 7 → 9 → 10, then leaves regenerate once full.
        assertEquals(7, stats().getHealth());
        steve().setFoodLevel(20);
        server.tick(60);
        assertEquals(9, stats().getHealth());
        server.tick(30);
        assertEquals(10, stats().getHealth());
        server.tick(30);
        assertFalse(plugin().regenerate.containsKey(steve().getUniqueId()));
        // About 13.3 player health plus the pool's 10 shows as 23, out of 20 + 10 = 30.
        assertEquals("23/30❤", steve().getActionBar());
    }

    @Test
    void adminCommandsChangeTargetStats() throws IOException {
        start("Alex /sl addlevel Steve 2");
        assertEquals("[!] You received 2 Levels from Alex", said("Steve"));
        assertEquals(3, stats().getLevel());
        // addlevel 2 from level 1 gives level 3 and goal 70.
        assertEquals(70, stats().getGoal());
        run("Alex /sl setlevel Steve 5", "Alex /sl addhp Steve 4", "Alex /sl sethp Steve 8");
        assertEquals(5, stats().getLevel());
        // sethp replaces the maximum that addhp set, 4 → 8.
        assertEquals(8, stats().getMaxHealth());
        assertEquals("[!] Successfully set the health of Steve to 8", said("Alex"));
        run("Alex /sl reset Steve");
        // reset brings back level 1, goal 50 and an empty pool.
        assertEquals(1, stats().getLevel());
        assertEquals(50, stats().getGoal());
        assertEquals(0, stats().getMaxHealth());
    }

    @Test
    void commandErrorsChangeNothing() throws IOException {
        start("Steve /sl addlevel Steve 2");
        assertEquals("[!] You have no permission", Bukkit.getPlayerExact("Steve").getMessages().get(0));
        run("Alex /sl addlevel Bob 2");
        assertEquals("[!] Invalid player or amount", Bukkit.getPlayerExact("Alex").getMessages().get(0));
        run("Alex /sl addlevel Steve two", "Alex /sl reset Bob");
        assertEquals("[!] Invalid player", Bukkit.getPlayerExact("Alex").getMessages().get(4));
        // None of the refused or malformed commands changed Steve's level.
        assertEquals(1, stats().getLevel());
    }

    @Test
    void helpReloadAndTabComplete() throws IOException {
        start("Steve /sl", "Alex /sl");
        assertEquals(3, steve().getMessages().size());
        // An operator sees more help lines, 8 against Steve's 3.
        assertEquals(8, Bukkit.getPlayerExact("Alex").getMessages().size());
        Path config = folder.toPath().resolve("plugins/SoloLeveling/config.yml");
        Files.writeString(config, Files.readString(config).replace("Hearts: 2", "Hearts: 7"));
        run("Alex /sl reload", "Steve kill creeper", "Steve kill creeper", "Steve kill zombie");
        // Hearts becomes 7; after reload two creepers and a zombie reach level 1's goal of 50, and
        // the single level-up adds 7.
        assertEquals(7, stats().getMaxHealth());
        // Completions keep the order of the subcommand array.
        assertEquals(List.of("addlevel", "addhp"), server.getPluginManager().getCommand("sl").tabComplete(steve(), "sl", new String[] {"add"}));
        assertEquals(List.of("Steve"), server.getPluginManager().getCommand("sl").tabComplete(steve(), "sl", new String[] {"addhp", "s"}));
    }
}
