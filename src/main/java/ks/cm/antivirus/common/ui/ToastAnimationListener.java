package ks.cm.antivirus.common.ui;

public class ToastAnimationListener {
}
