package ks.cm.antivirus.utils;

public class AppUtils2 {
}
