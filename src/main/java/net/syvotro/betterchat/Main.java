/*
 * Bukkit plugin entry point for a chat plugin: on enable it loads the config, starts a licence
 * check (repeated on a timer), opens the database manager, hooks optional LuckPerms, Vault and
 * PlaceholderAPI integrations, registers listeners and commands, and adds one command per
 * configured channel. Other classes reach shared state through the static instance and getters.
 * Messages are resolved per language from YAML files cached in a map, falling back to English and
 * then to a visible missing marker.
 */
package net.syvotro.betterchat;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bstats.bukkit.Metrics;
import net.luckperms.api.LuckPerms;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandMap;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    private static final int BSTATS_PLUGIN_ID = 35292; // bStats ID
    private static Main instance;
    private FileConfiguration config;
    private LuckPerms luckPerms;
    private Economy economy;
    private boolean placeholderAPIEnabled = false;
    private Logger logger;
    private Events events;
    private ChannelCommandExecutor channelExecutor;
    private LanguageManager languageManager;
    private DatabaseManager databaseManager;
    private LicenseManager licenseManager;

    /**
     * Language code to loaded YAML. Entries are added on first lookup and never removed, so edits
     * to lang files are not re-read while the plugin runs.
     */
    private final Map<String, FileConfiguration> languageConfigs = new HashMap<>();

    @Override
    public void onEnable() {
        // Inicializa a biblioteca
        new Metrics(this, BSTATS_PLUGIN_ID);
        // The static instance is set before any other component is built, so constructors that
        // call getInstance see this object.
        instance = this;
        logger = getLogger();
        saveDefaultConfig();
        config = getConfig();

        licenseManager = new LicenseManager(this);
        licenseManager.checkLicense(true);
        // Re-checks the licence every 72000 ticks, one hour at the nominal 20 ticks per second.
        // The first repeat comes after the same delay because the first check already ran just
        // above.
        Bukkit.getScheduler().runTaskTimer(this, () -> {
            licenseManager.checkLicense(false);
        }, 72000L, 72000L);

        databaseManager = new DatabaseManager(this);

        // Integrations are set up before Events and the command executors are built.
        setupLuckPerms();
        setupVault();
        setupPlaceholderAPI();

        events = new Events(this);
        getServer().getPluginManager().registerEvents(events, this);

        createDefaultLanguageFiles();
        // Must exist before registerChannelCommands runs, because every channel command is given
        // this executor and tab completer.
        channelExecutor = new ChannelCommandExecutor(this, events);

        Commands adminCommands = new Commands(this, events);
        getCommand("betterchat").setExecutor(adminCommands);

        // Built after the default language files are copied to the data folder.
        languageManager = new LanguageManager(this);
        LanguageCommand languageCommand = new LanguageCommand(this, languageManager);
        getCommand("language").setExecutor(languageCommand);
        getCommand("language").setTabCompleter(languageCommand);

        getCommand("licensekey").setExecutor(new LicenseCommand(this));

        registerChannelCommands();

        logger.info("BetterChat v" + getDescription().getVersion() + " loaded!");
        if (config.getConfigurationSection("channels") != null) {
            logger.info("Loaded Channels: " + config.getConfigurationSection("channels").getKeys(false));
        }
    }

    private void setupLuckPerms() {
        try {
            // Fields stay as they were when LuckPerms is disabled or has no registered provider.
            // Any exception clears the field, so getLuckPerms returns null.
            if (Bukkit.getPluginManager().isPluginEnabled("LuckPerms")) {
                RegisteredServiceProvider<LuckPerms> provider = Bukkit.getServicesManager()
                        .getRegistration(LuckPerms.class);
                if (provider != null) {
                    this.luckPerms = provider.getProvider();
                    logger.info("✓ LuckPerms conected!");
                }
            }
        } catch (Exception e) {
            luckPerms = null;
        }
    }

    private void setupVault() {
        if (Bukkit.getPluginManager().isPluginEnabled("Vault")
                || Bukkit.getPluginManager().isPluginEnabled("VaultUnlocked")) {
            // The provider lookup runs 40 ticks after this call. Until then, and permanently if no
            // Economy provider is registered, getEconomy returns null.
            Bukkit.getScheduler().runTaskLater(this, () -> {
                RegisteredServiceProvider<Economy> provider = Bukkit.getServicesManager()
                        .getRegistration(Economy.class);
                if (provider != null) {
                    this.economy = provider.getProvider();
                    logger.info("✓ Economy conected: " + economy.getName());
                }
            }, 40L);
        }
    }

    private net.milkbowl.vault2.economy.Economy convertToModernAPI(Economy legacy) {
        // Cast direto para a API moderna
        return (net.milkbowl.vault2.economy.Economy) legacy;
    }

    private void setupPlaceholderAPI() {
        try {
            if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                Class.forName("me.clip.placeholderapi.PlaceholderAPI");
                placeholderAPIEnabled = true;
                logger.info("✓ PlaceholderAPI detected!");
            } else {
                logger.info("PlaceholderAPI not found.");
            }
        } catch (ClassNotFoundException e) {
            logger.warning("PlaceholderAPI found!");
            placeholderAPIEnabled = false;
        } catch (Exception e) {
            placeholderAPIEnabled = false;
        }
    }

    /**
     * Bukkit exposes no public way to add commands missing from plugin.yml. This method reads the
     * server's private commandMap field and builds PluginCommand through its non-public
     * constructor. Any exception stops the loop, so channels after the failing one are not
     * registered.
     */
    private void registerChannelCommands() {
        try {
            Field commandMapField = Bukkit.getServer().getClass().getDeclaredField("commandMap");
            commandMapField.setAccessible(true);
            CommandMap commandMap = (CommandMap) commandMapField.get(Bukkit.getServer());

            if (config.getConfigurationSection("channels") != null) {
                for (String channelId : config.getConfigurationSection("channels").getKeys(false)) {
                    String commandName = config.getString("channels." + channelId + ".command");
                    // Channels with no command key, or an empty one, are skipped. The channel name
                    // falls back to the channel id for the description.
                    if (commandName != null && !commandName.isEmpty()) {
                        Constructor<PluginCommand> constructor = PluginCommand.class.getDeclaredConstructor(String.class,
                                Plugin.class);
                        constructor.setAccessible(true);
                        PluginCommand pluginCommand = constructor.newInstance(commandName, this);
                        pluginCommand.setExecutor(channelExecutor);
                        pluginCommand.setTabCompleter(channelExecutor);
                        String channelName = config.getString("channels." + channelId + ".name", channelId);
                        pluginCommand.setDescription("Canal " + channelName);
                        pluginCommand.setUsage("/" + commandName + " [mensagem]");
                        // The lowercased plugin name is the fallback prefix, so each command is
                        // also reachable as pluginname:command.
                        commandMap.register(getName().toLowerCase(), pluginCommand);
                    }
                }
            }
        } catch (Exception e) {
            logger.severe("Error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reloads config.yml, re-runs the LuckPerms and Vault hooks, and registers channel commands
     * again from the new channel list. The PlaceholderAPI state, listeners and language cache are
     * not refreshed.
     */
    public void reloadPluginConfig() {
        reloadConfig();
        this.config = getConfig();
        setupLuckPerms();
        setupVault();
        registerChannelCommands();
    }

    @Override
    public void onDisable() {
        // Guarded because the field is still null if onEnable failed before creating the manager.
        if (databaseManager != null) {
            databaseManager.close();
        }
    }

    public static Main getInstance() {
        return instance;
    }

    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public FileConfiguration getPluginConfig() {
        return config;
    }

    public LuckPerms getLuckPerms() {
        return luckPerms;
    }

    public Economy getEconomy() {
        return economy;
    }

    public boolean isPlaceholderAPIEnabled() {
        return placeholderAPIEnabled;
    }

    public Events getEvents() {
        return events;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public LicenseManager getLicenseManager() {
        return licenseManager;
    }

    /**
     * Uses the player's language from LanguageManager, so it must not be called before onEnable
     * has created that manager.
     */
    public String getMessage(String path, Player player, String... placeholders) {
        String langCode = languageManager.getPlayerLanguage(player);
        return getMessageSpecific(path, langCode, placeholders);
    }

    /**
     * The lookup tries the requested language, then "en", then returns a red "[Missing: path]"
     * string. Placeholders come in key/value pairs: ("player", "Ann") turns "{player}" into "Ann".
     * A trailing key with no value is ignored. '&' colour codes are translated last, so colour
     * codes inside placeholder values are translated too.
     */
    public String getMessageSpecific(String path, String langCode, String... placeholders) {
        FileConfiguration langConfig = getLanguageConfig(langCode);
        String message = langConfig.getString(path);
        if (message == null) {
            message = getLanguageConfig("en").getString(path);
            if (message == null)
                return "§c[Missing: " + path + "]";
        }

        if (placeholders != null && placeholders.length > 0) {
            for (int i = 0; i < placeholders.length; i += 2) {
                if (i + 1 < placeholders.length) {
                    message = message.replace("{" + placeholders[i] + "}", placeholders[i + 1]);
                }
            }
        }
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    /**
     * Without a player the message always resolves in English.
     */
    public String getMessage(String path, String... placeholders) {
        return getMessageSpecific(path, "en", placeholders);
    }

    /**
     * One resolved message is split on newline characters, so a multi-line YAML string becomes one
     * list entry per line.
     */
    public List<String> getMessageList(String path, Player player, String... placeholders) {
        String message = getMessage(path, player, placeholders);
        return Arrays.asList(message.split("\n"));
    }

    /**
     * Lookup order: the cache, then lang/<code>.yml in the data folder, then the same path bundled
     * in the jar, then an empty configuration. The empty result is also cached, so an unknown code
     * always falls through to English, key by key.
     */
    private FileConfiguration getLanguageConfig(String langCode) {
        if (languageConfigs.containsKey(langCode)) {
            return languageConfigs.get(langCode);
        }
        File langFile = new File(getDataFolder(), "lang/" + langCode + ".yml");
        YamlConfiguration configuration;
        if (langFile.exists()) {
            configuration = YamlConfiguration.loadConfiguration(langFile);
        } else {
            InputStream resource = getResource("lang/" + langCode + ".yml");
            if (resource != null) {
                configuration = YamlConfiguration.loadConfiguration(new InputStreamReader(resource));
            } else {
                configuration = new YamlConfiguration();
            }
        }
        languageConfigs.put(langCode, configuration);
        return configuration;
    }

    /**
     * Copies the bundled en, pt, pt-br and pt-pt files into the data folder only when each is
     * missing, so files a server owner has edited are never overwritten.
     */
    private void createDefaultLanguageFiles() {
        File langDir = new File(getDataFolder(), "lang");
        if (!langDir.exists()) {
            langDir.mkdirs();
        }
        File langFile = new File(langDir, "en.yml");
        if (!langFile.exists()) {
            saveResource("lang/en.yml", false);
        }
        langFile = new File(langDir, "pt.yml");
        if (!langFile.exists())
            saveResource("lang/pt.yml", false);
        langFile = new File(langDir, "pt-br.yml");
        if (!langFile.exists()) {
            saveResource("lang/pt-br.yml", false);
        }
        langFile = new File(langDir, "pt-pt.yml");
        if (!langFile.exists()) {
            saveResource("lang/pt-pt.yml", false);
        }
    }
}
