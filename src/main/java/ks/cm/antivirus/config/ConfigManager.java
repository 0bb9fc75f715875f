package ks.cm.antivirus.config;

public class ConfigManager {
}
