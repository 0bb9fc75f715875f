package ks.cm.antivirus.main;

public class BackClickListener {
}
