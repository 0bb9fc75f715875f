package ks.cm.antivirus.scan;

import ks.cm.antivirus.common.KsBaseActivity;

public class ScanMainActivity extends KsBaseActivity {
}
