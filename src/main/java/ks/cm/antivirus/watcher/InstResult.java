package ks.cm.antivirus.watcher;

public class InstResult {
}
