package ks.cm.antivirus.gcm;

public interface GCMRegistUtil {
}
