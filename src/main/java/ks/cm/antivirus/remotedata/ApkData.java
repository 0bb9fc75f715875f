package ks.cm.antivirus.remotedata;

public class ApkData {
}
