/*
 * Wraps one hex behavior code string and hands out typed readers over it, each built on first
 * request and cached. A single HexCodeBitParser is built from the string in the constructor. The
 * virus, private, privacy, replace and payment readers share that parser, while the adware result
 * gets the raw string and source instead. Most getters return null when the string is empty. The
 * virus and replace readers are still built in that case, over a parser with no groups, so every
 * bit they query reads false.
 */
package ks.cm.antivirus.ad.BehaviorCode;

import android.text.TextUtils;

import ks.cm.antivirus.ad.section.engine.model.CloudAdwareResult;

public class BehaviorCodeImpl implements IBehaviorCode {
    private String code = null;
    /**
     * Stays empty unless the two-argument constructor is used; only the adware result reads it.
     */
    private String source = "";
    private ICodeBitPaser bitParser = null;
    /**
     * Each reader field stays null until its getter first runs, and the same instance is returned
     * on every later call.
     */
    private BehaviorCodeInterface.IVirusCode virusCode = null;
    private BehaviorCodeInterface.IAdwareResult adwareResult = null;
    private BehaviorCodeInterface.IPrivateCode privateCode = null;
    private BehaviorCodeInterface.IPrivacyCode privacyCode = null;
    private BehaviorCodeInterface.IReplaceCode replaceCode = null;
    private BehaviorCodeInterface.IPaymentCode paymentCode = null;


    public BehaviorCodeImpl(String code) {
        this.code = code;
        bitParser = new HexCodeBitParser(code);
    }

    public BehaviorCodeImpl(String code, String source) {
        this.code = code;
        this.source = source;
        bitParser = new HexCodeBitParser(code);
    }

    
    @Override
    public BehaviorCodeInterface.IVirusCode getVirusCode() {
        if (virusCode != null){
            return virusCode;
        } else {
            virusCode = new VirusCode(bitParser);
            return virusCode;
        }
    }

    
    @Override
    public BehaviorCodeInterface.IAdwareResult getAdwareResult() {
        // Checked before the cache, so an empty code never builds or returns an adware result.
        if (TextUtils.isEmpty(code)){
            return null;
        }

        if (adwareResult != null){
            return adwareResult;
        } else {
            adwareResult = new CloudAdwareResult(code, source);
            return adwareResult;
        }
    }

    @Override
    public BehaviorCodeInterface.IPrivateCode getPrivateCode() {
        if (TextUtils.isEmpty(code)){
            return null;
        }
        if (privateCode == null) {
            privateCode = new PrivateCode(bitParser);
        }
        return privateCode;
    }

    @Override
    public BehaviorCodeInterface.IPrivacyCode getPrivacyCode() {
        if (TextUtils.isEmpty(code)){
            return null;
        }
        if (privacyCode == null) {
            privacyCode = new PrivacyCode(bitParser);
        }
        return privacyCode;
    }

    @Override
    public BehaviorCodeInterface.IReplaceCode getReplaceCode() {
        if (replaceCode == null) {
            replaceCode = new ReplaceCode(bitParser);
        }
        return replaceCode;
    }

    @Override
    public BehaviorCodeInterface.IPaymentCode getPaymentCode() {
        if (TextUtils.isEmpty(code)){
            return null;
        }
        if (paymentCode != null){
            return paymentCode;
        } else {
            paymentCode = new PaymentCode(bitParser);
            return paymentCode;
        }
    }
}
