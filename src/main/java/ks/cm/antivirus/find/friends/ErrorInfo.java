package ks.cm.antivirus.find.friends;

/**
 * An invitation SMS: which text variant it is and the text itself.
 */
public class ErrorInfo {
    public final ErrorType type;

    public final String text;

    public ErrorInfo(ErrorType type, String text) {
        this.type = type;
        this.text = text;
    }

    /**
     * The variant as the number that reports use: FIRST to FOURTH give 1 to 4, no type gives 0.
     */
    public int getErrorCode() {
        return type == null ? 0 : type.ordinal() + 1;
    }
}
