// Stand-in for the Paper 1.21 server (org.bukkit.Server and the host behind it), which no registry here serves:
// it loads the plug-in that plugin.yml on the class path names, keeps players, commands, events and ticks, and
// prints what players and the console are told.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    /** The other plug-ins that the start runs with, as stand-ins. */
    public static final Set<String> STAND_IN_PLUGINS = Set.of("PlaceholderAPI", "ItemsAdder", "MythicMobs", "Vault");

    /** A player the server knows while they are offline. */
    private record Known(String name, UUID id, boolean played) implements OfflinePlayer {
        public String getName() {
            return name;
        }

        public UUID getUniqueId() {
            return id;
        }

        public boolean hasPlayedBefore() {
            return played;
        }
    }

    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandMap commandMap = new CommandMap();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final Map<String, Player> online = new LinkedHashMap<>();
    /** The players who have joined, kept in usercache.txt across starts. */
    private final Map<UUID, String> known = new HashMap<>();
    private final File userCache;
    private final Set<String> ops = new HashSet<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private JavaPlugin plugin;

    /**
     * @param folder    the working folder; the plug-in's data folder is plugins/&lt;name&gt;/ in it
     * @param standIns  the stand-in plug-ins that count as enabled
     * @param out       where messages, titles and log lines go
     */
    public Server(File folder, Set<String> standIns, PrintStream out) {
        this.folder = folder;
        this.out = out;
        this.pluginManager = new PluginManager(standIns);
        this.userCache = new File(folder, "usercache.txt");
        try {
            if (userCache.exists()) {
                for (String line : Files.readAllLines(userCache.toPath())) {
                    String[] entry = line.split(" ");
                    known.put(UUID.fromString(entry[0]), entry[1]);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Bukkit.setServer(this);
        commandMap.register("minecraft", new Command("op", "Makes a player an operator", "/op <player>", List.of()) {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                if (!sender.isOp() || args.length < 1) return fail(sender, "Usage: /op <player>");
                ops.add(args[0].toLowerCase());
                sender.sendMessage("Made " + args[0] + " a server operator");
                return true;
            }
        });
        commandMap.register("minecraft", new Command("give", "Gives a player items", "/give <player> <item> [amount]", List.of()) {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                if (!sender.isOp() || args.length < 2) return fail(sender, "Usage: /give <player> <item> [amount]");
                Player target = getPlayerExact(args[0]);
                for (Player player : online.values()) if (player.getUniqueId().toString().equals(args[0])) target = player;
                Material material = Material.matchMaterial(args[1]);
                if (target == null) return fail(sender, "No player was found");
                if (material == null || args.length > 2 && !args[2].matches("\\d+")) return fail(sender, "Unknown item or amount");
                int amount = args.length > 2 ? Integer.parseInt(args[2]) : 1;
                target.getInventory().addItem(new ItemStack(material, amount));
                sender.sendMessage("Gave " + amount + " [" + material + "] to " + target.getName());
                return true;
            }
        });
    }

    private static boolean fail(CommandSender sender, String message) {
        sender.sendMessage(message);
        return false;
    }

    /** Loads and enables the plug-in that plugin.yml on the class path names, then runs one tick. */
    public JavaPlugin loadPlugin() throws ReflectiveOperationException {
        Map<String, Object> yml;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("plugin.yml can't be read", e);
        }
        String name = (String) yml.get("name");
        PluginDescriptionFile description = new PluginDescriptionFile(name, String.valueOf(yml.get("version")), (String) yml.get("main"),
                yml.get("authors") instanceof List<?> authors ? authors.stream().map(String::valueOf).toList() : List.of());
        if (yml.get("permissions") instanceof Map<?, ?> permissions) {
            permissions.forEach((permission, settings) -> {
                // Only a default of true counts here; Bukkit also accepts op and not op as
                // permission defaults, which this loop ignores.
                if (settings instanceof Map<?, ?> map && Boolean.TRUE.equals(map.get("default"))) defaultPermissions.add((String) permission);
            });
        }
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print(null, "[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + name), logger);
        pluginManager.enablePlugin(plugin);
        tick(1);
        return plugin;
    }

    /** Disables the plug-in. */
    public void stop() {
        if (plugin != null) pluginManager.disablePlugin(plugin);
    }

    /** Runs a number of ticks. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) scheduler.tick();
    }

    /** Prints a line, colour codes stripped, prefixed with the player's name when there is one. */
    public void print(String player, String message) {
        out.println((player == null ? "" : "[" + player + "] ") + message.replaceAll("(?i)§[0-9a-fk-orx]", ""));
    }

    public static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOp(String name) {
        return ops.contains(name.toLowerCase());
    }

    /** Whether plugin.yml gives the permission to every player. */
    public boolean isDefaultPermission(String permission) {
        return defaultPermissions.contains(permission);
    }

    /** A player joins: they come online and PlayerJoinEvent fires. */
    public Player join(String name) {
        Player player = getPlayerExact(name);
        if (player != null) return player;
        player = new Player(this, name);
        online.put(name.toLowerCase(), player);
        if (known.put(player.getUniqueId(), name) == null) {
            try {
                folder.mkdirs();
                // Bukkit's server keeps its name cache as usercache.json with expiry dates, while
                // this appends plain "uuid name" lines that never expire.
                Files.writeString(userCache.toPath(), player.getUniqueId() + " " + name + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        pluginManager.callEvent(new PlayerJoinEvent(player, name + " joined the game"));
        return player;
    }

    /** A player quits: their open inventory closes, PlayerQuitEvent fires and they go offline. */
    public void quit(String name) {
        Player player = getPlayerExact(name);
        if (player == null) return;
        player.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(player, name + " left the game"));
        online.remove(name.toLowerCase());
    }

    /**
     * A left click on a raw slot of the player's open view: InventoryClickEvent fires, and unless it is
     * cancelled the clicked item and the one on the cursor swap places.
     */
    public void click(Player player, int rawSlot) {
        InventoryView view = player.getOpenInventory();
        Inventory clicked = view.getInventory(rawSlot);
        if (clicked == null) return;
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            ItemStack current = event.getCurrentItem();
            clicked.setItem(view.convertSlot(rawSlot), player.getItemOnCursor());
            player.setItemOnCursor(current);
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandMap getCommandMap() {
        return commandMap;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** Runs a command line, without its slash; a failing command is reported to the sender. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        try {
            if (commandMap.dispatch(sender, commandLine)) return true;
            sender.sendMessage("Unknown command: " + commandLine.split(" ")[0]);
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            e.printStackTrace(out);
        }
        return false;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        // This returns a snapshot copy, whereas Bukkit returns a live unmodifiable view of the
        // online players.
        return List.copyOf(online.values());
    }

    public Player getPlayerExact(String name) {
        return online.get(name.toLowerCase());
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = getPlayerExact(name);
        if (player != null) return player;
        for (Map.Entry<UUID, String> entry : known.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(name)) return new Known(entry.getValue(), entry.getKey(), true);
        }
        // An unknown name always gets the offline-mode UUID here, while Bukkit may make a blocking
        // web lookup for the profile.
        return new Known(name, offlineUUID(name), false);
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        String name = known.get(id);
        Player player = name == null ? null : getPlayerExact(name);
        return player != null ? player : new Known(name, id, name != null);
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(owner, size, title);
    }
}
