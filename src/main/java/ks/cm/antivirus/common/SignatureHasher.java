package ks.cm.antivirus.common;

public class SignatureHasher {
}
