package ks.cm.antivirus.gcm.interfaces;

public interface IGCMHandler {
}
