/*
 * Runs the BetterChat plug-in end to end: each test loads the compiled classes from target/classes
 * into a fresh Host rooted in a JUnit temp directory, optionally over an edited copy of the
 * default config.yml. It then drives the Host with text lines such as join, chat, click, perm,
 * money, papi, wait and stop, and checks what each receiver got in host.log. Most tests first set
 * LicenseManager's private validated flag, because without it commands answer with the licence
 * banner. The host and main fields are shared by every helper and reset by start. Restart tests
 * call start(new Host(dir)) on the same directory, so config, language files and database.db carry
 * over.
 */
package net.syvotro.betterchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;
import standin.OpenRouter;

/** Each job of ../shared/JOBS.md and the rules it rests on, with the plug-in enabled in the stand-in host. */
class BetterChatTest {
    /**
     * The licence banner. The licence test counts it per player, so its exact text must match what
     * the plug-in sends.
     */
    private static final String BANNER = "BETTERCHAT - INVALID LICENSE";

    /**
     * JUnit gives each test a new directory. Everything the plug-in writes lives under
     * plugins/BetterChat in it, and query reads database.db from there.
     */
    @TempDir
    File dir;
    private Host host;
    private Main main;

    /** Enables the plug-in in a new host; edits are pairs of text to replace in the default config.yml. */
    private Host start(String... edits) throws Exception {
        return start(new Host(dir), edits);
    }

    /**
     * Edits are taken in pairs, old then new, and each String.replace changes every occurrence.
     * For example, ("sameWorld: true", "sameWorld: false") turns off sameWorld for every channel.
     * An odd number of edits throws ArrayIndexOutOfBoundsException. With no edits nothing is
     * written, so a restart keeps whatever config.yml the earlier run left.
     */
    private Host start(Host newHost, String... edits) throws Exception {
        if (edits.length > 0) {
            // The path is relative, so tests must run with the project root as the working
            // directory.
            String config = Files.readString(Path.of("src/main/resources/config.yml"));
            for (int i = 0; i < edits.length; i += 2) {
                config = config.replace(edits[i], edits[i + 1]);
            }
            // The edited file is put in place before load, so the plug-in starts with it instead
            // of its own default.
            Files.createDirectories(dir.toPath().resolve("plugins/BetterChat"));
            Files.writeString(dir.toPath().resolve("plugins/BetterChat/config.yml"), config);
        }
        // host is set before load. If loading throws, the @AfterEach stop still reaches this host.
        host = newHost;
        // Loads the built output, so the main classes and resources must be compiled before the
        // tests run.
        main = (Main) host.load(new File("target/classes"));
        return host;
    }

    /** Tests begin behind the licence check. */
    private void validate() throws Exception {
        // Reflects on the private field by name. Renaming it in LicenseManager breaks every test
        // that calls validate.
        Field validated = LicenseManager.class.getDeclaredField("validated");
        validated.setAccessible(true);
        validated.set(main.getLicenseManager(), true);
    }

    /**
     * Lines run in order, one at a time. Join lines read name, locale, world, x y z, then any
     * extra permissions, as in "join Admin en_US world 0 64 0 betterchat.admin".
     */
    private void type(String... lines) throws Exception {
        for (String line : lines) {
            host.line(line);
        }
    }

    /** What the receiver got, colours aside. */
    private List<String> got(String receiver) {
        // Colours are stripped before matching, so checks see plain text. The only check on §
        // codes reads host.log directly.
        return host.log.stream().map(ChatColor::stripColor).filter(line -> line.startsWith("[" + receiver + "] "))
                .toList();
    }

    private boolean got(String receiver, String text) {
        // This is a substring match against any line, so a short text like "hi" passes if it
        // appears anywhere in the receiver's lines.
        return got(receiver).stream().anyMatch(line -> line.contains(text));
    }

    /** Waits up to 5 s for a line the receiver gets with the text in it, and answers that line. */
    private String waitFor(String receiver, String text) throws InterruptedException {
        // 250 rounds of 20 ms give the 5 s limit. It is used for output that may arrive later than
        // the typed line, such as start-up messages, hooks and translations.
        for (int i = 0; i < 250; i++) {
            for (String line : got(receiver)) {
                if (line.contains(text)) {
                    return line;
                }
            }
            Thread.sleep(20);
        }
        // fail always throws. Its generic return type only lets this method compile with a String
        // result.
        return fail(receiver + " never got " + text + " in " + host.log);
    }

