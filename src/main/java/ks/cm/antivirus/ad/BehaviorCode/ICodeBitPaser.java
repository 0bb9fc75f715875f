/*
 * Single-bit query over a behavior code that the code readers use.
 */
package ks.cm.antivirus.ad.BehaviorCode;

public interface ICodeBitPaser {
    boolean isBitSet(int flagIndex);
}
