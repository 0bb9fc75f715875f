package ks.cm.antivirus.report;

public class ScanActionReport {
}
