/*
 * Opens a 27-slot chest menu for choosing a chat language and handles clicks in it; the
 * constructor registers the object as its own click listener. The menu shows one item per
 * supported language from a fixed list starting at slot 10, plus a compass at slot 22 for
 * automatic detection. Clicks are recognised by comparing the view title with the clicker's
 * localized menu title, and the language code is read back from a hidden "ID:" lore line. Choices
 * are stored through LanguageManager.
 */
package net.syvotro.betterchat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class LanguageCommand implements CommandExecutor, TabCompleter, Listener {
    private final Main plugin;
    private final LanguageManager languageManager;

    public LanguageCommand(Main plugin, LanguageManager languageManager) {
        this.plugin = plugin;
        this.languageManager = languageManager;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!plugin.getLicenseManager().isValidated()) {
            plugin.getLicenseManager().sendErrorMessage(sender);
            return true;
        }

        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getMessageSpecific("system.player-only", "en"));
            return true;
        }

        Player player = (Player) sender;
        openLanguageGUI(player);
        return true;
    }

    public void openLanguageGUI(Player player) {
        // The title is localized for this player, and the click handler finds the menu by
        // comparing against that same localized text.
        Inventory inv = Bukkit.createInventory(null, 27, plugin.getMessage("language.gui.title", player));

        Map<String, String> languages = languageManager.getSupportedLanguages();
        // Languages fill consecutive slots from 10, so an unsupported code leaves no gap: if "fr"
        // were missing, "de" would take slot 12.
        int slot = 10;

        // Itens para cada idioma
        String[] mainLangs = {"pt-br", "en", "es", "fr", "de", "it", "ja"};
        // Only codes in both this fixed list and the supported map appear, in this list's order.
        for (String langCode : mainLangs) {
            if (languages.containsKey(langCode)) {
                inv.setItem(slot++, createLangItem(langCode, languages.get(langCode), player));
            }
        }

        // Item de Detecção Automática
        ItemStack autoItem = new ItemStack(Material.COMPASS);
        ItemMeta autoMeta = autoItem.getItemMeta();
        autoMeta.setDisplayName(plugin.getMessage("language.gui.auto-detect-name", player));
        autoMeta.setLore(plugin.getMessageList("language.gui.auto-detect-lore", player));
        autoItem.setItemMeta(autoMeta);
        inv.setItem(22, autoItem);

        player.openInventory(inv);
    }

    private ItemStack createLangItem(String code, String name, Player player) {
        ItemStack item = new ItemStack(Material.PAPER);
        // Portuguese variants get a map, English a book and every other language paper.
        if (code.startsWith("pt")) item.setType(Material.MAP);
        if (code.equals("en")) item.setType(Material.BOOK);

        ItemMeta meta = item.getItemMeta();
        String currentLang = languageManager.getPlayerLanguage(player);
        // The player's current language is shown in bold green, all others in white.
        meta.setDisplayName((currentLang.equals(code) ? "§a§l" : "§f") + name);
        List<String> lore = new ArrayList<>(plugin.getMessageList("language.gui.lang-item-lore", player, "code", code));
        // This dark-gray line carries the code the click handler parses.
        lore.add("§8ID: " + code);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (event.getView().getTitle().equals(plugin.getMessage("language.gui.title", (Player) event.getWhoClicked()))) {
            // Every click in the view is cancelled, including clicks in the player's own inventory
            // slots, so no item can be taken out.
            event.setCancelled(true);
            if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR) return;

            Player player = (Player) event.getWhoClicked();
            ItemStack item = event.getCurrentItem();

            // The compass is matched by material alone and stores "auto".
            if (item.getType() == Material.COMPASS) {
                languageManager.setPlayerLanguage(player, "auto");
                player.closeInventory();
                return;
            }

            ItemMeta meta = item.getItemMeta();
            if (meta == null || meta.getLore() == null) return;

            for (String line : meta.getLore()) {
                if (line.contains("§8ID: ")) {
                    // stripColor removes the color prefix before "ID: " is cut off, so "§8ID:
                    // pt-br" yields "pt-br".
                    String code = ChatColor.stripColor(line).replace("ID: ", "").trim();
                    languageManager.setPlayerLanguage(player, code);
                    player.closeInventory();
                    return;
                }
            }
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return new ArrayList<>();
    }
}
