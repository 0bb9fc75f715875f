package ks.cm.antivirus.configmanager;

public class LanguageCountryInfo {
}
