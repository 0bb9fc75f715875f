package ks.cm.antivirus.main;

public class ScanAdvanceSettingActivity {
}
