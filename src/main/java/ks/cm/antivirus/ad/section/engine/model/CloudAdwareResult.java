/*
 * Adapts one cloud rule string to the behavior-code result interface. The string is parsed once by
 * AdRuleBitFlags with the argument 16, and every flag getter and the counter read from that parsed
 * object. getLevel ranks the result from those flags. The source passed alongside the rule is kept
 * but not read by any method here.
 */
package ks.cm.antivirus.ad.section.engine.model;

import ks.cm.antivirus.ad.BehaviorCode.BehaviorCodeInterface;
import ks.cm.antivirus.ad.section.cloud.bll.AdRuleBitFlags;

public class CloudAdwareResult implements BehaviorCodeInterface.IAdwareResult {
    
    // cloud info
    private AdRuleBitFlags cloudInfo = null;
    private String source = null;
    
    /**
     * Private; the public constructor chains here to parse the rule before recording the source.
     */
    private CloudAdwareResult(String ruleInfo) {
        cloudInfo = new AdRuleBitFlags(ruleInfo, 16);
    }
    public CloudAdwareResult(String cloudRule, String source) {
        this(cloudRule);
        this.source = source;
    }

    @Override
    public int getCounter() {
        return cloudInfo.readCounter();
    }

    @Override
    public boolean isFlagGroupSet() {
        // True when any one of flags 160, 164, 176 or 139 is set; getLevel uses this as its middle
        // tier.
        return (cloudInfo.isFlag160() || cloudInfo.isFlag164() || cloudInfo.isFlag176() || cloudInfo.isFlag139());
    }

    @Override
    public boolean isFlag136() {
        return cloudInfo.isFlag136();
    }

    @Override
    public boolean isFlag138() {
        return cloudInfo.isFlag138();
    }

    @Override
    public boolean isFlag137() {
        return cloudInfo.isFlag137();
    }

    @Override
    public boolean isFlag128() {
        return cloudInfo.isFlag128();
    }
    
    @Override
    public boolean isFlag160() {
        return cloudInfo.isFlag160();
    }
    
    @Override
    public boolean isFlag161() {
        return cloudInfo.isFlag161();
    }
    @Override
    public boolean isFlag162() {
        return cloudInfo.isFlag162();
    }
    @Override
    public boolean isFlag164() {
        return cloudInfo.isFlag164();
    }
    @Override
    public boolean isFlag165() {
        return cloudInfo.isFlag165();
    }
    @Override
    public boolean isFlag166() {
        return cloudInfo.isFlag166();
    }
    @Override
    public boolean isFlag167() {
        return cloudInfo.isFlag167();
    }
    @Override
    public boolean isFlag168() {
        return cloudInfo.isFlag168();
    }
    @Override
    public boolean isFlag169() {
        return cloudInfo.isFlag169();
    }
    @Override
    public boolean isFlag170() {
        return cloudInfo.isFlag170();
    }
    @Override
    public boolean isFlag171() {
        return cloudInfo.isFlag171();
    }
    @Override
    public boolean isFlag163() {
        return cloudInfo.isFlag163();
    }
    @Override
    public boolean isFlag172() {
        return cloudInfo.isFlag172();
    }
    @Override
    public boolean isFlag173() {
        return cloudInfo.isFlag173();
    }
    @Override
    public boolean isFlag174() {
        return cloudInfo.isFlag174();
    }
    @Override
    public boolean isFlag175() {
        return cloudInfo.isFlag175();
    }
    
    @Override
    public int getLevel() {
        // Checks run in priority order, so the first match wins. Flag 138 gives 3 even if others
        // are set, flags 136 and 160 together give 1 rather than 2, 160 alone gives 2, and none of
        // these flags gives 0.
        if (this.isFlag138()) {
            return 3;
        } else if (this.isFlag136()) {
            return 1;
        } else if (this.isFlagGroupSet()) {
            return 2;
        } else {
            return 0;
        }
    }
    
    /**
     * These two getters sit after getLevel but feed isFlagGroupSet, so they affect the level too.
     */
    @Override
    public boolean isFlag176() {
        return cloudInfo.isFlag176();
    }
    @Override
    public boolean isFlag139() {
        return cloudInfo.isFlag139();
    }

}
