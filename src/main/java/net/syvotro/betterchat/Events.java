package net.syvotro.betterchat;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class Events implements Listener {
    
    private final Main plugin;
    private final java.util.Map<String, Long> lastMessageTime = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<Player, String> playerChannels = new java.util.concurrent.ConcurrentHashMap<>();
    private static final String MESSAGE_TOKEN = "\u0000message\u0000";
    private static final String COLORED_MESSAGE_TOKEN = "\u0000colored_message\u0000";
    
    public Events(Main plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onPlayerJoinLicenseCheck(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        
        if (!plugin.getLicenseManager().isValidated()) {
            if (player.hasPermission("betterchat.admin")) {
                plugin.getLicenseManager().sendErrorMessage(player);
            }
            
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                if (!plugin.getLicenseManager().isValidated()) {
                    plugin.getLicenseManager().sendErrorMessage(Bukkit.getConsoleSender());
                    
                    for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                        plugin.getLicenseManager().sendErrorMessage(onlinePlayer);
                    }
                }
            }, 40L);
        }
    }
    
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        
        if (plugin.getPluginConfig().getBoolean("enable-auto-translate", false)) {
            String currentLang = plugin.getLanguageManager().getPlayerLanguage(player);
            
            if (currentLang.equals("pt")) {
                java.util.UUID playerUUID = player.getUniqueId();
                
                if (!plugin.getLanguageManager().hasLanguageSet(playerUUID)) {
                    String detectedLang = plugin.getLanguageManager().detectPlayerLanguage(player);
                    plugin.getLanguageManager().setPlayerLanguage(player, detectedLang);
                    
                    plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                        if (player.isOnline()) {
                            player.sendMessage("");
                            player.sendMessage(plugin.getMessage("language.auto-detected-join", player, 
                                "name", plugin.getLanguageManager().getSupportedLanguages().getOrDefault(detectedLang, detectedLang)));
                            player.sendMessage(plugin.getMessage("language.change-tip", player));
                            player.sendMessage("");
                        }
                    }, 40L);
                }
            }
        }
        
        String defaultChannel = plugin.getPluginConfig().getString("default-chat", "local");
        playerChannels.put(player, defaultChannel);
        
        cleanExpiredCooldowns();
    }
    
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        String message = event.getMessage();
        
        event.setCancelled(true);
        
        if (plugin.isPlaceholderAPIEnabled()) {
            String loginStatus = PlaceholderAPI.setPlaceholders(player, "%astrallogin_logado%");
            if ("false".equals(loginStatus)) {
                player.sendMessage(plugin.getMessage("login.required", player));
                return;
            }
        }
        
        String channelName = playerChannels.getOrDefault(player, "local");
        
        // Verificar se o canal existe na configuração
        if (!plugin.getPluginConfig().contains("channels." + channelName)) {
            player.sendMessage(plugin.getMessage("channels.not-exist", player, "channel", channelName));
            return;
        }
        
        String permission = plugin.getPluginConfig().getString("channels." + channelName + ".permission", "");
        
        if (!permission.isEmpty() && !player.hasPermission(permission)) {
            player.sendMessage(plugin.getMessage("channels.no-permission", player));
            return;
        }
        
        if (!checkCooldown(player, channelName)) {
            return;
        }
        
        if (!checkPrice(player, channelName)) {
            return;
        }
        
        processMessage(player, message, channelName);
    }
    
    private boolean checkCooldown(Player player, String channelName) {
        if (player.hasPermission("betterchat.bypass.cooldown")) {
            return true;
        }
        
        long currentTime = System.currentTimeMillis();
        String cooldownKey = player.getUniqueId() + ":" + channelName;
        Long lastTime = lastMessageTime.get(cooldownKey);
        
        int cooldown = player.hasPermission("betterchat.vip") 
            ? plugin.getPluginConfig().getInt("channels." + channelName + ".cooldown-vip", 5)
            : plugin.getPluginConfig().getInt("channels." + channelName + ".cooldown", 30);
        
        if (lastTime != null) {
            long timeDiff = currentTime - lastTime;
            long cooldownMs = cooldown * 1000L;
            
            if (timeDiff < cooldownMs) {
                long remainingTime = (cooldownMs - timeDiff) / 1000L;
                player.sendMessage(plugin.getMessage("cooldown.wait", player, 
                    "time", String.valueOf(remainingTime), "channel", channelName));
                return false;
            }
        }
        
        lastMessageTime.put(cooldownKey, currentTime);
        return true;
    }
    
    private void cleanExpiredCooldowns() {
        long now = System.currentTimeMillis();
        lastMessageTime.entrySet().removeIf(entry -> 
            (now - entry.getValue()) > 600000);
    }
    
    private boolean checkPrice(Player player, String channelName) {
        double price = plugin.getPluginConfig().getDouble("channels." + channelName + ".price", 0.0);
        
        if (price <= 0) {
            return true;
        }
        
        if (plugin.getEconomy() == null) {
            player.sendMessage(plugin.getMessage("economy.not-available", player));
            return false;
        }
        
        try {
            double balance = plugin.getEconomy().getBalance(player);
            if (balance < price) {
                player.sendMessage(plugin.getMessage("economy.insufficient-funds", player, 
                    "amount", plugin.getEconomy().format(price)));
                return false;
            }
            
            net.milkbowl.vault.economy.EconomyResponse response = 
                plugin.getEconomy().withdrawPlayer(player, price);
            if (response.transactionSuccess()) {
                return true;
            } else {
                player.sendMessage(plugin.getMessage("economy.payment-error", player, 
                    "error", response.errorMessage));
                return false;
            }
        } catch (Exception e) {
            player.sendMessage(plugin.getMessage("economy.balance-error", player));
            return false;
        }
    }
    
    private void processMessage(Player player, String message, String channelName) {
        String channelColor = org.bukkit.ChatColor.translateAlternateColorCodes('&',
            plugin.getPluginConfig().getString("channels." + channelName + ".color", "&7"));
        String channelPrefix = plugin.getPluginConfig().getString("channels." + channelName + ".prefix", "");
        
        boolean sameWorld = plugin.getPluginConfig().getBoolean("channels." + channelName + ".sameWorld", false);
        int range = plugin.getPluginConfig().getInt("channels." + channelName + ".range", 0);
        
        TextComponent formattedMessage = createFormattedMessage(player, message, channelName, channelColor, channelPrefix);
        
        int receivers = 0;
        for (Player recipient : Bukkit.getOnlinePlayers()) {
            if (shouldReceiveMessage(player, recipient, sameWorld, range, channelName)) {
                if (recipient.equals(player)) {
                    recipient.spigot().sendMessage(formattedMessage);
                } else {
                    sendTranslatedMessage(recipient, formattedMessage, message, channelName, player);
                    receivers++;
                }
            }
        }
        
        Bukkit.getConsoleSender().sendMessage(formattedMessage.toLegacyText());
        
        if (range > 0 && receivers == 0) {
            player.sendMessage(plugin.getMessage("range.no-one-heard", player));
        }
        
        sendMessageAfter(player, channelName);
    }
    
    private void sendMessageAfter(Player player, String channelName) {
        String messageAfter = plugin.getPluginConfig().getString("channels." + channelName + ".message-after", "");
        
        if (messageAfter.isEmpty()) {
            messageAfter = plugin.getPluginConfig().getString("channels." + channelName + ".message", "");
        }
        
        if (!messageAfter.isEmpty()) {
            player.sendMessage(org.bukkit.ChatColor.translateAlternateColorCodes('&', messageAfter));
        }
    }
    
    private TextComponent createFormattedMessage(Player player, String message, String channelName, 
                                                String channelColor, String channelPrefix) {
        String lpPrefix = getPlayerPrefix(player);
        String lpSuffix = getPlayerSuffix(player);
        
        boolean isVip = player.hasPermission("betterchat.vip") || 
            player.hasPermission("betterchat.color");
        
        String format;
        
        if (isVip) {
            format = plugin.getPluginConfig().getString("prefix.message-vip-display", 
                "%channelPrefix%%lp-prefix%%guilda_prefix%%player%&f: %colored_message%");
        } else {
            format = plugin.getPluginConfig().getString("prefix.message-display", 
                "%channelPrefix%%lp-prefix%%guilda_prefix%%player%&7: %message%");
        }
        
        String coloredMessage = message;
        
        if (isVip) {
            coloredMessage = org.bukkit.ChatColor.translateAlternateColorCodes('&', message);
        }
        
        String completeMessage = format
            .replace("%channelPrefix%", "[" + channelPrefix + "] ")
            .replace("%channel_color%", channelColor)
            .replace("%channel_prefix%", channelPrefix)
            .replace("%channel_name%", plugin.getPluginConfig().getString("channels." + channelName + ".name", channelName))
            .replace("%lp-prefix%", lpPrefix)
            .replace("%lp-suffix%", lpSuffix)
            .replace("%player%", player.getName())
            .replace("%message%", MESSAGE_TOKEN)
            .replace("%colored_message%", COLORED_MESSAGE_TOKEN);
        
        completeMessage = processPlaceholders(player, completeMessage);
        
        completeMessage = org.bukkit.ChatColor.translateAlternateColorCodes('&', completeMessage);
        
        completeMessage = completeMessage
            .replace(MESSAGE_TOKEN, message)
            .replace(COLORED_MESSAGE_TOKEN, coloredMessage);
        
        TextComponent component = new TextComponent(completeMessage);
        
        addHoverAndClick(component, player, channelName, lpPrefix);
        
        return component;
    }
    
    private String processPlaceholders(Player player, String message) {
        if (plugin.isPlaceholderAPIEnabled()) {
            try {
                return PlaceholderAPI.setPlaceholders(player, message);
            } catch (Exception e) {
                plugin.getLogger().warning("Erro ao processar PlaceholderAPI: " + e.getMessage());
                return removePlaceholders(message);
            }
        } else {
            return removePlaceholders(message);
        }
    }
    
    private String removePlaceholders(String message) {
        return message.replaceAll("%[^%]+%", "");
    }
    
    private String getPlayerPrefix(Player player) {
        if (plugin.getLuckPerms() != null) {
            try {
                User user = LuckPermsProvider.get().getPlayerAdapter(Player.class).getUser(player);
                
                if (user == null) {
                    return "";
                }
                
                String prefix = user.getCachedData().getMetaData().getPrefix();
                if (prefix == null || prefix.trim().isEmpty()) {
                    return "";
                }
                
                return org.bukkit.ChatColor.translateAlternateColorCodes('&', prefix);
                
            } catch (Exception e) {
                plugin.getLogger().warning("Erro ao obter prefix do LuckPerms para " + player.getName() + ": " + e.getMessage());
                return "";
            }
        }
        return "";
    }
    
    private String getPlayerSuffix(Player player) {
        if (plugin.getLuckPerms() != null) {
            try {
                User user = LuckPermsProvider.get().getPlayerAdapter(Player.class).getUser(player);
                
                if (user == null) {
                    return "";
                }
                
                String suffix = user.getCachedData().getMetaData().getSuffix();
                if (suffix == null || suffix.trim().isEmpty()) {
                    return "";
                }
                
                return org.bukkit.ChatColor.translateAlternateColorCodes('&', suffix);
                
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }
    
    private void addHoverAndClick(TextComponent component, Player player, String channelName, String lpPrefix) {
        List<String> hoverLines = plugin.getPluginConfig().getStringList("prefix.hover");
        
        if (hoverLines != null && !hoverLines.isEmpty()) {
            ComponentBuilder hoverBuilder = new ComponentBuilder("");
            
            for (int i = 0; i < hoverLines.size(); i++) {
                String vaultMoney = "$ 0";
                if (plugin.getEconomy() != null) {
                    try {
                        double balance = plugin.getEconomy().getBalance(player);
                        vaultMoney = plugin.getEconomy().format(balance);
                    } catch (Exception e) {
                        vaultMoney = "$ 0";
                    }
                }
                
                String line = hoverLines.get(i)
                    .replace("%channel_name%", plugin.getPluginConfig().getString("channels." + channelName + ".name", channelName))
                    .replace("%lp-prefix%", lpPrefix.isEmpty() ? plugin.getMessage("system.none", player) : lpPrefix.replaceAll("§.", ""))
                    .replace("%player%", player.getName())
                    .replace("%vault-money%", vaultMoney);
                
                if (plugin.isPlaceholderAPIEnabled()) {
                    line = PlaceholderAPI.setPlaceholders(player, line);
                }
                
                line = org.bukkit.ChatColor.translateAlternateColorCodes('&', line);
                hoverBuilder.append(line);
                
                if (i < hoverLines.size() - 1) {
                    hoverBuilder.append("\n");
                }
            }
            
            component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, hoverBuilder.create()));
        }
        
        String clickCommand = plugin.getPluginConfig().getString("prefix.click", "");
        if (!clickCommand.isEmpty()) {
            component.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, 
                clickCommand.replace("%player%", player.getName())));
        }
    }
    
    private boolean shouldReceiveMessage(Player sender, Player recipient, boolean sameWorld, int range, String channelName) {
        if (sameWorld && !sender.getWorld().equals(recipient.getWorld())) {
            return false;
        }
        
        if (range > 0) {
            if (!sender.getWorld().equals(recipient.getWorld())
                    || sender.getLocation().distance(recipient.getLocation()) > range) {
                return false;
            }
        }
        
        String viewPermission = plugin.getPluginConfig().getString("channels." + channelName + ".view-permission", "");
        if (!viewPermission.isEmpty() && !recipient.hasPermission(viewPermission)) {
            return false;
        }
        
        return true;
    }
    
    public void setPlayerChannel(Player player, String channelName) {
        playerChannels.put(player, channelName);
    }
    
    public String getPlayerChannel(Player player) {
        return playerChannels.getOrDefault(player, "local");
    }
    
    private void sendTranslatedMessage(Player recipient, TextComponent originalMessage, String originalText, 
                                     String channelName, Player sender) {
        if (!plugin.getPluginConfig().getBoolean("enable-auto-translate", false)) {
            recipient.spigot().sendMessage(originalMessage);
            return;
        }
        
        String senderLang = plugin.getLanguageManager().getPlayerLanguage(sender);
        String recipientLang = plugin.getLanguageManager().getPlayerLanguage(recipient);
        
        if (senderLang.equals(recipientLang)) {
            recipient.spigot().sendMessage(originalMessage);
            return;
        }
        
        java.util.concurrent.CompletableFuture.supplyAsync(() -> {
            return plugin.getLanguageManager().translateMessage(originalText, senderLang, recipientLang);
        }).thenAccept(translatedText -> {
            plugin.getServer().getScheduler().runTask(plugin, () -> {
                if (recipient.isOnline()) {
                    TextComponent translatedMessage = createTranslatedMessage(sender, translatedText, channelName, 
                        originalText, senderLang, recipientLang);
                    recipient.spigot().sendMessage(translatedMessage);
                }
            });
        }).exceptionally(throwable -> {
            plugin.getServer().getScheduler().runTask(plugin, () -> {
                if (recipient.isOnline()) {
                    recipient.spigot().sendMessage(originalMessage);
                }
            });
            return null;
        });
    }
    
    private TextComponent createTranslatedMessage(Player player, String translatedMessage, String channelName, 
                                                String originalMessage, String fromLang, String toLang) {
        String channelColor = org.bukkit.ChatColor.translateAlternateColorCodes('&',
            plugin.getPluginConfig().getString("channels." + channelName + ".color", "&7"));
        String channelPrefix = plugin.getPluginConfig().getString("channels." + channelName + ".prefix", "");
        
        String lpPrefix = getPlayerPrefix(player);
        String lpSuffix = getPlayerSuffix(player);
        
        boolean isVip = player.hasPermission("betterchat.vip") || 
            player.hasPermission("betterchat.color");
        
        String format;
        
        if (isVip) {
            format = plugin.getPluginConfig().getString("prefix.message-vip-display", 
                "%channelPrefix%%lp-prefix%%guilda_prefix%%player%&f: %colored_message%");
        } else {
            format = plugin.getPluginConfig().getString("prefix.message-display", 
                "%channelPrefix%%lp-prefix%%guilda_prefix%%player%&7: %message%");
        }
        
        String coloredMessage = translatedMessage;
        
        if (isVip) {
            coloredMessage = org.bukkit.ChatColor.translateAlternateColorCodes('&', translatedMessage);
        }
        
        String completeMessage = format
            .replace("%channelPrefix%", "[" + channelPrefix + "] ")
            .replace("%channel_color%", channelColor)
            .replace("%channel_prefix%", channelPrefix)
            .replace("%channel_name%", plugin.getPluginConfig().getString("channels." + channelName + ".name", channelName))
            .replace("%lp-prefix%", lpPrefix)
            .replace("%lp-suffix%", lpSuffix)
            .replace("%player%", player.getName())
            .replace("%message%", MESSAGE_TOKEN)
            .replace("%colored_message%", COLORED_MESSAGE_TOKEN);
        
        completeMessage = processPlaceholders(player, completeMessage);
        completeMessage = org.bukkit.ChatColor.translateAlternateColorCodes('&', completeMessage);
        completeMessage = completeMessage
            .replace(MESSAGE_TOKEN, translatedMessage)
            .replace(COLORED_MESSAGE_TOKEN, coloredMessage);
        
        TextComponent mainComponent = new TextComponent(completeMessage);
        addHoverAndClick(mainComponent, player, channelName, lpPrefix);
        
        TextComponent translationIndicator = new TextComponent(plugin.getMessage("translation.indicator", player));
        
        ComponentBuilder hoverBuilder = new ComponentBuilder("")
            .append(plugin.getMessage("translation.hover-title", player) + "\n")
            .append(plugin.getMessage("translation.hover-from", player, 
                "from_name", getLanguageName(fromLang), "from_code", fromLang.toUpperCase()) + "\n")
            .append(plugin.getMessage("translation.hover-to", player, 
                "to_name", getLanguageName(toLang), "to_code", toLang.toUpperCase()) + "\n")
            .append(plugin.getMessage("translation.hover-original", player, "original", originalMessage));
        
        translationIndicator.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, hoverBuilder.create()));
        translationIndicator.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, originalMessage));

        TextComponent finalComponent = new TextComponent("");
        finalComponent.addExtra(mainComponent);
        finalComponent.addExtra(translationIndicator);
        
        return finalComponent;
    }
    
    private String getLanguageName(String langCode) {
        java.util.Map<String, String> languageNames = new java.util.HashMap<>();
        
        languageNames.put("de", "Deutsch (German)");
        languageNames.put("ar", "العربية (Arabic)");
        languageNames.put("bg", "Български (Bulgarian)");
        languageNames.put("zh-cn", "中文(简体) (Chinese Simplified)");
        languageNames.put("zh", "中文(简体) (Chinese Simplified)");
        languageNames.put("zh-tw", "中文(繁體) (Chinese Traditional)");
        languageNames.put("cs", "Čeština (Czech)");
        languageNames.put("da", "Dansk (Danish)");
        languageNames.put("nl", "Nederlands (Dutch)");
        languageNames.put("en", "English");
        languageNames.put("es", "Español (Spanish)");
        languageNames.put("fi", "Suomi (Finnish)");
        languageNames.put("fr", "Français (French)");
        languageNames.put("fr-ca", "Français (Canada)");
        languageNames.put("el", "Ελληνικά (Greek)");
        languageNames.put("he", "עברית (Hebrew)");
        languageNames.put("hi", "हिन्दी (Hindi)");
        languageNames.put("hu", "Magyar (Hungarian)");
        languageNames.put("id", "Bahasa Indonesia (Indonesian)");
        languageNames.put("it", "Italiano (Italian)");
        languageNames.put("ja", "日本語 (Japanese)");
        languageNames.put("ko", "한국어 (Korean)");
        languageNames.put("no", "Norsk (Norwegian)");
        languageNames.put("nb", "Norsk Bokmål");
        languageNames.put("pl", "Polski (Polish)");
        languageNames.put("pt", "Português (Portuguese)");
        languageNames.put("pt-br", "Português (Brasil)");
        languageNames.put("ru", "Русский (Russian)");
        languageNames.put("sk", "Slovenčina (Slovak)");
        languageNames.put("sv", "Svenska (Swedish)");
        languageNames.put("tr", "Türkçe (Turkish)");
        languageNames.put("uk", "Українська (Ukrainian)");
        languageNames.put("vi", "Tiếng Việt (Vietnamese)");
        languageNames.put("af", "Afrikaans");
        languageNames.put("be", "Беларуская (Belarusian)");
        languageNames.put("ca", "Català (Catalan)");
        languageNames.put("hr", "Hrvatski (Croatian)");
        languageNames.put("et", "Eesti (Estonian)");
        languageNames.put("eu", "Euskera (Basque)");
        languageNames.put("gl", "Galego (Galician)");
        languageNames.put("ka", "ქართული (Georgian)");
        languageNames.put("gu", "ગુજરાતી (Gujarati)");
        languageNames.put("is", "Íslenska (Icelandic)");
        languageNames.put("ga", "Gaeilge (Irish)");
        languageNames.put("kn", "ಕನ್ನಡ (Kannada)");
        languageNames.put("kk", "Қазақ тілі (Kazakh)");
        languageNames.put("km", "ខ្មែរ (Khmer)");
        languageNames.put("lt", "Lietuvių (Lithuanian)");
        languageNames.put("lv", "Latviešu (Latvian)");
        languageNames.put("mk", "Македонски (Macedonian)");
        languageNames.put("ms", "Bahasa Melayu (Malay)");
        languageNames.put("ml", "മലയാളം (Malayalam)");
        languageNames.put("mt", "Malti (Maltese)");
        languageNames.put("mr", "मराठी (Marathi)");
        languageNames.put("mn", "Монгол (Mongolian)");
        languageNames.put("my", "မြန်မာ (Myanmar/Burmese)");
        languageNames.put("ne", "नेपाली (Nepali)");
        languageNames.put("fa", "فارسی (Persian/Farsi)");
        languageNames.put("pa", "ਪੰਜਾਬੀ (Punjabi)");
        languageNames.put("ro", "Română (Romanian)");
        languageNames.put("sr", "Српски (Serbian)");
        languageNames.put("si", "සිංහල (Sinhala)");
        languageNames.put("sl", "Slovenščina (Slovenian)");
        languageNames.put("sw", "Kiswahili (Swahili)");
        languageNames.put("ta", "தமிழ் (Tamil)");
        languageNames.put("te", "తెలుగు (Telugu)");
        languageNames.put("th", "ไทย (Thai)");
        languageNames.put("ur", "اردو (Urdu)");
        languageNames.put("cy", "Cymraeg (Welsh)");
        languageNames.put("es-mx", "Español (México)");
        languageNames.put("fr-fr", "Français (France)");
        languageNames.put("pt-pt", "Português (Portugal)");
        languageNames.put("eo", "Esperanto");
        languageNames.put("la", "Latina (Latin)");
        languageNames.put("bn", "বাংলা (Bengali)");
        languageNames.put("bs", "Bosanski (Bosnian)");
        languageNames.put("ceb", "Cebuano");
        languageNames.put("co", "Corsu (Corsican)");
        languageNames.put("fy", "Frysk (Frisian)");
        languageNames.put("ha", "Hausa");
        languageNames.put("haw", "ʻŌlelo Hawaiʻi (Hawaiian)");
        languageNames.put("hmn", "Hmong");
        languageNames.put("ig", "Igbo");
        languageNames.put("jv", "Basa Jawa (Javanese)");
        languageNames.put("ku", "Kurdî (Kurdish)");
        languageNames.put("ky", "Кыргызча (Kyrgyz)");
        languageNames.put("lo", "ລາວ (Lao)");
        languageNames.put("lb", "Lëtzebuergesch (Luxembourgish)");
        languageNames.put("mg", "Malagasy");
        languageNames.put("mi", "Te Reo Māori (Maori)");
        languageNames.put("ny", "ChiCheŵa (Chichewa)");
        languageNames.put("ps", "پښتو (Pashto)");
        languageNames.put("sm", "Gagana fa'a Samoa (Samoan)");
        languageNames.put("gd", "Gàidhlig (Scots Gaelic)");
        languageNames.put("st", "Sesotho");
        languageNames.put("sn", "ChiShona (Shona)");
        languageNames.put("sd", "سنڌي (Sindhi)");
        languageNames.put("so", "Soomaali (Somali)");
        languageNames.put("su", "Basa Sunda (Sundanese)");
        languageNames.put("tg", "Тоҷикӣ (Tajik)");
        languageNames.put("uz", "O'zbek (Uzbek)");
        languageNames.put("xh", "isiXhosa (Xhosa)");
        languageNames.put("yi", "ייִדיש (Yiddish)");
        languageNames.put("yo", "Yorùbá (Yoruba)");
        languageNames.put("zu", "isiZulu (Zulu)");
        
        return languageNames.getOrDefault(langCode.toLowerCase(), langCode.toUpperCase());
    }
}
