/*
 * Reads bits 232 and 233 of the code once at construction and keeps them as two booleans.
 */
package ks.cm.antivirus.ad.BehaviorCode;


class PaymentCode implements BehaviorCodeInterface.IPaymentCode {
    /**
     * Bit 232 is bit 8 of group 14, so the hex code needs at least 59 digits before either flag
     * can be set.
     */
    private static final int[] CODES = {232,233};
    private static final int FIRST_INDEX = 0;
    private static final int SECOND_INDEX = 1;
    private static final int FIRST_CODE = 232;
    private boolean[] results = null;

    public PaymentCode(ICodeBitPaser bitPaser){
        results = new boolean[CODES.length];
        load(bitPaser);
    }

    @Override
    public boolean isFirstCode() {
        return results[FIRST_INDEX];
    }

    @Override
    public boolean isSecondCode() {
        return results[SECOND_INDEX];
    }

    private void load(ICodeBitPaser bitPaser){
        // With no parser both results keep the array default, false.
        if (bitPaser == null){
            return;
        }
        for (int index_=0; index_ < CODES.length; index_++){
            if (bitPaser.isBitSet(CODES[index_])){
                results[index_] = true;
            } else{
                results[index_] = false;
            }
        }
    }
}
