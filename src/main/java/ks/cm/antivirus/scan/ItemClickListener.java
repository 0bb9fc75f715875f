package ks.cm.antivirus.scan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ks.cm.antivirus.scan.result.RiskyUrlCategoryDetailActivity;

/**
 * A tap on a URL category opens the list of its risky sites.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    final RiskyUrlScanActivity activity;

    ItemClickListener(RiskyUrlScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof ResultItem)) {
            return;
        }
        ResultItem result = (ResultItem) item;
        if (result.itemType != ScanItemType.Result || result.count <= 0) {
            return;
        }
        Intent intent = new Intent(activity, RiskyUrlCategoryDetailActivity.class);
        intent.putExtra(RiskyUrlCategoryDetailActivity.EXTRA_URL_CLEAN_CATEGORY, result.category);
        activity.startActivity(intent);
    }
}
