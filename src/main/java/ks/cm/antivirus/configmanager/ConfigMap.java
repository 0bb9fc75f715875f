package ks.cm.antivirus.configmanager;

public class ConfigMap {
}
