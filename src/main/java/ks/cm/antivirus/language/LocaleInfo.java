package ks.cm.antivirus.language;

public class LocaleInfo {
}
