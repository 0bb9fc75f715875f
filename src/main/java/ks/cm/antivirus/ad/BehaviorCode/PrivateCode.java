/*
 * Reads privacy status from bits 64 to 127 of a behavior code through the shared parser. It uses
 * the same three eight-bit blocks and type values as PrivacyCode but wraps each item in a
 * CodeItem. Flags, level and status are computed from the parser on every call, while the item
 * list is rebuilt only by getItemCount. Callers therefore need to call getItemCount before
 * getItemType or getItemCategory; until then the list is empty and those return 0 and -1.
 */
package ks.cm.antivirus.ad.BehaviorCode;

import java.util.ArrayList;
import java.util.List;


class PrivateCode implements BehaviorCodeInterface.IPrivateCode {
    private ICodeBitPaser bitParser;
    /**
     * Filled only by loadItems, which clears it first so repeated getItemCount calls do not
     * duplicate entries.
     */
    private List<CodeItem> items = new ArrayList<CodeItem>();

    PrivateCode(ICodeBitPaser bitParser) {
        this.bitParser = bitParser;
    }

    
    @Override
    public boolean isFlag127() {
        return bitParser == null ? false : bitParser.isBitSet(127);
    }

    
    @Override
    public boolean isFlag126() {
        return bitParser == null ? false : bitParser.isBitSet(126);
    }

    @Override
    public int getLevel() {
        // Level is -1 with no parser, 2 when bit 126 is set, 1 when any bit of the three item
        // blocks is set, otherwise 0; bit 126 wins even if items exist.
        return bitParser == null ? -1 : (bitParser.isBitSet(126) ? 2 : (hasPrivateItem() ? 1 : 0));
    }

    
    @Override
    public int getStatus() {
        return computeStatus();
    }

    
    @Override
    public int getItemCount() {
        return loadItems();
    }

    
    @Override
    public int getItemType(int index) {
        // Out-of-range indices, including any index before the list is loaded, return 0 instead of
        // throwing.
        int length = items.size();
        if (index < 0 || index >= length) {
            return 0;
        } else {
            CodeItem item = items.get(index);
            if (item != null) {
                return item.getType();
            } else {
                return 0;
            }
        }
    }

    
    @Override
    public int getItemCategory(int index) {
        int length = items.size();
        // Category -1 marks no item, the same value CodeItem.setValues refuses.
        if (index < 0 || index >= length) {
            return -1;
        } else {
            CodeItem item = items.get(index);
            if (item != null) {
                return item.getCategory();
            } else {
                return -1;
            }
        }
    }

    private boolean hasPrivateItem() {
        if (bitParser != null) {
            for (int index = 64; index <= 127; index++) {
                if (bitParser.isBitSet(index) && (isCode80Range(index) || isCode96Range(index) || isCode64Range(index))) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Checks run in a fixed order: bit 127 gives 1, then bit 126 gives 3, then the first set bit
     * found in 80-87 gives 2. Otherwise any set bit from 64 to 127 gives 3, even one outside the
     * item blocks, and no set bit gives 0. Example: bits 65 and 82 set give 2, because the scan
     * reaches 82 before finishing, while bit 72 alone gives 3.
     */
    private int computeStatus() {
        if (bitParser != null) {
            if (bitParser.isBitSet(127)) {
                return (1);
            } else if (bitParser.isBitSet(126)) {
                return (3);
            } else {
                boolean any = false;
                for (int index = 64; index <= 127; index++) {
                    if (bitParser.isBitSet(index)) {
                        if (isCode80Range(index)) {
                            return (2);
                        }
                        any = true;
                    }
                }
                return (any ? 3 : 0);
            }
        } else {
            return (0);
        }
    }

    private boolean isCode80Range(int targetFlag) {
        return (80 == targetFlag || 81 == targetFlag || 82 == targetFlag
                || 83 == targetFlag || 84 == targetFlag || 85 == targetFlag
                || 86 == targetFlag || 87 == targetFlag);
    }

    private boolean isCode96Range(int targetFlag) {
        return (96 == targetFlag || 97 == targetFlag || 98 == targetFlag
                || 99 == targetFlag || 100 == targetFlag || 101 == targetFlag
                || 102 == targetFlag || 103 == targetFlag);
    }

    private boolean isCode64Range(int targetFlag) {
        return (64 == targetFlag || 65 == targetFlag || 66 == targetFlag
                || 67 == targetFlag || 68 == targetFlag || 69 == targetFlag
                || 70 == targetFlag || 71 == targetFlag);
    }

    /**
     * Returns 0 with no parser without touching the list; otherwise rebuilds it from the set bits
     * in ascending order and returns its size.
     */
    private int loadItems() {
        if (bitParser == null) {
            return 0;
        } else {
            items.clear();
            for (int index = 64; index <= 127; index++) {
                if (bitParser.isBitSet(index)) {
                    CodeItem item = createItem(index);
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
            return items.size();
        }
    }

    /**
     * Each block maps in bit order to types 1, 16, 256, 4096, 16777216, 65536, 2097152 and
     * 4194304; bits 64-71 get category 0, 80-87 category 1 and 96-103 category 2.
     */
    private CodeItem createItem(int code) {
        CodeItem item = null;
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

    /**
     * setValues rejects type 0 or category -1, and none of the mapped values are either, so every
     * mapped bit produces an item.
     */
    private CodeItem newItem(int type, int category) {
        CodeItem item = new CodeItem(this);
        return item.setValues(type, category) ? item : null;
    }
}
