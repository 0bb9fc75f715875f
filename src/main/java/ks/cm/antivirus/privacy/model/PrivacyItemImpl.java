package ks.cm.antivirus.privacy.model;

public class PrivacyItemImpl {
}
