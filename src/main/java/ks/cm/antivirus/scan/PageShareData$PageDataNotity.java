/*
 * Callback through which a listener hears that shared scan data changed.
 */
package ks.cm.antivirus.scan;

interface PageShareData$PageDataNotity {
    void onDataChanged();
}
