package ks.cm.antivirus.virus.db;

public class VirusDatabase {
}
