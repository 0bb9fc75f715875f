package ks.cm.antivirus.ad.section.engine.model;

import java.util.List;

/**
 * Deny data of a rule set: host, URL, cache, receiver, notification and view lists, plus one
 * close-view flag.
 */
public interface AdwareInterface$IAdDenyOperation {
	public abstract List<String> getHosts();
    public abstract List<String> getFlowHosts();
    public abstract List<String> getPassMatchHosts();
    public abstract List<String> getPassMatchUrls();
    public abstract List<String> getInterceptHosts();
    public abstract List<String> getInterceptUrls();
    public abstract boolean isAdCloseViewDisabled();
    public abstract List<String> getAdCache();
    public abstract List<String> getAdApCache();
    public abstract List<String> getReceivers();
    public abstract List<String> getNotiRules();
    public abstract List<String> getViewRules();
}
