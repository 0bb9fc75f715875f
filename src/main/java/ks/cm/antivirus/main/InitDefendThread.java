package ks.cm.antivirus.main;

public class InitDefendThread {
}
