package ks.cm.antivirus.scan.ui.interfaces;

/**
 * The window that holds the scan pages. Page indexes: 0 start, 1 scanning, 2 risky result,
 * 3 safe result.
 */
public interface IPageContainer {
    /** A page asks to move on to the page of newState. */
    void setPageState(int newState);

    void switchPage(int index);

    void showPage(int index);
}
