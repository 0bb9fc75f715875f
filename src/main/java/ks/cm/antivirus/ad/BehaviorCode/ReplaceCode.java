/*
 * Reports bits 192 and 193, which are bits 0 and 1 of group 12 and exist only for codes of at
 * least 49 hex digits; the parser is queried on every call.
 */
package ks.cm.antivirus.ad.BehaviorCode;


class ReplaceCode implements BehaviorCodeInterface.IReplaceCode {
    private static final int FIRST_FLAG = 192;
    private static final int SECOND_FLAG = 193;
    private ICodeBitPaser bitParser ;

    ReplaceCode(ICodeBitPaser bitParser){
        this.bitParser = bitParser;
    }

    @Override
    public boolean isFirstFlag() {
        return bitParser.isBitSet(FIRST_FLAG);
    }

    @Override
    public boolean isSecondFlag() {
        return bitParser.isBitSet(SECOND_FLAG);
    }
}
