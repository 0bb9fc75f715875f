package ks.cm.antivirus.update;

public interface UpdateUI {
}
