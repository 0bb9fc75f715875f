package ks.cm.antivirus.cloudconfig;

public class CloudConfig {
}
