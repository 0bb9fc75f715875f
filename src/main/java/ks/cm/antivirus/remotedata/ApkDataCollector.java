/*
 * Builds ApkData records from the DefendRuleDb singleton, either for every package that has an A
 * rule or a P rule (collectApkData) or for one named package (buildApkData). In both, adClicked
 * comes from A-rule membership and ruleName from the P rule, while adTime and adCount keep their
 * defaults.
 */
package ks.cm.antivirus.remotedata;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ks.cm.antivirus.ad.section.engine.AdRuleRepository;
import ks.cm.antivirus.defend.DefendRuleDb;
import ks.cm.antivirus.main.MobileDubaApplication;

class ApkDataCollector {
   private AdRuleRepository scanEngine = null;

   List<ApkData> collectApkData() {
      List<ApkData> apkDataList = new ArrayList<>();
      DefendRuleDb.getInstance().open(MobileDubaApplication.getInstance());
      HashSet<String> aRuleApkPkgs = DefendRuleDb.getInstance().getARulePkgNames();
      HashMap<String, String> pRuleMaps = DefendRuleDb.getInstance().getPRuleMap();
      // The set merges both sources and drops duplicates: A set {a, b} with P map {b→r1, c→r2}
      // yields three records: a (clicked), b (clicked, r1) and c (r2), in HashSet iteration order,
      // which is unspecified.
      Set<String> apks = new HashSet<>();
      if(aRuleApkPkgs != null && aRuleApkPkgs.size() > 0) {
         apks.addAll(aRuleApkPkgs);
      }

      if(pRuleMaps != null && pRuleMaps.size() > 0) {
         apks.addAll(pRuleMaps.keySet());
      }

      for(String pkg : apks) {
         if(!TextUtils.isEmpty(pkg)) {
            ApkData apkData = new ApkData();
            apkData.packageName = pkg;
            if(aRuleApkPkgs.contains(apkData.packageName)) {
               apkData.adClicked = true;
            }

            if(pRuleMaps.containsKey(apkData.packageName)) {
               apkData.ruleName = pRuleMaps.get(apkData.packageName);
            }

            apkDataList.add(apkData);
         }
      }

      DefendRuleDb.getInstance().close();
      return apkDataList;
   }

   ApkData buildApkData(String pkg, boolean openDb) {
      ApkData apkData = new ApkData();
      apkData.packageName = pkg;
      // With openDb false the caller must already have opened the database and remains responsible
      // for closing it.
      if(openDb) {
         DefendRuleDb.getInstance().open(MobileDubaApplication.getInstance());
      }

      apkData.adClicked = DefendRuleDb.getInstance().hasARule(pkg);
      apkData.ruleName = DefendRuleDb.getInstance().getPRuleRule(pkg, "");
      if(openDb) {
         DefendRuleDb.getInstance().close();
      }

      return apkData;
   }
}
