package ks.cm.antivirus.scan.result.utils;

import com.drarivik.common.kinfoc.KInfocClient;

import java.util.Calendar;

import ks.cm.antivirus.main.MobileDubaApplication;

public class ScanResultReporter {
    public static final int REPORT_VERSION = 2;

    public static void reportCard(int cardType, boolean hasActionArray) {
        reportCardPage(cardType, 0, 2, 2, 0, hasActionArray ? 1 : 2);
    }
    public static void reportCardOperation(int cardType, int cardCount, int operation, int cardItemOrder, int pageType, boolean hasActionArray) {
        reportCardPage(cardType, 0, operation, cardItemOrder, pageType, hasActionArray ? 1 : 2);
    }

    public static void reportCardOperationWithCount(int cardType, int cardCount, int operation, int cardItemOrder, boolean hasActionArray) {
        reportCardPage(cardType, cardCount, operation, cardItemOrder, 0, hasActionArray ? 1 : 2);
    }

    /**
     * reportCard and reportCardCompact differ only in card_type, 2 versus 1; both send -1 for
     * card_site and page_type.
     */
    public static void reportCard(int cardType) {
        reportCardPage(cardType, 0, 1, 2, -1, -1);
    }

    public static void reportCardCompact(int cardType) {
        reportCardPage(cardType, 0, 1, 1, -1, -1);
    }

    /**
     * Sends one results-page record as key=value pairs. Keys differ from parameter names:
     * cardItemOrder goes out as card_type, pageType as card_site and hasActionArray as page_type.
     */
    public static void reportCardPage(int cardType, int cardCount, int operation, int cardItemOrder, int pageType, int hasActionArray) {
        StringBuffer sb = new StringBuffer();
        sb.append("card_id=").append(cardType);
        sb.append("&could_num=").append(cardCount);
        sb.append("&operation=").append(operation);
        sb.append("&card_type=").append(cardItemOrder);
        sb.append("&card_site=").append(pageType);
        sb.append("&up_time=");

        Calendar c = Calendar.getInstance();
        // Local time as hhmm in one int, e.g. 14:05 gives 1405 and 00:07 gives 7.
        int upTime = 100 * c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE);
        sb.append(upTime);
        sb.append("&page_type=").append(hasActionArray);
        sb.append("&ver=");
        sb.append(REPORT_VERSION);

        KInfocClient.getInstance(MobileDubaApplication.getInstance()).reportData("cmsecurity_results_page", sb.toString());
    }

    /** A card was shown: operation 1. */
    public static void reportShow(int cardType, int cardFlag, int cardSubtype, int sourceId, int source) {
        reportCardPage(cardType, sourceId, 1, cardSubtype, source, cardFlag);
    }

    /** A card's action (1 to 4) was taken: operations 2 to 5. */
    public static void reportAction(int cardType, int cardFlag, int action, int cardSubtype, int sourceId, int source) {
        reportCardPage(cardType, sourceId, 1 + action, cardSubtype, source, cardFlag);
    }

    /** An action on the whole result page, with whether the list was still collapsed. */
    public static void reportCardOperation(int actionType, boolean hasScrollBlock) {
        reportCardPage(0, 0, actionType, 0, 0, hasScrollBlock ? 1 : 2);
    }

    /** A card operation (code) with the card's scene, category, source and the page's card count. */
    public static void reportCardOperationDetailed(int scene, int cardFlag, int code, int category, int source, int cardCount) {
        reportCardPage(scene, cardCount, code, category, source, cardFlag);
    }

    /** The state of the ad card on a page: shown, or why not (the ad loader's state). */
    public static void reportAdCard(int cardType, int adState, int page, int operation, int cardItemOrder, int cardCount) {
        reportCardPage(cardType, cardCount, operation, cardItemOrder, page, adState);
    }

    /** A tap on a row of the more-functions list. */
    public static void reportItemClick(int position) {
        reportListClick(position, 0);
    }

    /** A tap on a highlighted row of the more-functions list. */
    public static void reportSpecialItemClick(int position) {
        reportListClick(position, 1);
    }

    private static void reportListClick(int position, int special) {
        String data = "position=" + position + "&special=" + special + "&ver=" + REPORT_VERSION;
        KInfocClient.getInstance(MobileDubaApplication.getInstance()).reportData("cmsecurity_more_function", data);
    }

    /** A card operation with the page's card count. */
    public static void reportCardOperationWithCount(int cardType, int cardFlag, int operation, int cardItemOrder, int cardCount) {
        reportCardPage(cardType, cardCount, operation, cardItemOrder, 0, cardFlag);
    }
}
