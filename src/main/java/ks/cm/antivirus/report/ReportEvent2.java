package ks.cm.antivirus.report;

public class ReportEvent2 {
}
