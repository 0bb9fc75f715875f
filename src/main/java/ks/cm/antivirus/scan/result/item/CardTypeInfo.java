package ks.cm.antivirus.scan.result.item;

/**
 * The kind of a card: its row type (a ResultItemType ordinal) and the card type and subtype that
 * the reports carry.
 */
public class CardTypeInfo {
    public final int itemType;
    public final int cardType;
    public final int cardSubtype;

    public CardTypeInfo(int itemType, int cardType, int cardSubtype) {
        this.itemType = itemType;
        this.cardType = cardType;
        this.cardSubtype = cardSubtype;
    }
}
