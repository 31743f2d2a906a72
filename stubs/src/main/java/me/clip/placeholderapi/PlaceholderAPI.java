// Stand-in for PlaceholderAPI (stubs/, see README): each player's values are typed into the stand-in host.
package me.clip.placeholderapi;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.OfflinePlayer;

public final class PlaceholderAPI {
    /** The value of each %identifier% for each player, as the host was told. */
    public static final Map<UUID, Map<String, String>> VALUES = new ConcurrentHashMap<>();
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%]+)%");

    private PlaceholderAPI() {
    }

    public static String setPlaceholders(OfflinePlayer player, String text) {
        Map<String, String> values = VALUES.getOrDefault(player.getUniqueId(), Map.of());
        return PLACEHOLDER.matcher(text).replaceAll(match ->
                Matcher.quoteReplacement(values.getOrDefault(match.group(1), match.group())));
    }
}
