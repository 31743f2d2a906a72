/*
 * Handles each channel shortcut command. It finds the configured channel whose command field
 * matches the invoked command and checks that the channel exists, that the player has its use
 * permission and, for direct messages, that the player's economy balance covers the channel price.
 * It then either switches the player's active channel or sends a single message through that
 * channel. The active channel lives in the shared Events object and is only read and written
 * through getPlayerChannel and setPlayerChannel. Every path returns true, so the server never
 * prints the command's usage text. The license check runs first, before the player-only check.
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

public class ChannelCommandExecutor implements CommandExecutor, TabCompleter {
    private final Main plugin;
    private final Events events;

    public ChannelCommandExecutor(Main plugin, Events events) {
        this.plugin = plugin;
        this.events = events;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Verificar licença
        if (!plugin.getLicenseManager().isValidated()) {
            plugin.getLicenseManager().sendErrorMessage(sender);
            return true;
        }

        // The console gets a fixed English text because there is no player whose language could be
        // looked up.
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getMessageSpecific("system.player-only", "en"));
            return true;
        }

        Player player = (Player) sender;
        // The registered command name is used, not the typed label, so every alias of a channel
        // command resolves to the same channel.
        String commandName = command.getName().toLowerCase();

        // Encontrar o canal correspondente ao comando
        String channelId = getChannelByCommand(commandName);

        // Verificar se o canal existe
        if (channelId == null) {
            player.sendMessage(plugin.getMessage("channels.not-found", player));
            return true;
        }

        // Verificar se o canal existe na configuração
        if (!plugin.getPluginConfig().contains("channels." + channelId)) {
            player.sendMessage(plugin.getMessage("channels.not-exist", player, "channel", channelId));
            return true;
        }

        // Verificar permissão de uso do canal
        String usePermission = plugin.getPluginConfig().getString("channels." + channelId + ".permission", "");
        // A missing or empty permission string leaves the channel open to everyone.
        if (!usePermission.isEmpty() && !player.hasPermission(usePermission)) {
            player.sendMessage(plugin.getMessage("channels.no-permission", player));
            return true;
        }

        // Verificar preço do canal
        double price = plugin.getPluginConfig().getDouble("channels." + channelId + ".price", 0.0);
        // The balance is only checked when text follows the command, so switching with no
        // arguments skips it; with price 5.0 and balance 3.0, "/g hi" is refused showing the
        // formatted price, while "/g" alone still switches.
        if (price > 0 && args.length > 0) {
            // Verificar se Vault está disponível
            if (plugin.getEconomy() == null) {
                player.sendMessage(plugin.getMessage("economy.not-available", player));
                return true;
            }

            // Verificar saldo
            try {
                // Any exception from the economy provider is reported to the player and logged,
                // and the message is not sent.
                double balance = plugin.getEconomy().getBalance(player);
                if (balance < price) {
                    player.sendMessage(plugin.getMessage("economy.insufficient-funds", player, 
                        "amount", plugin.getEconomy().format(price)));
                    return true;
                }
            } catch (Exception e) {
                player.sendMessage(plugin.getMessage("economy.balance-error", player));
                plugin.getLogger().warning("Savings check error: " + e.getMessage());
                return true;
            }
        }

        // Dados do canal
        String channelName = plugin.getPluginConfig().getString("channels." + channelId + ".name", channelId);
        // Config colors use '&' codes, which are translated here; a channel with no color falls
        // back to "&7".
        String channelColor = ChatColor.translateAlternateColorCodes('&', 
            plugin.getPluginConfig().getString("channels." + channelId + ".color", "&7"));

        if (args.length == 0) {
            // Mudar para o canal
            events.setPlayerChannel(player, channelId);
            player.sendMessage(plugin.getMessage("channels.switched", player, 
                "color", channelColor, "name", channelName));
        } else {
            // Enviar mensagem direta para o canal específico
            StringBuilder messageBuilder = new StringBuilder();
            // Rejoins the arguments with single spaces, so ["hello", "there"] becomes "hello
            // there".
            for (int i = 0; i < args.length; i++) {
                messageBuilder.append(args[i]);
                if (i < args.length - 1) {
                    messageBuilder.append(" ");
                }
            }
            
            // Simular o envio da mensagem pelo canal específico
            String originalChannel = events.getPlayerChannel(player);
            events.setPlayerChannel(player, channelId);
            player.chat(messageBuilder.toString());
            events.setPlayerChannel(player, originalChannel);
        }

        return true;
    }

    /**
     * Scans the channel keys in config order and returns the first channel whose command matches
     * case-insensitively, so when two channels share a command the earlier one wins; returns null
     * when there is no channels section or no match.
     */
    private String getChannelByCommand(String commandName) {
        if (plugin.getPluginConfig().getConfigurationSection("channels") == null) {
            return null;
        }

        for (String channelId : plugin.getPluginConfig().getConfigurationSection("channels").getKeys(false)) {
            String channelCommand = plugin.getPluginConfig().getString("channels." + channelId + ".command");
            if (channelCommand != null && channelCommand.equalsIgnoreCase(commandName)) {
                return channelId;
            }
        }
        return null;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // An empty list, rather than null, stops Bukkit from falling back to suggesting player
        // names.
        return new ArrayList<>();
    }
}
