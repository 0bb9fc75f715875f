package ks.cm.antivirus.ad.BehaviorCode;

import android.text.TextUtils;

import ks.cm.antivirus.ad.BehaviorCode.BehaviorCodeInterface.IAdwareResult;
import ks.cm.antivirus.ad.BehaviorCode.BehaviorCodeInterface.IPaymentCode;
import ks.cm.antivirus.ad.BehaviorCode.BehaviorCodeInterface.IPrivacyCode;
import ks.cm.antivirus.ad.BehaviorCode.BehaviorCodeInterface.IPrivateCode;
import ks.cm.antivirus.ad.BehaviorCode.BehaviorCodeInterface.IReplaceCode;
import ks.cm.antivirus.ad.BehaviorCode.BehaviorCodeInterface.IVirusCode;
import ks.cm.antivirus.ad.section.engine.model.CloudAdwareResult;

/**
 * Decodes one hex behavior code and builds each section view the first time it is asked for, then
 * returns the same instance after that.
 */
public class BehaviorCodeImpl implements IBehaviorCode {
    private String code = null;
    private ICodeBitPaser bitParser = null;
    private IVirusCode virusCode = null;
    private IAdwareResult adwareResult = null;
    private IPrivateCode privateCode = null;
    private IPrivacyCode privacyCode = null;
    private IReplaceCode replaceCode = null;
    private IPaymentCode paymentCode = null;


    /**
     * A null or empty code gives a parser with no groups, so every flag reads as not set.
     */
    public BehaviorCodeImpl(String code) {
        this.code = code;
        bitParser = new HexCodeBitParser(code);
    }

    public BehaviorCodeImpl(String code, String source) {
        this.code = code;
        bitParser = new HexCodeBitParser(code);
    }

    
    @Override
    public IVirusCode getVirusCode() {
        if (virusCode != null){
            return virusCode;
        } else {
            // Built even for an empty code, in which case the list of codes is empty.
            virusCode = new VirusCode(bitParser);
            return virusCode;
        }
    }

    
    @Override
    public IAdwareResult getAdwareResult() {
        // An empty code gives null here rather than an empty result, so callers must check for
        // null.
        if (TextUtils.isEmpty(code)){
            return null;
        }

        if (adwareResult != null){
            return adwareResult;
        } else {
            adwareResult = new CloudAdwareResult(code, "");
            return adwareResult;
        }
    }

    @Override
    public IPrivateCode getPrivateCode() {
        // Same null-on-empty rule as the adware, privacy and payment getters; the virus and
        // replace getters never return null.
        if (TextUtils.isEmpty(code)){
            return null;
        }
        if (privateCode == null) {
            privateCode = new PrivateCode(bitParser);
        }
        return privateCode;
    }

    @Override
    public IPrivacyCode getPrivacyCode() {
        if (TextUtils.isEmpty(code)){
            return null;
        }
        if (privacyCode == null) {
            privacyCode = new PrivacyCode(bitParser);
        }
        return privacyCode;
    }

    @Override
    public IReplaceCode getReplaceCode() {
        // No empty-code check, so an empty code yields a view whose flags are all false.
        if (replaceCode == null) {
            replaceCode = new ReplaceCode(bitParser);
        }
        return replaceCode;
    }

    @Override
    public IPaymentCode getPaymentCode() {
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
