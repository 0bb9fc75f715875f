package ks.cm.antivirus.scan.result;

import android.widget.AbsListView;

/**
 * When the list comes to rest on its last row, the next page of history is loaded.
 */
class TraceScrollListener implements AbsListView.OnScrollListener {

    final UrlTraceDetailActivity activity;

    TraceScrollListener(UrlTraceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            activity.loadTraces();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
