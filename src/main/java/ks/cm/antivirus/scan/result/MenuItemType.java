package ks.cm.antivirus.scan.result;

/**
 * The functions the more-functions list can offer.
 */
enum MenuItemType {
    ANTI_THEFT, APPLOCK, FIND_FAMILY, CALL_BLOCK, CLEAN_JUNKS, MEM_BOOST
}
