package ks.cm.antivirus.view;

public class SettleStartListener {
}
