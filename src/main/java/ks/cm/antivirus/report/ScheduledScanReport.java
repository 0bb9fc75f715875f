package ks.cm.antivirus.report;

public class ScheduledScanReport {
}
