// Stand-in for the loader's KeyConflictContext: where a key binding is active.
package net.neoforged.neoforge.client.settings;

public enum KeyConflictContext {
    IN_GAME
}
