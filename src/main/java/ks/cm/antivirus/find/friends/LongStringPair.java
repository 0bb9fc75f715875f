package ks.cm.antivirus.find.friends;

/**
 * A contact id (key) with a phone number (value). A key of -1 means no contact.
 */
public class LongStringPair {
    public final long key;

    public final String value;

    public LongStringPair(long key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return "(" + key + ", " + value + ")";
    }
}
