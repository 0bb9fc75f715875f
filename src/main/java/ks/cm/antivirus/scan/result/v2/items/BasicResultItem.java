package ks.cm.antivirus.scan.result.v2.items;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.scan.result.v2.Adapter2ScanResultCallback;
import ks.cm.antivirus.scan.result.v2.DangerType;
import ks.cm.antivirus.scan.result.v2.ItemStatus;
import ks.cm.antivirus.scan.result.v2.ResultCategory;
import ks.cm.antivirus.scan.result.v2.ScanResult2AdapterCallback;
import ks.cm.antivirus.scan.result.v2.ScanResultItem;
import ks.cm.antivirus.scan.result.v2.view.ItemViewTypes;

/**
 * A result row with an icon, a title, a line of detail and one action button. Pressing the button
 * selects the item; an item whose fix needs another screen starts it through the adapter callback
 * and gets the answer in onActivityResult.
 */
public abstract class BasicResultItem extends ScanResultItem implements Adapter2ScanResultCallback {

    protected ScanResult2AdapterCallback callback;
    private int index = 0;

    protected BasicResultItem(ResultCategory category, ItemStatus status, DangerType type) {
        super(category, status, type);
    }

    protected abstract int getIconRes();

    protected abstract String getTitle(Activity activity);

    protected abstract int getActionTextRes();

    @Override
    public int getViewType() {
        return ItemViewTypes.TYPE_RESULT;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void attach(ScanResult2AdapterCallback callback) {
        this.callback = callback;
    }

    @Override
    public View createView(View view, ScanResult2AdapterCallback callback) {
        this.callback = callback;
        Activity activity = callback.getActivity();
        if (view == null || view.getId() != R.id.scanresult_v2_item) {
            view = LayoutInflater.from(activity).inflate(R.layout.intl_scanresult_item_layout_hole, null);
        }
        ((ImageView) view.findViewById(R.id.scanresult_item_icon)).setImageResource(getIconRes());
        ((TextView) view.findViewById(R.id.scanresult_item_title)).setText(getTitle(activity));
        ((TextView) view.findViewById(R.id.scanresult_item_subtitle)).setText(getSubtitle());
        Button action = (Button) view.findViewById(R.id.scanresult_item_action);
        action.setText(getActionTextRes());
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasicResultItem.this.callback.reportOperation(BasicResultItem.this,
                        ScanResult2AdapterCallback.ACTION_REPAIR, 1, false);
                select(BasicResultItem.this.callback.getActivity(), BasicResultItem.this.callback);
            }
        });
        callback.onItemShown(this);
        return view;
    }

    /** Opens intent; the answer comes back to onActivityResult. */
    protected final void startForResult(Intent intent, int requestCode) {
        if (callback != null && !callback.isActivityFinishing()) {
            callback.startActivityForResult(intent, requestCode, this);
        }
    }

    /** The problem is gone: the item leaves the list. */
    protected final void resolved() {
        setSelected(true);
        if (callback != null) {
            callback.onItemResolved(this, getIndex(), 2, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
