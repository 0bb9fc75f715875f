package ks.cm.antivirus.storage;

public class FolderScanner {
}
