package ks.cm.antivirus.find.friends.ui;

import java.util.HashSet;

/**
 * The Unicode blocks whose characters take two width units in a name: CJK ideographs, kana,
 * Hangul, full-width forms and CJK punctuation.
 */
class WideCharBlockSet extends HashSet<Character.UnicodeBlock> {
    private static final long serialVersionUID = 1L;

    final RenameDialogHelper helper;

    WideCharBlockSet(RenameDialogHelper helper) {
        this.helper = helper;
        add(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS);
        add(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A);
        add(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B);
        add(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS);
        add(Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS);
        add(Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION);
        add(Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT);
        add(Character.UnicodeBlock.KANGXI_RADICALS);
        add(Character.UnicodeBlock.HIRAGANA);
        add(Character.UnicodeBlock.KATAKANA);
        add(Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS);
        add(Character.UnicodeBlock.BOPOMOFO);
        add(Character.UnicodeBlock.HANGUL_SYLLABLES);
        add(Character.UnicodeBlock.HANGUL_JAMO);
        add(Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO);
        add(Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
        add(Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS);
    }
}
