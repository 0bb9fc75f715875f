package ks.cm.antivirus.receiver;

public class LowBatteryReceiver {
}
