package ks.cm.antivirus.scan.result.v2.items;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.main.ShowDialog;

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
 * and gets the answer in onActivityResult. A row that can be ignored also offers "more → ignore".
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
        final View ignore = view.findViewById(R.id.ignore);
        ignore.setVisibility(View.GONE);
        View more = view.findViewById(R.id.more);
        more.setVisibility(canIgnore() ? View.VISIBLE : View.GONE);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasicResultItem.this.callback.reportOperation(BasicResultItem.this,
                        ScanResult2AdapterCallback.ACTION_MORE, 1, false);
                ignore.setVisibility(ignore.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ignore.setVisibility(View.GONE);
                confirmIgnore(BasicResultItem.this.callback.getActivity());
            }
        });
        callback.onItemShown(this);
        return view;
    }

    /** The row offers "more → ignore" (the user trusts what it reports). */
    protected boolean canIgnore() {
        return false;
    }

    /** What ignoring does besides leaving the list, e.g. telling the engine. */
    protected void onIgnored() {
    }

    /** Asks as the install notice does; on OK the item is ignored and leaves the list. */
    private void confirmIgnore(Activity activity) {
        View layout = LayoutInflater.from(activity).inflate(R.layout.intl_activity_layout_virustrust_sure, null);
        ((TextView) layout.findViewById(R.id.trust_content)).setText(activity.getString(R.string.intl_scan_result_pop_trusted)
                + activity.getString(R.string.intl_scan_result_pop_trusted_follow));
        final ShowDialog dialog = new ShowDialog(activity, R.style.dialog, layout);
        layout.findViewById(R.id.dialog_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onIgnored();
                if (callback != null) {
                    callback.onItemResolved(BasicResultItem.this, getIndex(), 1, false);
                    callback.removeItem(BasicResultItem.this);
                }
            }
        });
        dialog.show();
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