    /**
     * Opens a separate SQLite connection on each call and returns column 1 of every row as a
     * string, in the order the query gives.
     */
    private List<String> query(String sql) throws Exception {
        try (Connection connection = DriverManager.getConnection(
                "jdbc:sqlite:" + new File(dir, "plugins/BetterChat/database.db"));
                ResultSet rows = connection.createStatement().executeQuery(sql)) {
            List<String> values = new ArrayList<>();
            while (rows.next()) {
                values.add(rows.getString(1));
            }
            return values;
        }
    }

    /**
     * Sends stop to the host left by the last start. Tests that restart replace host, so only the
     * final instance is stopped here.
     */
    @AfterEach
    void stop() throws Exception {
        if (host != null) {
            host.line("stop");
        }
    }

    @Test
    void enablesWithItsFilesHooksAndCommandsAndDisables() throws Exception {
        start();
        for (String file : List.of("config.yml", "lang/en.yml", "lang/pt.yml", "lang/pt-br.yml", "lang/pt-pt.yml")) {
            assertTrue(new File(dir, "plugins/BetterChat/" + file).isFile(), file);
        }
        // Both tables must exist right after enable, and ORDER BY name makes the list order fixed.
        assertEquals(List.of("player_languages", "translation_cache"),
                query("SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY name"));
        waitFor("BetterChat", "BetterChat v1.0.0 loaded!");
        waitFor("BetterChat", "Loaded Channels: [local, global, staff]");
        waitFor("BetterChat", "LuckPerms conected");
        waitFor("BetterChat", "PlaceholderAPI detected");
        waitFor("BetterChat", "Economy conected: Stand-in economy");
        validate();
        // From the console, /g is refused as player-only, while betterchat info still answers and
        // reports the three configured channels.
        type("console g", "console betterchat info");
        waitFor("CONSOLE", "Only players can use this command!");
        waitFor("CONSOLE", "Channels: 3");

        // Stops inside the test so it can read DatabaseManager's private connection and check it
        // was closed. host is then set to null so stop is not sent twice.
        type("stop");
        Field connection = DatabaseManager.class.getDeclaredField("connection");
        connection.setAccessible(true);
        assertTrue(((Connection) connection.get(main.getDatabaseManager())).isClosed());
        host = null;
    }

    /**
     * validate is never called here. The banner reaches the console at start and the admin on
     * join, but reaches Steve only after the "wait 60" line.
     */
    @Test
    void licenceLeavesThePluginUnvalidatedAndAnswersWithTheBanner() throws Exception {
        start();
        waitFor("CONSOLE", BANNER);
        type("join Steve en_US world 0 64 0", "join Admin en_US world 0 64 0 betterchat.admin");
        assertTrue(got("Admin", BANNER));
        assertFalse(got("Steve", BANNER));
        type("wait 60");
        assertTrue(got("Steve", BANNER));

        // The log is cleared so the count of 3 covers only the three commands below, one banner
        // each.
        host.log.clear();
        type("chat Steve /betterchat", "chat Steve /l", "chat Steve /language");
        assertEquals(3, got("Steve").stream().filter(line -> line.contains(BANNER)).count());
        assertFalse(got("Steve", "BetterChat Admin") || got("Steve", "Estás") || got("Steve", "opens the menu"));

        // /licensekey checks permission before anything else. For the admin it reloads and checks
        // again, and the plug-in stays unvalidated.
        type("chat Steve /licensekey", "chat Admin /licensekey");
        assertTrue(got("Steve", "You do not have permission to use this command!"));
        assertTrue(got("Admin", "License key reloaded! Checking validation..."));
        assertTrue(got("CONSOLE", BANNER));
        assertFalse(main.getLicenseManager().isValidated());
    }

