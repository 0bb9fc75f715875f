/*
 * Maps set bits 64 to 127 of a behavior code to privacy items, built once in the constructor.
 * getItems returns that same list on each call. Three blocks of eight bits, 64-71, 80-87 and
 * 96-103, map to categories 0, 1 and 2, and within a block the bits map in order to the same eight
 * type values. Other set bits in the range give no item. The warning and risk methods return fixed
 * values without reading the code.
 */
package ks.cm.antivirus.ad.BehaviorCode;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.privacy.model.PrivacyItemImpl;

class PrivacyCode implements BehaviorCodeInterface.IPrivacyCode {
    private ICodeBitPaser bitParser;
    private List<BehaviorCodeInterface.IPrivacyItem> items;
    private boolean anyItemFound;

    /**
     * The parser must be stored before loadItems runs, because loadItems reads it to fill both the
     * list and anyItemFound.
     */
    PrivacyCode(ICodeBitPaser bitParser) {
        this.bitParser = bitParser;
        items = loadItems();
    }

    private List<BehaviorCodeInterface.IPrivacyItem> loadItems() {
        List<BehaviorCodeInterface.IPrivacyItem> items = new ArrayList<BehaviorCodeInterface.IPrivacyItem>();
        if (bitParser != null) {
            // Bit 64 is bit 0 of group 4, so a code needs more than 16 hex digits to yield any
            // item.
            for (int index = 64; index <= 127; index++) {
                if (bitParser.isBitSet(index)) {
                    BehaviorCodeInterface.IPrivacyItem item = createItem(index);
                    if (item != null) {
                        items.add(item);
                        anyItemFound = true;
                    }
                }
            }
        }
        return items;
    }

    /**
     * Example: bit 81 gives type 16 in category 1, and bit 100 gives type 16777216 in category 2;
     * any bit outside the three blocks returns null.
     */
    private BehaviorCodeInterface.IPrivacyItem createItem(int code) {
        BehaviorCodeInterface.IPrivacyItem item = null;
        if (64 == code) {
            item = newItem(1, 0);
        } else if (65 == code) {
            item = newItem(16, 0);
        } else if (66 == code) {
            item = newItem(256, 0);
        } else if (67 == code) {
            item = newItem(4096, 0);
        } else if (68 == code) {
            item = newItem(16777216, 0);
        } else if (69 == code) {
            item = newItem(65536, 0);
        } else if (70 == code) {
            item = newItem(2097152, 0);
        } else if (71 == code) {
            item = newItem(4194304, 0);
        } else if (80 == code) {
            item = newItem(1, 1);
        } else if (81 == code) {
            item = newItem(16, 1);
        } else if (82 == code) {
            item = newItem(256, 1);
        } else if (83 == code) {
            item = newItem(4096, 1);
        } else if (84 == code) {
            item = newItem(16777216, 1);
        } else if (85 == code) {
            item = newItem(65536, 1);
        } else if (86 == code) {
            item = newItem(2097152, 1);
        } else if (87 == code) {
            item = newItem(4194304, 1);
        } else if (96 == code) {
            item = newItem(1, 2);
        } else if (97 == code) {
            item = newItem(16, 2);
        } else if (98 == code) {
            item = newItem(256, 2);
        } else if (99 == code) {
            item = newItem(4096, 2);
        } else if (100 == code) {
            item = newItem(16777216, 2);
        } else if (101 == code) {
            item = newItem(65536, 2);
        } else if (102 == code) {
            item = newItem(2097152, 2);
        } else if (103 == code) {
            item = newItem(4194304, 2);
        }
        return item;
    }

    private BehaviorCodeInterface.IPrivacyItem newItem(int type, int category) {
        return new PrivacyItemImpl(type, category);
    }

    
    @Override
    public boolean isFlag127() {
        return bitParser == null ? false : bitParser.isBitSet(127);
    }

    
    @Override
    public boolean hasSensitiveFlag() {
        // True when at least one item was built or bit 126 is set; bit 126 itself never yields an
        // item.
        return bitParser != null && (anyItemFound || bitParser.isBitSet(126));
    }

    
    @Override
    public List<BehaviorCodeInterface.IPrivacyItem> getItems() {
        return items;
    }

    
    /**
     * Constant answers: no warning, no risk types and risk level 0, whatever the bits hold.
     */
    @Override
    public boolean hasWarning() {
        return false;
    }

    
    @Override
    public int[] getWarningTypes() {
        return null;
    }

    
    @Override
    public boolean isDangerous() {
        return false;
    }

    
    @Override
    public int[] getRiskTypes() {
        return null;
    }

    
    @Override
    public int getRiskLevel(int riskType) {
        return 0;
    }
}
