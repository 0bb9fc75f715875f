package ks.cm.antivirus.main;

public class FinancialToggleListener {
}
