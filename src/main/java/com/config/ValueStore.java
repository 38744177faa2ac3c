package com.config;

import game.core.manager.ConfigEntry;

/**
 * The game's config values by key, as the game core keeps them.
 */
public final class ValueStore {

    public static String getValue(String key) {
        return ConfigEntry.getInstance().getConfigValue(key);
    }
}
