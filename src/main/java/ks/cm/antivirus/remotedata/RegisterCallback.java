package ks.cm.antivirus.remotedata;

public interface RegisterCallback {
}
