package ks.cm.antivirus.virusinfo.db;

public class VirusInfo {
}
