package ks.cm.antivirus.conflit.check;

public class ActivityRecheckTask {
}