    @Test
    void chatReachesThePlayersInRangeAndTheConsoleFormatted() throws Exception {
        // The old text matches only the message-after line directly followed by the global key, so
        // just the channel listed before global, local here, gets the line sent back to the
        // speaker.
        start("message-after: \"\"\n  global", "message-after: \"&7Sent in local.\"\n  global");
        validate();
        type("join Steve en_US world 0 64 0", "join Alex en_US world 10 64 0", "join Far en_US world 500 64 0",
                "join Nether en_US world_nether 0 64 0", "prefix Steve &c[Admin] ", "suffix Steve  &7*",
                "money Steve 12");
        // The economy hook must be in place before chatting, or the Money line in the hover could
        // not show $12.00.
        waitFor("BetterChat", "Economy conected");
        type("chat Steve hello &aall");
        String heard = waitFor("Alex", "Steve");
        // Alex, 10 blocks away, hears the message. The literal &a shows that Steve's colour code
        // is left as typed.
        assertTrue(heard.startsWith("[Alex] [L] [Admin] Steve *: hello &aall | hover: Channel: Local"), heard);
        assertTrue(heard.contains("Rank: [Admin] \\nPlayer: Steve\\nMoney: $12.00 | click: SUGGEST_COMMAND /tell Steve "),
                heard);
        assertTrue(got("Steve", "[L] [Admin] Steve *: hello &aall"));
        assertTrue(got("CONSOLE", "[L] [Admin] Steve *: hello &aall"));
        assertTrue(got("Steve", "Sent in local."));
        // Far is 500 blocks away and Nether is in another world, so the local channel reaches
        // neither.
        assertFalse(got("Far", "hello"));
        assertFalse(got("Nether", "hello"));

        // This check reads the raw log to see § codes. With betterchat.vip, Alex's &a becomes §a,
        // and with no prefix the rank shows Nenhum.
        type("perm Alex betterchat.vip", "chat Alex hi &aall");
        assertTrue(host.log.contains("[Steve] §f§e[L] Alex§f: hi §aall | hover: §f§f§7Channel: §fLocal§f\\n"
                + "§f§7Rank: §fNenhum§f\\n§f§7Player: §fAlex§f\\n§f§7Money: §a$0.00 | click: SUGGEST_COMMAND /tell Alex "),
                String.valueOf(host.log));
    }

    @Test
    void channelCommandsSwitchOrSendOnce() throws Exception {
        start();
        validate();
        // /g with no text switches Steve to global, so his plain "hi all" reaches Far, 500 blocks
        // away.
        type("join Steve en_US world 0 64 0", "join Far en_US world 500 64 0", "chat Steve /g",
                "chat Steve /betterchat current", "chat Steve hi all");
        assertTrue(got("Steve", "Estás agora a falar em Global."));
        assertTrue(got("Steve", "Current Channel: Global"));
        assertTrue(got("Far", "[G] Steve: hi all"));

        host.log.clear();
        // /l with text sends one local message without switching, so the current channel stays
        // Global. /sc is refused without the staff permission.
        type("chat Steve /l only near", "chat Steve /betterchat current", "chat Steve /sc secret");
        assertEquals(1, got("Steve").stream().filter(line -> line.contains("[L] Steve: only near")).count());
        // With Far out of range, no one heard the local message.
        assertTrue(got("Steve", "Ninguém te ouviu."));
        assertTrue(got("Steve", "Current Channel: Global"));
        assertTrue(got("Steve", "Não tens permissão para usar este canal."));
        assertFalse(got("Far", "secret"));
    }

    @Test
    void adminCommandShowsHelpInfoChannelsAndReloads() throws Exception {
        start();
        validate();
        waitFor("BetterChat", "Economy conected");
        // The tab line checks that "c" completes to both sub-commands starting with it.
        type("join Steve en_US world 0 64 0", "chat Steve /betterchat", "chat Steve /betterchat info",
                "chat Steve /betterchat channels", "chat Steve /betterchat reload", "tab Steve /betterchat c");
        assertTrue(got("Steve", "=== BetterChat Admin ==="));
        for (String line : List.of("Version: 1.0.0", "Author: exampledev", "LuckPerms: Connected",
                "PlaceholderAPI: Connected", "Vault Economy: Connected", "Channels: 3", "• Staff (/sc)",
                "Permission to use: betterchat.staff", "You do not have permission", "Tab: [channels, current]")) {
            assertTrue(got("Steve", line), line);
        }

        Path config = dir.toPath().resolve("plugins/BetterChat/config.yml");
        // Appends a trade channel as the last entry of the file; the command only exists after a
        // reload.
        Files.writeString(config, Files.readString(config) + "  trade:\n    name: Trade\n    command: t\n");
        // The first reload is refused for lack of betterchat.reload, which the permission list
        // above expects. After perm is granted, the reload registers /t.
        type("chat Steve /t", "perm Steve betterchat.reload", "chat Steve /betterchat reload", "chat Steve /t");
        assertTrue(got("Steve", "Unknown command."));
        assertTrue(got("Steve", "BetterChat reloaded successfully!"));
        assertTrue(got("Steve", "Estás agora a falar em Trade."));
    }

