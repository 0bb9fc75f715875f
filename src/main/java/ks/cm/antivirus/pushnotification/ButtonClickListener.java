package ks.cm.antivirus.pushnotification;

public class ButtonClickListener {
}
