package ks.cm.antivirus.main;

public class GeneralToggleListener {
}
