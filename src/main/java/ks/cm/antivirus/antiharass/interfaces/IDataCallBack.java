package ks.cm.antivirus.antiharass.interfaces;

/**
 * Loads and refreshes of the anti-harassment lists. The *Loaded methods run on a background
 * thread and read the data; the *Refresh methods then run on the UI thread and show it. "Primary"
 * is the blacklist, "secondary" the block log.
 */
public interface IDataCallBack {
    public void onAllDataLoaded();

    public void onPrimaryDataLoaded();

    public void onSecondaryDataLoaded();

    public void onRefreshAll();

    public void onPrimaryRefresh();

    public void onSecondaryRefresh();
}
