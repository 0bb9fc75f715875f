package ks.cm.antivirus.config;

import ks.cm.antivirus.main.GlobalPref;

/**
 * The user's choices that the reports carry.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    private ConfigManager() {
    }

    /** Whether the user takes part in the user experience programme. */
    public boolean isEnabled() {
        return GlobalPref.getInstance().isIntlSettingJoinUserExperience();
    }
}