    @Test
    void languageMenuSetsAndKeepsTheLanguage() throws Exception {
        start();
        validate();
        type("join Steve en_US world 0 64 0", "chat Steve /language");
        assertTrue(got("Steve", "opens the menu \"Escolhe o teu idioma\""));
        assertTrue(got("Steve", "slot 11: BOOK English [Código: en, Clica para escolher, ID: en]"));
        assertTrue(got("Steve", "slot 22: COMPASS Detetar automaticamente"));

        // Clicking slot 5 does nothing and slot 11 picks English. No "takes" line shows that every
        // click is cancelled.
        type("click Steve 5", "click Steve 11", "chat Steve /language");
        assertTrue(got("Steve", "Language set to English."));
        assertFalse(got("Steve", "takes"), "the clicks are cancelled");
        assertTrue(got("Steve", "opens the menu \"Select your language\""));
        // The choice is stored as the code "en", which is how it survives the restart below.
        assertEquals(List.of("en"), query("SELECT lang_code FROM player_languages"));

        type("stop");
        // Same directory, new Host. Steve keeps English from the database, and Ana's slot 22 click
        // detects Português (Brasil) from her pt_BR locale.
        start(new Host(dir));
        validate();
        type("join Steve en_US world 0 64 0", "join Ana pt_BR world 0 64 0", "chat Steve /l",
                "chat Ana /language", "click Ana 22");
        assertTrue(got("Steve", "You are now talking in Local."));
        assertTrue(got("Ana", "Idioma definido para Português (Brasil)."));
    }

    @Test
    void messagesComeFromThePlayersLanguageFileWithFallbacks() throws Exception {
        start();
        Path lang = dir.toPath().resolve("plugins/BetterChat/lang");
        // pt-br.yml is cut down to one key and pt-pt.yml is removed, to check each fallback. No
        // validate is needed because getMessageSpecific is called directly.
        Files.writeString(lang.resolve("pt-br.yml"), "range:\n  no-one-heard: \"&7Falou sozinho.\"\n");
        Files.delete(lang.resolve("pt-pt.yml"));
        assertEquals("§7Falou sozinho.", main.getMessageSpecific("range.no-one-heard", "pt-br"));
        // With its file gone, pt-pt still gets a Portuguese text, while the unknown "de" gets the
        // English one. A path found nowhere gives the red Missing marker.
        assertEquals("§cEspera 3s para voltar a falar em global.",
                main.getMessageSpecific("cooldown.wait", "pt-pt", "time", "3", "channel", "global"));
        assertEquals("§cWait 3s before talking in global again.",
                main.getMessageSpecific("cooldown.wait", "de", "time", "3", "channel", "global"));
        assertEquals("§c[Missing: no.such.path]", main.getMessageSpecific("no.such.path", "pt"));
    }

    @Test
    void autoTranslateDetectsANewPlayersLanguageOnJoin() throws Exception {
        start("enable-auto-translate: false", "enable-auto-translate: true");
        // zz_ZZ is no known locale, and the test expects Zed to be set to Português (Portugal).
        type("join Bob en_US world 0 64 0", "join Ana pt_BR world 0 64 0", "join Zed zz_ZZ world 0 64 0");
        assertTrue(got("Bob", "Language set to English."));
        waitFor("Bob", "Your language was detected: English");
        waitFor("Bob", "Use /language to change it.");
        waitFor("Ana", "Seu idioma foi detectado: Português (Brasil)");
        waitFor("Zed", "O teu idioma foi detetado: Português (Portugal)");

        type("stop");
        start(new Host(dir));
        validate();
        // After the restart Zed joins as en_US yet gets nothing, even after "wait 45", because a
        // language was already stored for him.
        type("join Zed en_US world 0 64 0", "wait 45");
        assertEquals(List.of(), got("Zed"), "Zed's pt was set before");
    }

