package ks.cm.antivirus.root;

public class RootManager {
}
