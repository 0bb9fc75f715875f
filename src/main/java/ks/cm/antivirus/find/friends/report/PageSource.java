/*
 * Maps the main page and the map page to report codes 1 and 2.
 */
package ks.cm.antivirus.find.friends.report;

public enum PageSource {
    MAIN_PAGE(1),
    MAP_PAGE(2);

    private final int value;

    private PageSource(int c) {
        this.value = c;
    }

    public int getValue() {
        return value;
    }

}
