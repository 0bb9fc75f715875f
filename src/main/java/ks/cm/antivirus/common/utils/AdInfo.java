package ks.cm.antivirus.common.utils;

public class AdInfo {
}
