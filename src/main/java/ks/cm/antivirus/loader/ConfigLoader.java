package ks.cm.antivirus.loader;

public class ConfigLoader {
}
