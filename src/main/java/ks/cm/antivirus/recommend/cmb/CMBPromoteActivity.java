package ks.cm.antivirus.recommend.cmb;

public class CMBPromoteActivity {
}
