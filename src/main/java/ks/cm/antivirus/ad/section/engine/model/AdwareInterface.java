package ks.cm.antivirus.ad.section.engine.model;

import java.util.List;

/**
 * Empty class; the nested interfaces are declared as separate types beside it.
 */
public class AdwareInterface {

    /**
     * Deny data of a rule set: host, URL, cache, receiver, notification and view lists, plus one
     * close-view flag.
     */
    public interface IAdDenyOperation {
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

    /**
     * The interface for adware query result
     */
    public interface IAdwareResultExt {

        /**
         * If the result is available
         * @return true if the result is available
         */
    	public abstract boolean isAvailable();

    	/**
    	 * Get names of all rules
    	 */
    	public abstract List<String> getNames();

    	/**
    	 * Get types of a rule whose name is given
    	 * @param name the rule name
    	 */
    	public abstract List<Integer> getTypes(String name);

    	/**
    	 * Like getTypes, but returns the action types of the named rule.
    	 */
    	public abstract List<Integer> getActTypes(String name);

    	/**
    	 * Get descriptions of all rules
    	 */
    	public abstract List<String> getDescriptions();

    	/**
    	 * Get description of a rule with name given
    	 * @param name the rule name
    	 */
    	public abstract String getDescription(String name);

    	/**
    	 * Get the deny operations of the rules
    	 */
    	public abstract IAdDenyOperation getDenyOperation();

    	/**
    	 * Pipe-joined values. The JSON result returns null here, while the list result returns a
    	 * string.
    	 */
    	public abstract String getNamesJoined();

    	public abstract String getIdsJoined();

    	public abstract long getTimestamp();

    	public abstract boolean isFromCloud();

    	/**
    	 * JSON results expire one day after their timestamp; list results never expire.
    	 */
    	public abstract boolean isExpired();

    	public abstract String toJsonString();

    }
}
