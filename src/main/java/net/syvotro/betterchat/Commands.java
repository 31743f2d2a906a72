/*
 * Serves the admin command with four subcommands (reload, info, channels, current), chosen by the
 * first argument in any letter case; no argument or an unknown one prints the help text. Listings
 * read channel definitions straight from the plugin config on every call, so they reflect the
 * latest reload. The current subcommand reads the player's channel from the shared Events object.
 * The license check gates every subcommand, and reload is the only one that checks a permission.
 */
package net.syvotro.betterchat;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor, TabCompleter {
    private final Main plugin;
    private final Events events;

    public Commands(Main plugin, Events events) {
        this.plugin = plugin;
        this.events = events;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Verificar licença para comandos administrativos
        if (!plugin.getLicenseManager().isValidated()) {
            plugin.getLicenseManager().sendErrorMessage(sender);
            return true;
        }

        // With no subcommand the help text is shown instead of an error.
        if (args.length == 0) {
            sendHelpMessage(sender);
            return true;
        }

        // Lowercasing lets "RELOAD" and "Reload" reach the same case.
        switch (args[0].toLowerCase()) {
            case "reload":
                handleReload(sender);
                break;
            case "info":
                handleInfo(sender);
                break;
            case "channels":
                handleChannels(sender);
                break;
            case "current":
                handleCurrent(sender);
                break;
            default:
                sendHelpMessage(sender);
                break;
        }

        return true;
    }

    private void handleReload(CommandSender sender) {
        // Only reload needs a permission; info, channels and current are open to anyone who can
        // run the base command.
        if (!sender.hasPermission("betterchat.reload")) {
            sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
            return;
        }

        // Any exception from the reload is caught and its message shown to the sender, so a broken
        // config is reported in chat instead of propagating to the command system.
        try {
            plugin.reloadPluginConfig();
            sender.sendMessage(ChatColor.GREEN + "BetterChat reloaded successfully!");
            sender.sendMessage(ChatColor.YELLOW + "New channel commands have been registered!");
        } catch (Exception e) {
            sender.sendMessage(ChatColor.RED + "Error reloading BetterChat: " + e.getMessage());
        }
    }

    private void handleInfo(CommandSender sender) {
        sender.sendMessage(ChatColor.GOLD + "=== BetterChat Info ===");
        sender.sendMessage(ChatColor.YELLOW + "Version: " + ChatColor.WHITE + plugin.getDescription().getVersion());
        sender.sendMessage(ChatColor.YELLOW + "Author: " + ChatColor.WHITE + "exampledev");
        sender.sendMessage(ChatColor.YELLOW + "LuckPerms: " + ChatColor.WHITE + 
            (plugin.getLuckPerms() != null ? "Connected" : "Disconnected"));
        sender.sendMessage(ChatColor.YELLOW + "PlaceholderAPI: " + ChatColor.WHITE + 
            (plugin.isPlaceholderAPIEnabled() ? "Connected" : "Disconnected"));
        sender.sendMessage(ChatColor.YELLOW + "Vault Economy: " + ChatColor.WHITE + 
            (plugin.getEconomy() != null ? "Connected" : "Disconnected"));
        
        // The count is the number of top-level keys under "channels"; the line is left out when
        // that section is missing.
        if (plugin.getPluginConfig().getConfigurationSection("channels") != null) {
            int channelCount = plugin.getPluginConfig().getConfigurationSection("channels").getKeys(false).size();
            sender.sendMessage(ChatColor.YELLOW + "Channels: " + ChatColor.WHITE + channelCount);
        }
    }

    private void handleChannels(CommandSender sender) {
        sender.sendMessage(ChatColor.GOLD + "=== Registered Channels ===");
        
        if (plugin.getPluginConfig().getConfigurationSection("channels") != null) {
            // Channels are listed in config key order, each as a header line, two permission
            // lines, an optional price line and a blank separator.
            for (String channelId : plugin.getPluginConfig().getConfigurationSection("channels").getKeys(false)) {
                String name = plugin.getPluginConfig().getString("channels." + channelId + ".name");
                String command = plugin.getPluginConfig().getString("channels." + channelId + ".command");
                String color = ChatColor.translateAlternateColorCodes('&', 
                    plugin.getPluginConfig().getString("channels." + channelId + ".color", "&7"));
                // "nenhuma" is printed when a permission is not set, for both the use and view
                // permissions.
                String permission = plugin.getPluginConfig().getString("channels." + channelId + ".permission", "nenhuma");
                String viewPermission = plugin.getPluginConfig().getString("channels." + channelId + ".view-permission", "nenhuma");
                double price = plugin.getPluginConfig().getDouble("channels." + channelId + ".price", 0.0);
                
                sender.sendMessage(color + "\u2022 " + name + ChatColor.GRAY + " (/" + command + ")");
                sender.sendMessage(ChatColor.GRAY + "  Permission to use: " + permission);
                sender.sendMessage(ChatColor.GRAY + "  Permission to see: " + viewPermission);
                // The price line only appears for positive prices and prints the raw double, so 5
                // becomes "$ 5.0".
                if (price > 0) {
                    sender.sendMessage(ChatColor.GRAY + "  Price: $ " + price);
                }
                sender.sendMessage("");
            }
        }
    }

    private void handleCurrent(CommandSender sender) {
        // The console has no chat channel, so it is rejected here.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be used by players!");
            return;
        }

        Player player = (Player) sender;
        String currentChannel = events.getPlayerChannel(player);
        // If the stored channel is no longer in the config, the name falls back to the channel id
        // itself and the color to "&7".
        String channelName = plugin.getPluginConfig().getString("channels." + currentChannel + ".name", currentChannel);
        String channelColor = ChatColor.translateAlternateColorCodes('&', 
            plugin.getPluginConfig().getString("channels." + currentChannel + ".color", "&7"));

        player.sendMessage(ChatColor.YELLOW + "Current Channel: " + channelColor + channelName);
    }

    private void sendHelpMessage(CommandSender sender) {
        sender.sendMessage(ChatColor.GOLD + "=== BetterChat Admin ===");
        sender.sendMessage(ChatColor.YELLOW + "/betterchat reload" + ChatColor.WHITE + " - Reload Configuration");
        sender.sendMessage(ChatColor.YELLOW + "/betterchat info" + ChatColor.WHITE + " - Plugin information");
        sender.sendMessage(ChatColor.YELLOW + "/betterchat channels" + ChatColor.WHITE + " - List channels");
        sender.sendMessage(ChatColor.YELLOW + "/betterchat current" + ChatColor.WHITE + " - Current Channel");
        sender.sendMessage("");
        sender.sendMessage(ChatColor.GRAY + "Channel commands are automatically created from the config!");
        sender.sendMessage(ChatColor.GRAY + "Example: /g, /l, /sc, etc.");
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        
        // Completions are offered only for the first argument, by case-insensitive prefix: "c"
        // yields channels and current, and an empty argument yields all four.
        if (args.length == 1) {
            String[] subCommands = {"reload", "info", "channels", "current"};
            for (String subCommand : subCommands) {
                if (subCommand.toLowerCase().startsWith(args[0].toLowerCase())) {
                    completions.add(subCommand);
                }
            }
        }
        
        return completions;
    }
}
