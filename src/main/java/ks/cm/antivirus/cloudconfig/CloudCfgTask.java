package ks.cm.antivirus.cloudconfig;

public interface CloudCfgTask {
}
