package ks.cm.antivirus.provider;

public class DubaConfigStore {
}
