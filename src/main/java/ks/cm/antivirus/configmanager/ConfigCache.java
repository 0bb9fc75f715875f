package ks.cm.antivirus.configmanager;

public class ConfigCache {
}
