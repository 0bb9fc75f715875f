/*
 * Forwards each rule query and cloud rule change to one AdRuleDao created in the constructor. This
 * covers per-package ad data, the full ad data map, a package's notification entries, and
 * inserting, deleting and listing CloudRule records.
 */
package ks.cm.antivirus.ad.section.engine;

import java.util.HashMap;
import java.util.List;

import ks.cm.antivirus.ad.section.deny.CloudRule;

public class AdRuleRepository {
  private AdRuleDao dao = null;

  public AdRuleRepository() {
    this.dao = new AdRuleDao();
  }
  
  /**
   * Always returns that same dao instance.
   */
  private AdRuleDao getCache() {
    return this.dao;
  }
  
  public AdData getRule(String pkgName) {
    return getCache().getAdData(pkgName);
  }
  
  public HashMap<String, AdData> getAllRules() {
      return getCache().getAllAdData();
  }
  
  public List<ApkNotify> getRuleList(String packageName) {
      return getCache().getApkNotifies(packageName);
  }  
  
  public void addRecord(CloudRule record) {
    getCache().insertCloudRule(record);
  }
  
  public void removeRecord(CloudRule record) {
    getCache().deleteCloudRule(record);
  }
  
  public List<CloudRule> getRecords() {
    return getCache().getCloudRules();
  }

}
