package ks.cm.antivirus.utils;

public class StringUtils {
}
