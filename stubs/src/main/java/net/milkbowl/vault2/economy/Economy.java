// Stand-in for VaultUnlocked's economy API (stubs/, see README): BetterChat only casts to it.
package net.milkbowl.vault2.economy;

public interface Economy {
}
