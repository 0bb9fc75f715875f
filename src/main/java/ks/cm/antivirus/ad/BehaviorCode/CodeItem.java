package ks.cm.antivirus.ad.BehaviorCode;

/**
 * Holds one private item's type and category; owner is fixed at construction.
 */
class CodeItem {
    private int type;
    private int category;

    final PrivateCode owner;

    CodeItem(PrivateCode owner) {
        this.owner = owner;
    }

    /**
     * Stores the type and category; fails for a zero type or a category of -1.
     */
    public boolean setValues(int type, int category) {
        if (type == 0 || -1 == category) {
            return false;
        }
        this.type = type;
        this.category = category;
        return true;
    }

    public int getType() {
        return type;
    }

    public int getCategory() {
        return category;
    }
}
