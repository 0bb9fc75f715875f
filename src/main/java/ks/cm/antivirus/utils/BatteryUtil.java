package ks.cm.antivirus.utils;

public class BatteryUtil {
}
