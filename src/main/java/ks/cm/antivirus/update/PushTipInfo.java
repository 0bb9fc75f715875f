package ks.cm.antivirus.update;

public class PushTipInfo {
}
