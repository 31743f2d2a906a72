/*
 * Tracks each player's chat language and translates chat text between language codes through a
 * remote chat-completion HTTP service. Player languages resolve from an in-memory map first, then
 * the plugin's database, then the configured default. Translations likewise check an in-memory
 * cache, then a database cache, before making the HTTP request, and fresh results are stored in
 * both. The supported-language table is filled once in the constructor and keeps insertion order,
 * which is the order getSupportedLanguages hands back. removePlayer clears only the in-memory
 * entry, so a later lookup reloads from the database.
 */
package net.syvotro.betterchat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class LanguageManager {

    private final Main plugin;
    /**
     * Per-player language codes held in memory; a concurrent map lets different threads read and
     * write it without extra locking.
     */
    private final Map<UUID, String> playerLanguages = new ConcurrentHashMap<>();
    /**
     * Keys have the form "from:to:hash", where hash is the message's String.hashCode(), so the
     * text itself is not part of the key.
     */
    private final Map<String, String> translationCache = new ConcurrentHashMap<>();
    /**
     * Maps a language code to its display name.
     */
    private final Map<String, String> supportedLanguages = new LinkedHashMap<>();

    public LanguageManager(Main plugin) {
        this.plugin = plugin;
        initializeSupportedLanguages();
    }

    private void initializeSupportedLanguages() {
        // Codes are lowercase and hyphenated, the same form detectPlayerLanguage turns client
        // locales into, so "pt_BR" becomes "pt-br" and matches here.
        supportedLanguages.put("pt-br", "Português (Brasil)");
        supportedLanguages.put("pt", "Português (Portugal)");
        supportedLanguages.put("en", "English");
        supportedLanguages.put("es", "Español");
        supportedLanguages.put("fr", "Français");
        supportedLanguages.put("de", "Deutsch");
        supportedLanguages.put("it", "Italiano");
        supportedLanguages.put("ja", "日本語");
        supportedLanguages.put("ko", "한국어");
        supportedLanguages.put("zh-cn", "中文(简体)");
        supportedLanguages.put("ru", "Русский");
        supportedLanguages.put("ar", "العربية");
        supportedLanguages.put("bg", "Български");
        supportedLanguages.put("cs", "Čeština");
        supportedLanguages.put("da", "Dansk");
        supportedLanguages.put("nl", "Nederlands");
        supportedLanguages.put("fi", "Suomi");
        supportedLanguages.put("el", "Ελληνικά");
        supportedLanguages.put("hi", "हिन्दी");
        supportedLanguages.put("hu", "Magyar");
        supportedLanguages.put("id", "Bahasa Indonesia");
        supportedLanguages.put("no", "Norsk");
        supportedLanguages.put("pl", "Polski");
        supportedLanguages.put("tr", "Türkçe");
        supportedLanguages.put("uk", "Українська");
        supportedLanguages.put("vi", "Tiếng Việt");
    }

    /**
     * The configured default is returned without being stored in the map, so a language saved to
     * the database later is picked up on the next call.
     */
    public String getPlayerLanguage(Player player) {
        UUID uuid = player.getUniqueId();
        if (playerLanguages.containsKey(uuid)) return playerLanguages.get(uuid);
        String dbLang = plugin.getDatabaseManager().loadPlayerLanguage(uuid);
        if (dbLang != null) {
            playerLanguages.put(uuid, dbLang);
            return dbLang;
        }
        return plugin.getPluginConfig().getString("default-language", "en");
    }

    public String translateMessage(String message, String fromLang, String toLang) {
        // With auto-translate off (the default is false) or identical codes, the text comes back
        // unchanged and neither cache is touched.
        if (!plugin.getPluginConfig().getBoolean("enable-auto-translate", false) || fromLang.equals(toLang)) return message;
        // For example, English to Spanish gives "en:es:" followed by the message's hash code.
        String cacheKey = fromLang + ":" + toLang + ":" + message.hashCode();
        if (translationCache.containsKey(cacheKey)) return translationCache.get(cacheKey);
        String dbCached = plugin.getDatabaseManager().getCachedTranslation(cacheKey);
        if (dbCached != null) {
            translationCache.put(cacheKey, dbCached);
            return dbCached;
        }

        try {
            String translated = callOpenRouterAPI(message, fromLang, toLang);
            // Keeps memory bounded: once the map holds more than 500 entries it is emptied before
            // the new one goes in. The database cache still holds the cleared entries, so they are
            // reloaded on their next use.
            if (translationCache.size() > 500) translationCache.clear();

            translationCache.put(cacheKey, translated);
            plugin.getDatabaseManager().cacheTranslation(cacheKey, fromLang, toLang, message, translated);

            return translated;
        } catch (Exception e) {
            return message;
        }
    }

    /**
     * Sends one system instruction and one user message naming both codes, then returns the
     * content of the first choice in the reply.
     */
    private String callOpenRouterAPI(String text, String fromLang, String toLang) throws Exception {
        // When no key is configured the header still goes out as "Bearer " with nothing after it.
        String apiKey = plugin.getPluginConfig().getString("openrouter-api-key", "");
        String model = plugin.getPluginConfig().getString("openrouter-model", "openrouter/free");

        URL url = new URL(plugin.getPluginConfig().getString("openrouter-url", "https://openrouter.ai/api/v1/chat/completions"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Authorization", "Bearer " + apiKey);
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setDoOutput(true);

        JSONObject root = new JSONObject();
        root.put("model", model);
        
        JSONArray messages = new JSONArray();
        JSONObject systemMessage = new JSONObject();
        systemMessage.put("role", "system");
        systemMessage.put("content", "You are a literal translator for a game chat. Translate literally, including slang and profanity. Output ONLY the translated text.");
        messages.add(systemMessage);
        
        JSONObject userMessage = new JSONObject();
        userMessage.put("role", "user");
        userMessage.put("content", "From " + fromLang + " to " + toLang + ": " + text);
        messages.add(userMessage);
        
        root.put("messages", messages);

        // The JSON body must be written before getInputStream is called, since reading the reply
        // is what completes the POST.
        try (OutputStream os = conn.getOutputStream()) {
            os.write(root.toJSONString().getBytes("utf-8"));
        }

        try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"))) {
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) response.append(line.trim());
            JSONObject jsonResponse = (JSONObject) new JSONParser().parse(response.toString());
            JSONArray choices = (JSONArray) jsonResponse.get("choices");
            // A reply with no choices yields the untranslated text, which translateMessage then
            // caches as if it were the translation.
            if (choices == null || choices.isEmpty()) return text;
            // Each step assumes the usual reply shape. A missing field or a wrong type throws, and
            // translateMessage catches it.
            return (String) ((JSONObject) ((JSONObject) choices.get(0)).get("message")).get("content");
        }
    }

    public Map<String, String> getSupportedLanguages() {
        // Hands back a copy, so callers cannot change the table.
        return new LinkedHashMap<>(supportedLanguages);
    }

    public void setPlayerLanguage(Player player, String language) {
        // "auto" is replaced by the detected code before it is stored, so the memory map and
        // database never hold "auto".
        if (language.equals("auto")) language = detectPlayerLanguage(player);
        playerLanguages.put(player.getUniqueId(), language);
        plugin.getDatabaseManager().savePlayerLanguage(player.getUniqueId(), language);
        
        // Codes not in the table are shown to the player by their raw code.
        String languageName = supportedLanguages.getOrDefault(language, language);
        player.sendMessage(plugin.getMessage("language.set-success", player, "name", languageName));
    }

    public String detectPlayerLanguage(Player player) {
        // Worked case: locale "en_US" becomes "en-us", which is not a key, so the prefix "en" is
        // tried and matches, while "zh_CN" becomes "zh-cn" and matches directly.
        String locale = player.getLocale().toLowerCase().replace("_", "-");
        if (supportedLanguages.containsKey(locale)) return locale;
        String prefix = locale.split("-")[0];
        if (supportedLanguages.containsKey(prefix)) return prefix;
        return plugin.getPluginConfig().getString("default-language", "en");
    }

    /**
     * Asks the database directly and ignores the memory map, so only persisted choices count.
     */
    public boolean hasLanguageSet(UUID uuid) {
        return plugin.getDatabaseManager().loadPlayerLanguage(uuid) != null;
    }

    public void removePlayer(UUID uuid) {
        playerLanguages.remove(uuid);
    }
}
