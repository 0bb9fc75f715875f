package ks.cm.antivirus.receiver;

public class SmsReceiverFakeSMS {
}
