package ks.cm.antivirus.utils;

public interface GetDrawableRunnable {
}
