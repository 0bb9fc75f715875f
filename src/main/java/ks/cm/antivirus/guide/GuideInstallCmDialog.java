package ks.cm.antivirus.guide;

public class GuideInstallCmDialog {
}
