package ks.cm.antivirus.common.utils;

public interface ColorGradual {
}