    @Test
    void chatIsTranslatedForPlayersOfAnotherLanguageAndCached() throws Exception {
        // The config's translation URL is redirected to this server's port, and requests counts
        // how many calls the plug-in makes.
        OpenRouter openRouter = new OpenRouter(0);
        try {
            start("enable-auto-translate: false", "enable-auto-translate: true", "openrouter-api-key: \"\"",
                    "openrouter-api-key: \"test-key\"", "https://openrouter.ai/api/v1/chat/completions",
                    "http://127.0.0.1:" + openRouter.getPort() + "/api/v1/chat/completions");
            validate();
            // Ana bypasses the cooldown so she can send the same text twice. Caio shares her
            // language and gets the original without [T].
            type("join Ana pt_BR world 0 64 0 betterchat.bypass.cooldown", "join Bob en_US world 0 64 0",
                    "join Caio pt_BR world 0 64 0", "chat Ana Olá pessoal");
            String translated = waitFor("Bob", "[en] Olá pessoal");
            assertTrue(translated.startsWith("[Bob] [L] Ana: [en] Olá pessoal [T] | hover: Channel: Local"), translated);
            assertTrue(translated.endsWith(" | hover: Mensagem traduzida\\nDe: Português (Brasil) (PT-BR)\\n"
                    + "Para: English (EN)\\nOriginal: Olá pessoal | click: SUGGEST_COMMAND Olá pessoal"), translated);
            assertTrue(got("Caio", "[L] Ana: Olá pessoal | hover"));
            assertFalse(got("Caio", "[T]"));
            assertEquals(1, openRouter.requests.get());

            host.log.clear();
            // The identical message is served from translation_cache, so the request count stays
            // at 1 and the table holds one row.
            type("chat Ana Olá pessoal");
            waitFor("Bob", "[en] Olá pessoal");
            assertEquals(1, openRouter.requests.get());
            assertEquals(List.of("[en] Olá pessoal"), query("SELECT translated_text FROM translation_cache"));

            type("stop");
            // Config is rebuilt from the default with only these pairs, so openrouter-api-key is
            // back to "". The test expects one more request while Bob sees the text untranslated.
            start(new Host(dir), "https://openrouter.ai/api/v1/chat/completions",
                    "http://127.0.0.1:" + openRouter.getPort() + "/api/v1/chat/completions",
                    "enable-auto-translate: false", "enable-auto-translate: true");
            validate();
            type("join Ana pt_BR world 0 64 0", "join Bob en_US world 0 64 0", "chat Ana Bom dia");
            assertTrue(waitFor("Bob", "Bom dia").startsWith("[Bob] [L] Ana: Bom dia"));
            assertEquals(2, openRouter.requests.get());
        } finally {
            // Runs even when an assertion fails, so the server is always stopped.
            openRouter.stop();
        }
    }

    @Test
    void cooldownsFollowVipAndBypass() throws Exception {
        start();
        validate();
        type("join Steve en_US world 0 64 0", "join Vip en_US world 0 64 0 betterchat.vip",
                "join Free en_US world 0 64 0 betterchat.bypass.cooldown",
                "chat Steve /g", "chat Vip /g", "chat Free /g");
        // Each player speaks twice in global. Steve's second message waits 29s, Vip's 4s, and
        // Free's goes through.
        type("chat Steve one", "chat Steve two", "chat Vip one", "chat Vip two", "chat Free one", "chat Free two");
        assertTrue(got("Steve", "Espera 29s para voltar a falar em global."));
        assertTrue(got("Vip", "Espera 4s para voltar a falar em global."));
        assertTrue(got("Steve", "[G] Free: two"));
        assertFalse(got("Steve", "[G] Steve: two"));
    }

