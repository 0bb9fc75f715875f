/*
 * Merges the component names, keywords and URLs of many rule configs into flat lists served
 * through the IAdDenyOperation getters. addRules fills the lists. Each getter returns one fixed
 * list, with a fixed mapping: packages go to getHosts, processes to getFlowHosts, services to
 * getPassMatchHosts, receivers to getPassMatchUrls, activities to getInterceptHosts, providers to
 * getInterceptUrls, keywords to getAdCache and URLs to getAdApCache. Two getters instead read
 * lists from DefendAdManager.
 */
package ks.cm.antivirus.ad.section.deny;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.ad.section.engine.model.AdwareInterface;
import ks.cm.antivirus.ad.section.rule.AdRuleConfig;
import ks.cm.antivirus.ad.section.rule.AdRuleHolder;
import ks.cm.antivirus.defend.DefendAdManager;

/**
 * 拦截规则
 */
public class AdDenyOperation implements AdwareInterface.IAdDenyOperation {

	private List<String> packageNames = new ArrayList<String>();
	private List<String> processNames = new ArrayList<String>();
	private List<String> serviceNames = new ArrayList<String>();
	private List<String> receiverNames = new ArrayList<String>();
	private List<String> activityNames = new ArrayList<String>();
	private List<String> providerNames = new ArrayList<String>();
	
	private boolean stopOnMatch = false;
	private List<String> keywordNames = new ArrayList<String>();
	private List<String> urlNames = new ArrayList<String>();
			
	/**
	 * The lists returned here and by the other field getters are the live internal lists. A
	 * caller's changes show up in later reads.
	 */
	@Override
	public List<String> getHosts() {
		return packageNames;
	}

	@Override
	public List<String> getFlowHosts() {
		return processNames;
	}

	@Override
	public List<String> getPassMatchHosts() {
		return serviceNames;
	}

	@Override
	public List<String> getPassMatchUrls() {
		return receiverNames;
	}

	@Override
	public List<String> getInterceptHosts() {
		return activityNames;
	}

	@Override
	public List<String> getInterceptUrls() {
		return providerNames;
	}

	/**
	 * Builds a new empty list on each call; it never reflects added rules.
	 */
	@Override
	public List<String> getReceivers() {
		return new ArrayList<String>();
	}

	@Override
	public List<String> getNotiRules() {
		return DefendAdManager.getInstance().getAdPackages();
	}

	@Override
	public List<String> getViewRules() {
		return DefendAdManager.getInstance().getAdLabels();
	}

	/**
	 * True once any config merged by the latest non-null addRules call had stopOnMatch set.
	 */
	@Override
	public boolean isAdCloseViewDisabled() {
		return stopOnMatch;
	}
	
	@Override
	public List<String> getAdCache() {
		return keywordNames;
	}
	
	@Override
	public List<String> getAdApCache() {
		return urlNames;
	}

	/**
	 * Appends and never clears, so calling it twice with the same holders duplicates every entry.
	 * A null argument returns false and changes nothing. Any non-null list, even an empty one,
	 * returns true and first resets stopOnMatch to false.
	 */
	public boolean addRules(List<AdRuleHolder> holders){
		boolean ret=false;
		if(holders != null){
			ret=true;
			stopOnMatch = false;
			for(AdRuleHolder h:holders){
				AdRuleConfig c=h.getRuleConfig();
				if(c.getPackageNames().size() > 0){
					packageNames.addAll(c.getPackageNames());
				}
				if(c.getProcessNames().size() > 0){
					processNames.addAll(c.getProcessNames());
				}
				if(c.getServiceNames().size() > 0){
					serviceNames.addAll(c.getServiceNames());
				}
				if(c.getReceiverNames().size() > 0){
					receiverNames.addAll(c.getReceiverNames());
				}
				if(c.getActivityNames().size() > 0){
					activityNames.addAll(c.getActivityNames());
				}
				if(c.getProviderNames().size() > 0){
					providerNames.addAll(c.getProviderNames());
				}
				if (c.getKeywordNames().size() > 0) {
					keywordNames.addAll(c.getKeywordNames());
				}
				if (c.getUrlNames().size() > 0) {
					urlNames.addAll(c.getUrlNames());
				}
				// Only ever set to true, so a single stopping config among many makes the merged
				// result stop.
				if (c.isStopOnMatch()) {
					stopOnMatch = true;
				}
			}
		}
		return ret;
	}
}
