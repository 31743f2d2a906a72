// Stand-in for the Bukkit API (stubs/, see README): only what BetterChat and bStats call.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    boolean isOnline();
}
