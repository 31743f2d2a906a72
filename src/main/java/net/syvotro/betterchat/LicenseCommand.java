/*
 * Handles the license reload command: senders without betterchat.admin are refused, and otherwise
 * the config is reloaded from disk and a new license check starts.
 */
package net.syvotro.betterchat;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class LicenseCommand implements CommandExecutor {

    private final Main plugin;

    public LicenseCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("betterchat.admin")) {
            sender.sendMessage(ChatColor.RED + "You do not have permission to use this command!");
            return true;
        }

        // The reload must come first so checkLicense reads the freshly edited key.
        plugin.reloadConfig();
        plugin.getLicenseManager().checkLicense(true);
        // Sent at once; the check's outcome arrives later from an async task and only reaches the
        // console.
        sender.sendMessage(ChatColor.GREEN + "License key reloaded! Checking validation...");
        return true;
    }
}
