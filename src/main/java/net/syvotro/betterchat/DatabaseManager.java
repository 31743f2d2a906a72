/*
 * Keeps one SQLite connection to a database file in the plugin data folder, opened by the
 * constructor. The database holds two tables: player language codes keyed by UUID, and a
 * translation cache keyed by a caller-supplied hash that records the text pair and a last-used
 * time. Every method shares that connection, so close belongs at shutdown after all other calls.
 * Errors are logged rather than thrown, and both lookups return null on a miss or an error, so
 * callers treat null as "nothing stored".
 */
package net.syvotro.betterchat;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;
import java.util.logging.Level;

public class DatabaseManager {
    private final Main plugin;
    private Connection connection;

    public DatabaseManager(Main plugin) {
        this.plugin = plugin;
        setupDatabase();
    }

    private void setupDatabase() {
        try {
            File dbFile = new File(plugin.getDataFolder(), "database.db");
            // Only the folder is created here; SQLite creates the database file itself on first
            // connect.
            if (!dbFile.exists()) {
                dbFile.getParentFile().mkdirs();
            }

            // Loading the driver class explicitly registers it with DriverManager before the
            // connection URL is resolved.
            Class.forName("org.sqlite.JDBC");
            connection = DriverManager.getConnection("jdbc:sqlite:" + dbFile.getAbsolutePath());
            
            try (Statement stmt = connection.createStatement()) {
                // IF NOT EXISTS makes setup repeatable across restarts without touching existing
                // rows.
                stmt.execute("CREATE TABLE IF NOT EXISTS player_languages (uuid TEXT PRIMARY KEY, lang_code TEXT NOT NULL)");
                stmt.execute("CREATE TABLE IF NOT EXISTS translation_cache (hash TEXT PRIMARY KEY, from_lang TEXT, to_lang TEXT, original_text TEXT, translated_text TEXT, last_used TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
            }
        } catch (Exception e) {
            // Setup failures are logged, not thrown, so plugin startup continues.
            plugin.getLogger().log(Level.SEVERE, "Erro ao configurar banco de dados SQLite!", e);
        }
    }

    public void savePlayerLanguage(UUID uuid, String langCode) {
        try (PreparedStatement pstmt = connection.prepareStatement(
            "INSERT OR REPLACE INTO player_languages (uuid, lang_code) VALUES (?, ?)")) {
            pstmt.setString(1, uuid.toString());
            pstmt.setString(2, langCode);
            pstmt.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().warning("Erro ao salvar idioma do jogador: " + e.getMessage());
        }
    }

    public String loadPlayerLanguage(UUID uuid) {
        try {
            try (PreparedStatement pstmt = connection.prepareStatement(
                    "SELECT lang_code FROM player_languages WHERE uuid = ?")) {
                pstmt.setString(1, uuid.toString());
                ResultSet rs = pstmt.executeQuery();
                // The primary key guarantees at most one row, so only the first is read.
                if (rs.next()) {
                    return rs.getString("lang_code");
                }
            }
        } catch (SQLException e) {
            plugin.getLogger().warning("Erro ao carregar idioma do jogador: " + e.getMessage());
        }
        return null;
    }

    // --- PERSISTENT TRANSLATION CACHE ---

    public void cacheTranslation(String hash, String fromLang, String toLang, String original, String translated) {
        try (PreparedStatement pstmt = connection.prepareStatement(
            "INSERT OR REPLACE INTO translation_cache (hash, from_lang, to_lang, original_text, translated_text, last_used) VALUES (?, ?, ?, ?, ?, CURRENT_TIMESTAMP)")) {
            pstmt.setString(1, hash);
            pstmt.setString(2, fromLang);
            pstmt.setString(3, toLang);
            pstmt.setString(4, original);
            pstmt.setString(5, translated);
            pstmt.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().warning("Erro ao cachear tradução no banco: " + e.getMessage());
        }
    }

    public String getCachedTranslation(String hash) {
        try {
            try (PreparedStatement pstmt = connection.prepareStatement(
                    "SELECT translated_text FROM translation_cache WHERE hash = ?")) {
                pstmt.setString(1, hash);
                ResultSet rs = pstmt.executeQuery();
                if (rs.next()) {
                    // Atualizar timestamp
                    updateCacheTimestamp(hash);
                    return rs.getString("translated_text");
                }
            }
        } catch (SQLException e) {
            plugin.getLogger().warning("Erro ao buscar tradução no banco: " + e.getMessage());
        }
        return null;
    }

    private void updateCacheTimestamp(String hash) {
        try (PreparedStatement pstmt = connection.prepareStatement(
                "UPDATE translation_cache SET last_used = CURRENT_TIMESTAMP WHERE hash = ?")) {
            pstmt.setString(1, hash);
            pstmt.executeUpdate();
        } catch (SQLException ignored) {}
    }

    public void close() {
        try {
            // The null and isClosed checks let close be called after a failed setup or a second
            // time without error.
            if (connection != null && !connection.isClosed()) {
                connection.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
