package ks.cm.antivirus.remotedata;

public interface IRemoteControlBinder {
}
