/*
 * Checks the configured license key against a remote HTTP endpoint and records the outcome in a
 * flag that isValidated returns. A missing or placeholder key fails at once on the calling thread.
 * Otherwise the request runs in a Bukkit async task, so isValidated keeps its previous value until
 * that task finishes. Only a 200 response whose JSON has active set to true marks the license
 * valid. Every other outcome clears the flag and either shows the error banner or logs a warning.
 */
package net.syvotro.betterchat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class LicenseManager {

    private final Main plugin;
    /**
     * Starts false, so it reads as unlicensed until a check succeeds.
     */
    private boolean validated = false;
    private final String discordLink = "https://discord.example/invite";

    public LicenseManager(Main plugin) {
        this.plugin = plugin;
    }

    public boolean isValidated() {
        return validated;
    }

    public void checkLicense(boolean firstTime) {
        String key = plugin.getConfig().getString("license-key", "PUT THE LICENSE KEY HERE");
        // A key that is absent, empty or still the placeholder fails here without any network
        // call.
        if (key == null || key.isEmpty() || key.equals("PUT THE LICENSE KEY HERE")) {
            validated = false;
            sendErrorMessage(Bukkit.getConsoleSender());
            return;
        }

        // Runs off the main server thread, so the blocking request cannot stall it.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                // URL-encoding keeps spaces or "&" in the key from breaking the query string.
                URL url = new URL("https://license.example/?key=" + URLEncoder.encode(key, "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Connecting and reading each give up after 5000 ms and throw, which lands in the
                // catch below.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);

                int responseCode = connection.getResponseCode();
                if (responseCode == 200) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String inputLine;
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();

                    JSONParser parser = new JSONParser();
                    JSONObject json = (JSONObject) parser.parse(response.toString());
                    
                    // A non-boolean "active" value throws ClassCastException, and a null value
                    // fails on unboxing; both are caught below and treated as invalid.
                    if (json.containsKey("active") && (Boolean) json.get("active")) {
                        validated = true;
                        // firstTime only controls whether success is logged; failures are reported
                        // either way.
                        if (firstTime) {
                            plugin.getLogger().info("✓ License validated successfully!");
                        }
                    } else {
                        validated = false;
                        sendErrorMessage(Bukkit.getConsoleSender());
                    }
                } else {
                    // A non-200 status logs the code but does not show the banner.
                    validated = false;
                    plugin.getLogger().warning("Failed to validate license. API response code: " + responseCode);
                }
            } catch (Exception e) {
                // Any failure, including malformed JSON, leaves the license invalid.
                validated = false;
                plugin.getLogger().warning("Error connecting to license server: " + e.getMessage());
            }
        });
    }

    /**
     * Prints the invalid-license banner to the given sender; the checks above always pass the
     * console.
     */
    public void sendErrorMessage(CommandSender sender) {
        sender.sendMessage(ChatColor.RED + "====================================================");
        sender.sendMessage(ChatColor.YELLOW + "            BETTERCHAT - INVALID LICENSE");
        sender.sendMessage("");
        sender.sendMessage(ChatColor.RED + "Invalid License! You must be in our Discord server to use this plugin.");
        sender.sendMessage(ChatColor.YELLOW + "You can get a free license key here: " + ChatColor.WHITE + discordLink);
        sender.sendMessage("");
        sender.sendMessage(ChatColor.RED + "====================================================");
    }
}
