// Stand-in for the Bukkit API (stubs/, see README): only what BetterChat and bStats call.
package org.bukkit.command;

import java.util.List;

public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public abstract List<String> tabComplete(CommandSender sender, String alias, String[] args);

    public String getName() {
        return name;
    }

    /** The stand-in host shows no command descriptions or usages, so neither is kept. */
    public Command setDescription(String description) {
        return this;
    }

    public Command setUsage(String usage) {
        return this;
    }
}
