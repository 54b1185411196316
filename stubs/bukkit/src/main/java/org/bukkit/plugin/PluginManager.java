// Stand-in for Bukkit's PluginManager: loads plugins from plugin.yml, enables them and passes events.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

    private record Handler(Plugin plugin, Listener listener, Method method) {
    }

    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    /**
     * Loads every plugin whose plugin.yml the loader finds, each with its data under folder/name, and
     * enables those named in depend or softdepend first.
     */
    public void loadPlugins(ClassLoader loader, File folder) throws IOException {
        List<Map<String, Object>> pending = new ArrayList<>();
        // Reads plugin.yml files from the class path rather than from jars in a plugins folder, as
        // Bukkit does.
        for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
            try (InputStream in = url.openStream()) {
                Map<String, Object> description = new Yaml().load(in);
                description.put("url", url);
                pending.add(description);
            }
        }
        while (!pending.isEmpty()) {
            // Takes the first pending plugin with no pending dependency, else just the first
            // pending one; Bukkit instead refuses a plugin whose hard dependency is missing.
            Map<String, Object> next = pending.stream().filter(d -> dependencies(d).stream()
                    .noneMatch(name -> pending.stream().anyMatch(p -> name.equals(p.get("name")))))
                    .findFirst().orElse(pending.get(0));
            pending.remove(next);
            String name = (String) next.get("name");
            try {
                JavaPlugin plugin = (JavaPlugin) Class.forName((String) next.get("main"), true, loader)
                        .getDeclaredConstructor().newInstance();
                plugin.init(next, new File(folder, name));
                plugins.put(name, plugin);
                Bukkit.getServer().print("[" + name + "] Enabling " + name + " v" + next.get("version"));
                plugin.setEnabled(true);
            } catch (ReflectiveOperationException | RuntimeException e) {
                Bukkit.getServer().print("Error occurred while enabling " + name + ": " + e);
                if (plugins.containsKey(name)) {
                    disablePlugin(plugins.get(name));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> dependencies(Map<String, Object> description) {
        List<String> names = new ArrayList<>((List<String>) description.getOrDefault("depend", List.of()));
        names.addAll((List<String>) description.getOrDefault("softdepend", List.of()));
        return names;
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        Bukkit.getServer().print("[" + plugin.getName() + "] Disabling " + plugin.getName());
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (RuntimeException e) {
            Bukkit.getServer().print("Error occurred while disabling " + plugin.getName() + ": " + e);
        }
        Bukkit.getServer().getScheduler().cancelTasks(plugin);
        Bukkit.getServer().getServicesManager().unregisterAll(plugin);
        handlers.removeIf(h -> h.plugin() == plugin);
    }

    /** Disables every plugin, the last enabled first, and forgets them. */
    public void disablePlugins() {
        List<JavaPlugin> enabled = new ArrayList<>(plugins.values());
        Collections.reverse(enabled);
        enabled.forEach(this::disablePlugin);
        plugins.clear();
    }

    public PluginCommand getCommand(String label) {
        for (JavaPlugin plugin : plugins.values()) {
            PluginCommand command = plugin.isEnabled() ? plugin.findCommand(label) : null;
            if (command != null) {
                return command;
            }
        }
        return null;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods, inherited ones included; Bukkit also takes the listener's own
        // non-public handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    /** Calls every handler whose parameter takes this event, in the order they were registered. */
    public void callEvent(Event event) {
        // Priority and ignoreCancelled are not honoured: handlers run in registration order, even
        // after the event is cancelled.
        for (Handler handler : new ArrayList<>(handlers)) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                Bukkit.getServer().print("Could not pass event " + event.getClass().getSimpleName() + " to "
                        + handler.plugin().getName() + ": " + e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