    @Test
    void pricesArePaidThroughVault() throws Exception {
        // Only the channel entry just before staff, global here, gets price 10.
        String[] priced = {"price: 0\n    range: 0\n    sameWorld: false\n    message-after: \"\"\n  staff",
            "price: 10\n    range: 0\n    sameWorld: false\n    message-after: \"\"\n  staff"};
        Host noVault = new Host(dir);
        // Without the Vault plug-in a priced channel is refused as having no economy.
        noVault.plugins.remove("Vault");
        start(noVault, priced);
        validate();
        type("join Steve en_US world 0 64 0", "chat Steve /g hi");
        assertTrue(got("Steve", "A economia não está disponível."));

        type("stop");
        // No edits are given, so the priced config.yml from the first run stays. Steve pays 10 of
        // 25, leaving $15.00 in the hover Alex sees. Alex, with 5, is refused.
        start(new Host(dir));
        validate();
        waitFor("BetterChat", "Economy conected");
        type("join Steve en_US world 0 64 0", "join Alex en_US world 0 64 0", "money Steve 25", "chat Steve /g", "chat Steve pay", "money Alex 5", "chat Alex /g",
                "chat Alex cheap");
        assertTrue(got("Alex", "Money: $15.00"));
        assertTrue(got("Alex", "Precisas de $10.00 para falar neste canal."));
        assertFalse(got("Steve", "cheap"));
    }

    @Test
    void viewPermissionLimitsWhoHearsAndRangeTellsWhenNoOneDid() throws Exception {
        // With sameWorld off everywhere, Mod2, 900 blocks away, still gets staff chat, while Steve
        // lacks the staff permission and does not.
        start("sameWorld: true", "sameWorld: false");
        validate();
        type("join Mod en_US world 0 64 0 betterchat.staff", "join Mod2 en_US world 900 64 0 betterchat.staff",
                "join Steve en_US world 0 64 0", "join Nether en_US world_nether 0 64 0", "chat Mod /sc meeting");
        assertTrue(got("Mod2", "[Staff] Mod: meeting"));
        assertFalse(got("Steve", "meeting"));
        assertFalse(got("Mod", "Ninguém te ouviu."));

        // Mod2's default local message finds no one in range, so only Mod2 is told.
        type("chat Mod2 anyone?");
        assertTrue(got("Mod2", "Ninguém te ouviu."));
    }

    @Test
    void unknownChannelAndMissingPermissionAreRefused() throws Exception {
        // The default channel is set to one that does not exist, so Steve's plain chat is refused
        // with its name. /sc is refused for lack of permission.
        start("default-chat: local", "default-chat: nowhere");
        validate();
        type("join Steve en_US world 0 64 0", "join Alex en_US world 0 64 0", "chat Steve hi",
                "chat Steve /sc hi");
        assertTrue(got("Steve", "O canal nowhere não existe."));
        assertTrue(got("Steve", "Não tens permissão para usar este canal."));
        assertFalse(got("Alex", "hi"));
    }

    @Test
    void placeholdersComeFromPlaceholderApiOrAreRemoved() throws Exception {
        // %guild% is added before %player% in the format. The papi line sets its value for Steve.
        String[] guild = {"%player%%lp-suffix%&7", "%guild%%player%%lp-suffix%&7"};
        start(guild);
        validate();
        type("join Steve en_US world 0 64 0", "papi Steve guild [Elves] ", "chat Steve hi",
                "papi Steve astrallogin_logado false", "chat Steve hidden");
        assertTrue(got("Steve", "[L] [Elves] Steve: hi"));
        assertTrue(got("Steve", "Inicia sessão antes de falar."));
        assertFalse(got("CONSOLE", "hidden"));

        type("stop");
        Host noPlaceholders = new Host(dir);
        // This restart keeps the %guild% config but has no PlaceholderAPI, so the login check no
        // longer blocks chat and %guild% is left out of the line.
        noPlaceholders.plugins.remove("PlaceholderAPI");
        start(noPlaceholders);
        validate();
        type("join Steve en_US world 0 64 0", "papi Steve astrallogin_logado false", "chat Steve hi");
        assertTrue(got("CONSOLE", "[L] Steve: hi"));
    }
}
