// Stand-in for a server console: reads lines and makes players act as a game client would.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.data.Directional;
import org.bukkit.boss.BossBar;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public final class Console {

    /** Starts a server with the plugin jars named, then handles a line of standard input between ticks. */
    public static void main(String[] args) throws Exception {
        URL[] jars = new URL[args.length];
        for (int i = 0; i < args.length; i++) {
            jars[i] = new File(args[i]).toURI().toURL();
        }
        Server server = new Server(new File("."), new URLClassLoader(jars, Console.class.getClassLoader()));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)).lines().forEach(lines::add);
            } finally {
                lines.add("stop");
            }
        });
        reader.setDaemon(true);
        reader.start();
        while (server.isRunning()) {
            long start = System.nanoTime();
            server.tick(1);
            String line = lines.poll();
            if (line != null) {
                server.line(line);
            }
            Thread.sleep(Math.max(0, 50 - (System.nanoTime() - start) / 1_000_000));
        }
    }

    static void handle(Server server, String text) {
        String[] w = text.trim().split(" +");
        try {
            switch (w[0]) {
                case "" -> { }
                case "join" -> server.join(w[1]);
                case "quit" -> server.quit(player(w[1]));
                case "op" -> player(w[1]).setOp(true);
                case "give" -> player(w[1]).getInventory().addItem(new ItemStack(material(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1));
                case "reload" -> server.reload();
                case "stop" -> server.stop();
                default -> {
                    Player player = Bukkit.getPlayerExact(w[0]);
                    if (player == null) {
                        server.dispatchCommand(server.getConsoleSender(), text);
                    } else {
                        act(server, player, w, text);
                    }
                }
            }
        } catch (RuntimeException | IOException e) {
            server.print("Bad line \"" + text + "\": " + e.getMessage());
        }
    }

    private static void act(Server server, Player player, String[] w, String text) {
        World world = Bukkit.getWorld("world");
        String name = player.getName();
        if (w[1].startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text.trim().substring(w[0].length()).trim());
            if (call(server, event)) {
                server.dispatchCommand(player, event.getMessage().substring(1));
            }
            return;
        }
        switch (w[1]) {
            case "tab" -> {
                String[] words = text.substring(text.indexOf(" tab ") + 5).split(" ", -1);
                PluginCommand command = server.getPluginManager().getCommand(words[0]);
                server.print("[" + name + "] " + (command == null ? List.of()
                        : command.tabComplete(player, words[0], Arrays.copyOfRange(words, 1, words.length))));
            }
            case "place" -> {
                Block block = block(world, w, 3);
                BlockFace facing = w.length > 6 ? BlockFace.valueOf(w[6].toUpperCase()) : null;
                Material before = block.getType();
                block.setType(material(w[2]));
                if (facing != null) {
                    block.setBlockData(new Directional(facing));
                }
                Block against = block.getRelative(facing == null ? BlockFace.DOWN : facing.getOppositeFace());
                if (!call(server, new BlockPlaceEvent(block, against, player))) {
                    block.setType(before);
                }
            }
            case "sign" -> {
                Block block = block(world, w, 2);
                String[] lines = {"", "", "", ""};
                String[] typed = text.trim().split(" +", 6)[5].split("\\|", -1);
                System.arraycopy(typed, 0, lines, 0, Math.min(4, typed.length));
                if (call(server, new SignChangeEvent(block, player, lines))) {
                    System.arraycopy(lines, 0, block.getLines(), 0, 4);
                    server.print("Sign at " + w[2] + " " + w[3] + " " + w[4] + ": "
                            + String.join(" | ", Arrays.stream(lines).map(ChatColor::stripColor).toList()));
                }
            }
            case "break" -> {
                Block block = block(world, w, 2);
                if (call(server, new BlockBreakEvent(block, player))) {
                    block.setType(Material.AIR);
                }
            }
            case "use" -> {
                Block block = block(world, w, 2);
                if (call(server, new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block))
                        && block.getState() instanceof Chest chest) {
                    player.openInventory(chest.getInventory());
                }
            }
            case "click" -> {
                InventoryView view = player.getOpenInventory();
                if (view == null) {
                    throw new IllegalStateException(name + " has no inventory open");
                }
                String how = w.length > 3 ? w[3] : "";
                Inventory clicked = how.equals("inv") ? player.getInventory() : view.getTopInventory();
                ClickType click = how.equals("inv") ? ClickType.SHIFT_LEFT : how.equals("key") ? ClickType.NUMBER_KEY : ClickType.LEFT;
                int slot = Integer.parseInt(w[2]);
                ItemStack item = clicked.getItem(slot);
                // Only an uncancelled shift-click moves anything, and only from the player's
                // inventory into the top one; uncancelled plain or number-key clicks change no
                // slot, while a real client would pick up or swap items.
                if (call(server, new InventoryClickEvent(view, click, clicked, slot)) && click == ClickType.SHIFT_LEFT && item != null) {
                    ItemStack left = view.getTopInventory().addItem(item).get(0);
                    item.setAmount(left == null ? 0 : left.getAmount());
                }
                if (player.getOpenInventory() == view) {
                    server.show(name, view.getTitle(), view.getTopInventory());
                }
            }
            case "close" -> player.closeInventory();
            case "sneak" -> {
                player.setSneaking(!player.isSneaking());
                server.print("[" + name + "] " + (player.isSneaking() ? "sneaking" : "not sneaking"));
            }
            case "kill" -> {
                LivingEntity mob = (LivingEntity) world.spawnEntity(player.getLocation().add(1, 0, 0), EntityType.valueOf(w[2].toUpperCase()));
                mob.setKiller(player);
                server.print("[" + name + "] killed " + mob);
                // The mob is spawned unhurt and the death event is fired for it directly, whereas
                // a real server fires it when the mob actually dies.
                server.getPluginManager().callEvent(new EntityDeathEvent(mob));
                mob.remove();
            }
            case "hurt" -> {
                EntityDamageEvent event = new EntityDamageEvent(player, Double.parseDouble(w[2]));
                if (call(server, event)) {
                    player.setHealth(Math.max(0, player.getHealth() - event.getDamage()));
                    server.print("[" + name + "] took " + event.getDamage() + " damage, health " + player.getHealth());
                    if (player.getHealth() == 0) {
                        server.getPluginManager().callEvent(new PlayerDeathEvent(player));
                        // A player at 0 health is revived at once at full health, while a real
                        // server leaves the player dead until the client asks to respawn.
                        player.setHealth(player.getMaxHealth());
                        server.print("[" + name + "] died and respawned");
                    }
                }
            }
            case "stand" -> {
                Location at = block(world, w, 2).getLocation().add(.5, 0, .5);
                ArmorStand stand = world.getNearbyEntities(at, 1, 1, 1).stream().filter(e -> e instanceof ArmorStand)
                        .map(e -> (ArmorStand) e).min(Comparator.comparingDouble(e -> e.getLocation().distanceSquared(at)))
                        .orElseThrow(() -> new IllegalArgumentException("no armor stand there"));
                ItemStack helmet = stand.getEquipment().getHelmet();
                server.print("Armor stand" + (stand.isVisible() ? "" : " (invisible)") + " wears " + (helmet == null ? "nothing" : helmet));
                if (call(server, new PlayerArmorStandManipulateEvent(player, stand)) && helmet != null) {
                    // The helmet goes into the player's inventory and the stand gets nothing back,
                    // whereas a real manipulation swaps the stand's item with the one in the
                    // player's hand.
                    stand.getEquipment().setHelmet(null);
                    player.getInventory().addItem(helmet);
                }
            }
            case "look" -> {
                server.print("[" + name + "] health " + player.getHealth() + "/" + player.getMaxHealth() + ", food " + player.getFoodLevel());
                server.print("[" + name + "] action bar: " + player.getActionBar());
                for (BossBar bar : player.getBossBars()) {
                    server.print("[" + name + "] boss bar: " + ChatColor.stripColor(bar.getTitle()) + ", progress " + bar.getProgress()
                            + (bar.isVisible() ? ", visible" : ", hidden"));
                }
                server.show(name, "Inventory", player.getInventory());
                if (player.getOpenInventory() != null) {
                    server.show(name, player.getOpenInventory().getTitle(), player.getOpenInventory().getTopInventory());
                }
            }
            default -> throw new IllegalArgumentException("unknown action " + w[1]);
        }
    }

    /** Passes the event to the plugins; prints "cancelled" and returns false when one cancelled it. */
    private static boolean call(Server server, Event event) {
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            server.print("cancelled");
        }
        return !event.isCancelled();
    }

    private static Player player(String name) {
        Player player = Bukkit.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException("unknown player " + name);
        }
        return player;
    }

    private static Material material(String name) {
        return Material.valueOf(name.toUpperCase());
    }

    private static Block block(World world, String[] w, int first) {
        return world.getBlockAt(Integer.parseInt(w[first]), Integer.parseInt(w[first + 1]), Integer.parseInt(w[first + 2]));
    }
}
