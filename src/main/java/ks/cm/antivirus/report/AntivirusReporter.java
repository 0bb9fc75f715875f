package ks.cm.antivirus.report;

public class AntivirusReporter {
}
