// Stand-in host (stubs/, see README): loads the plug-in jar and runs it as a Minecraft server would, with
// stand-ins of the LuckPerms, Vault and PlaceholderAPI plug-ins; typed lines take the place of game clients.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.clip.placeholderapi.PlaceholderAPI;
import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.md_5.bungee.api.chat.BaseComponent;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Host implements Server, PluginManager, ServicesManager, BukkitScheduler {
    public static final String HELP = String.join("\n",
            "join <name> <locale> <world> <x> <y> <z> [permission...]  a player joins, e.g. join Steve en_US world 0 64 0",
            "perm <name> <permission>          give a player a permission",
            "op <name>                         make a player op: every permission",
            "move <name> <world> <x> <y> <z>   move a player",
            "chat <name> <text or /command>    a player's chat line",
            "console <command line>            a console command",
            "tab <name|console> <command line> Tab completion of a command line",
            "click <name> <slot>               a click on a slot of the player's open inventory",
            "prefix|suffix <name> <text>       the player's LuckPerms prefix or suffix",
            "money <name> <amount>             the player's Vault balance",
            "papi <name> <identifier> <value>  the player's PlaceholderAPI value of %identifier%",
            "wait <ticks>                      wait, 20 ticks a second",
            "stop                              disable the plug-in and end");
    /**
     * Every scheduling method returns this one object, where Bukkit gives each task its own
     * BukkitTask.
     */
    private static final BukkitTask TASK = new BukkitTask() { };

    /** Every line printed, for the tests. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    /** The stand-in plug-ins that count as enabled. */
    public final Set<String> plugins = new HashSet<>(Set.of("LuckPerms", "Vault", "PlaceholderAPI"));
    private final File root;
    private final Map<String, Command> commands = new ConcurrentHashMap<>();
    /**
     * Aliases are never registered and names are not lowercased, unlike Bukkit's command map.
     */
    private final CommandMap commandMap = (prefix, command) -> {
        commands.put(prefix + ":" + command.getName(), command);
        return commands.putIfAbsent(command.getName(), command) == null;
    };
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new ConcurrentHashMap<>();
    private final List<Registered> handlers = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(daemon("Server thread"));
    private final ExecutorService async = Executors.newCachedThreadPool(daemon("Async task"));
    private JavaPlugin plugin;

    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            print("[CONSOLE] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    private final Economy economy = new Economy() {
        @Override
        public String getName() {
            return "Stand-in economy";
        }

        @Override
        public String format(double amount) {
            return String.format("$%.2f", amount);
        }

        @Override
        public double getBalance(OfflinePlayer player) {
            return ((StandInPlayer) player).balance;
        }

        @Override
        public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
            StandInPlayer account = (StandInPlayer) player;
            if (account.balance < amount) {
                return new EconomyResponse(amount, account.balance, EconomyResponse.ResponseType.FAILURE,
                        "Insufficient funds");
            }
            account.balance -= amount;
            return new EconomyResponse(amount, account.balance, EconomyResponse.ResponseType.SUCCESS, null);
        }
    };

    private record Registered(EventPriority priority, Listener listener, Method method) {
    }

    private record Menu(String title, ItemStack[] items) implements Inventory {
        @Override
        public ItemStack getItem(int index) {
            return items[index];
        }

        @Override
        public void setItem(int index, ItemStack item) {
            items[index] = item;
        }
    }

    /** A server whose folder, with plugins/ in it, is root. */
    public Host(File root) throws Exception {
        this.root = root;
        Bukkit.setServer(this);
        PlaceholderAPI.VALUES.clear();
        LuckPerms luckPerms = (LuckPerms) luckPerms(LuckPerms.class, null);
        services.put(LuckPerms.class, luckPerms);
        Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
        register.setAccessible(true);
        register.invoke(null, luckPerms);
        services.put(Economy.class, economy);
        // This host sends nothing to bStats.
        File metrics = new File(root, "plugins/bStats/config.yml");
        if (!metrics.exists()) {
            metrics.getParentFile().mkdirs();
            Files.writeString(metrics.toPath(), "enabled: false\n");
        }
    }

    public static void main(String[] args) throws Exception {
        Host host = new Host(new File("."));
        host.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = in.readLine();
            host.line(line == null ? "stop" : line);
        } while (line != null && !line.strip().equals("stop"));
    }

    /** Loads the plug-in from a jar (or a folder of classes) as a server does, and enables it. */
    public JavaPlugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        YamlConfiguration description = YamlConfiguration.loadConfiguration(
                new InputStreamReader(loader.findResource("plugin.yml").openStream(), StandardCharsets.UTF_8));
        String name = description.getString("name");
        plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + name + "] " + (record.getLevel() == Level.INFO ? "" : record.getLevel() + ": ")
                        + record.getMessage() + (record.getThrown() == null ? "" : " " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin.init(this, new PluginDescriptionFile(name, description.getString("version")),
                new File(root, "plugins/" + name), loader, logger);
        for (String command : description.getConfigurationSection("commands").getKeys(false)) {
            // Only each command's name is read, not the aliases, permission or usage that Bukkit
            // takes from plugin.yml.
            commandMap.register(name.toLowerCase(), new PluginCommand(command, plugin) { });
        }
        main.submit(() -> plugin.setEnabled(true)).get();
        return plugin;
    }

    /** Carries out one typed line (see HELP) on the server thread. */
    public void line(String line) throws InterruptedException {
        String[] words = line.strip().split(" ");
        if (words[0].equals("wait")) {
            Thread.sleep(Long.parseLong(words[1]) * 50);
            return;
        }
        try {
            main.submit(() -> {
                handle(words, line.stripLeading());
                return null;
            }).get();
        } catch (ExecutionException e) {
            report("Could not run '" + line + "'", e.getCause());
        }
        if (words[0].equals("stop")) {
            main.shutdownNow();
            async.shutdownNow();
        }
    }

    private void handle(String[] words, String line) throws Exception {
        switch (words[0]) {
            case "join" -> {
                StandInPlayer player = new StandInPlayer(words[1], words[2], location(words, 3));
                player.permissions.addAll(Arrays.asList(words).subList(7, words.length));
                players.put(player.getName(), player);
                callEvent(new PlayerJoinEvent(player));
            }
            case "perm" -> player(words[1]).permissions.add(words[2]);
            case "op" -> player(words[1]).op = true;
            case "move" -> player(words[1]).location = location(words, 2);
            case "chat" -> player(words[1]).chat(line.split(" ", 3)[2]);
            case "console" -> dispatch(console, line.split(" ", 2)[1].replaceFirst("^/", ""));
            case "tab" -> {
                CommandSender sender = words[1].equals("console") ? console : player(words[1]);
                String[] parts = line.split(" ", 3)[2].replaceFirst("^/", "").split(" ", -1);
                Command command = commands.get(parts[0].toLowerCase());
                print("[" + sender.getName() + "] Tab: " + (command == null ? List.of()
                        : command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length))));
            }
            case "click" -> player(words[1]).click(Integer.parseInt(words[2]));
            case "prefix", "suffix" -> player(words[1]).meta.put(words[0], line.split(" ", 3)[2]);
            case "money" -> player(words[1]).balance = Double.parseDouble(words[2]);
            case "papi" -> PlaceholderAPI.VALUES.computeIfAbsent(player(words[1]).getUniqueId(),
                    uuid -> new ConcurrentHashMap<>()).put(words[2], line.split(" ", 4)[3]);
            case "stop" -> plugin.setEnabled(false);
            default -> print(HELP);
        }
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " has joined");
        }
        return player;
    }

    private Location location(String[] words, int from) {
        World world = worlds.computeIfAbsent(words[from], name -> () -> name);
        return new Location(world, Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]),
                Double.parseDouble(words[from + 3]));
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        Command command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        }
    }

    private void print(String line) {
        System.out.println(line);
        log.add(line);
    }

    private void report(String what, Throwable error) {
        print("[Host] " + what + ": " + error);
        error.printStackTrace();
    }

    private static ThreadFactory daemon(String name) {
        return task -> {
            Thread thread = new Thread(task, name);
            thread.setDaemon(true);
            return thread;
        };
    }

    /** The LuckPerms API as far as BetterChat goes: a user's cached prefix and suffix, typed for that player. */
    private Object luckPerms(Class<?> type, StandInPlayer player) {
        // Other methods return a further proxy of their return type, which works only for
        // interfaces: one returning a class or primitive throws IllegalArgumentException, and
        // getUser called with a UUID or name throws ClassCastException, unlike LuckPerms.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) ->
                switch (method.getName()) {
                    case "getPrefix", "getSuffix" -> player.meta.get(method.getName().substring(3).toLowerCase());
                    case "getUser" -> luckPerms(method.getReturnType(), (StandInPlayer) args[0]);
                    case "equals" -> proxy == args[0];
                    case "hashCode" -> System.identityHashCode(proxy);
                    case "toString" -> "LuckPerms stand-in";
                    default -> luckPerms(method.getReturnType(), player);
                });
    }

    private static String describe(BaseComponent component) {
        StringBuilder text = new StringBuilder(component.toLegacyText());
        describeEvents(component, text);
        return text.toString().replace("\n", "\\n");
    }

    @SuppressWarnings("deprecation")
    private static void describeEvents(BaseComponent component, StringBuilder text) {
        if (component.getHoverEvent() != null) {
            text.append(" | hover: ").append(BaseComponent.toLegacyText(component.getHoverEvent().getValue()));
        }
        if (component.getClickEvent() != null) {
            text.append(" | click: ").append(component.getClickEvent().getAction()).append(' ')
                    .append(component.getClickEvent().getValue());
        }
        if (component.getExtra() != null) {
            component.getExtra().forEach(extra -> describeEvents(extra, text));
        }
    }

    // Server

    @Override
    public String getName() {
        return "Stand-in host";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public boolean getOnlineMode() {
        return false;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is accepted and the owner is not kept, where Bukkit rejects a size that is not
        // a multiple of 9.
        return new Menu(title, new ItemStack[size]);
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name) instanceof PluginCommand command ? command : null;
    }

    // PluginManager

    @Override
    public boolean isPluginEnabled(String name) {
        // Only names in plugins count, so the loaded plug-in reads as disabled unless a test adds
        // its name, where Bukkit reports every enabled plug-in.
        return plugins.contains(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        for (Method method : listener.getClass().getMethods()) {
            // ignoreCancelled is not read, so a cancelled event still reaches every matching
            // handler, where Bukkit skips handlers that set it.
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null) {
                handlers.add(new Registered(handler.priority(), listener, method));
            }
        }
        handlers.sort(Comparator.comparing(Registered::priority));
    }

    @Override
    public void callEvent(Event event) {
        // Handlers run on the calling thread, which is the server thread even for
        // AsyncPlayerChatEvent, an event Bukkit refuses to fire from the main thread.
        for (Registered handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException e) {
                    report("Could not pass " + event.getClass().getSimpleName(), e.getCause());
                }
            }
        }
    }

    // ServicesManager

    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        Object provider = services.get(service);
        return provider == null ? null : new RegisteredServiceProvider<>(service.cast(provider));
    }

    // BukkitScheduler: the server thread runs in ticks of 50 ms.

    private Runnable reporting(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                report("A task failed", e);
            }
        };
    }

    @Override
    public BukkitTask runTask(Plugin owner, Runnable task) {
        // Runs once the server thread is free, not on the next tick as in Bukkit.
        return runTaskLater(owner, task, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin owner, Runnable task, long delay) {
        main.schedule(reporting(task), delay * 50, TimeUnit.MILLISECONDS);
        return TASK;
    }

    @Override
    public BukkitTask runTaskTimer(Plugin owner, Runnable task, long delay, long period) {
        // A period of 0 or less makes scheduleAtFixedRate throw IllegalArgumentException, where
        // Bukkit runs a period of 0 every tick and a negative one once.
        main.scheduleAtFixedRate(reporting(task), delay * 50, period * 50, TimeUnit.MILLISECONDS);
        return TASK;
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin owner, Runnable task) {
        async.execute(reporting(task));
        return TASK;
    }

    private class StandInPlayer implements Player {
        final Set<String> permissions = new HashSet<>();
        final Map<String, String> meta = new ConcurrentHashMap<>();
        final String name;
        final String locale;
        Location location;
        boolean op;
        double balance;
        InventoryView view;

        StandInPlayer(String name, String locale, Location location) {
            this.name = name;
            this.locale = locale;
            this.location = location;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public String getLocale() {
            return locale;
        }

        @Override
        public boolean isOnline() {
            // Nobody quits: a player stays online until a later join of the same name replaces
            // this object, and no PlayerQuitEvent is fired.
            return players.get(name) == this;
        }

        @Override
        public World getWorld() {
            return location.getWorld();
        }

        @Override
        public Location getLocation() {
            return location;
        }

        @Override
        public boolean hasPermission(String permission) {
            // plugin.yml permission defaults are not applied, where Bukkit grants default-true
            // permissions to everyone and withholds default-false ones from ops.
            return op || permissions.contains(permission);
        }

        @Override
        public void sendMessage(String message) {
            print("[" + name + "] " + message);
        }

        @Override
        public Spigot spigot() {
            return new Spigot() {
                @Override
                public void sendMessage(BaseComponent component) {
                    print("[" + name + "] " + describe(component));
                }
            };
        }

        @Override
        public void chat(String msg) {
            if (msg.startsWith("/")) {
                // No PlayerCommandPreprocessEvent is fired first, as Bukkit does for a player's
                // command.
                dispatch(this, msg.substring(1));
            } else {
                // Nothing follows the event: its format and recipients go unused, where a server
                // sends the formatted line to the recipients unless the event is cancelled.
                callEvent(new AsyncPlayerChatEvent(this, msg));
            }
        }

        @Override
        public InventoryView openInventory(Inventory inventory) {
            Menu menu = (Menu) inventory;
            print("[" + name + "] opens the menu \"" + menu.title() + "\"");
            for (int slot = 0; slot < menu.items().length; slot++) {
                ItemStack item = menu.items()[slot];
                if (item != null) {
                    print("[" + name + "]   slot " + slot + ": " + item.getType() + " "
                            + item.getItemMeta().getDisplayName() + " " + item.getItemMeta().getLore());
                }
            }
            // No InventoryOpenEvent is fired, and a previous view is dropped without the
            // InventoryCloseEvent that Bukkit fires; closeInventory fires none either.
            view = new InventoryView() {
                @Override
                public Inventory getTopInventory() {
                    return menu;
                }

                @Override
                public HumanEntity getPlayer() {
                    return StandInPlayer.this;
                }

                @Override
                public String getTitle() {
                    return menu.title();
                }
            };
            return view;
        }

        @Override
        public void closeInventory() {
            view = null;
            print("[" + name + "] closes the menu");
        }

        void click(int slot) {
            if (view == null) {
                print("[" + name + "] has no menu open");
                return;
            }
            InventoryClickEvent event = new InventoryClickEvent(view, slot);
            callEvent(event);
            ItemStack item = event.getCurrentItem();
            // An uncancelled click just empties the slot, where the game moves the item to the
            // cursor.
            if (!event.isCancelled() && item != null) {
                print("[" + name + "] takes " + item.getType() + " from slot " + slot);
                event.getView().getTopInventory().setItem(slot, null);
            }
        }
    }
}
