package ks.cm.antivirus.scan.result.item;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.drarivik.common.kinfoc.KInfocClient;
import com.drarivik.duba.urlSafe.IRiskyUrlHistoryScanner;
import com.drarivik.duba.urlSafe.RiskyUrlHistoryScannerImpl;

import java.util.List;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.scan.result.utils.ScanResultReporter;

/**
 * The card that invites the user to tell friends, through a messaging app, how many risky sites
 * were cleared. Either tap opens a chooser of the apps that can send text.
 */
public class PrivacyCleanShareIMItem extends BaseResultItem {

    private final int sourceId;
    /** Which tap started the share: 1 the card, 2 the button. */
    private int shareSource = 0;
    private int privacyCount = 1;
    /** Set when an app was picked in the chooser; read by the chooser's dismiss listener. */
    boolean appChosen = false;

    public PrivacyCleanShareIMItem(Context context, IResultItemHost host, int sourceId) {
        super(context, host, ResultItemType.TYPE_CONTEXT.ordinal());
        this.sourceId = sourceId;
        try {
            IRiskyUrlHistoryScanner scanner = RiskyUrlHistoryScannerImpl.getInstance(context);
            if (scanner != null) {
                privacyCount = Math.max(1, scanner.getTotalRiskyCount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getView(Context context, View convertView) {
        View view = convertView;
        if (view == null || view.getId() != R.id.scan_safe_result_privacy_share_im_root) {
            view = LayoutInflater.from(context).inflate(R.layout.intl_scan_safe_result_privacy_share_im, null);
        }
        ((TextView) view.findViewById(R.id.tvCardPrivacyCount)).setText(String.valueOf(privacyCount));
        view.setOnClickListener(new ShareImFirstClickListener(this));
        view.findViewById(R.id.tvAction).setOnClickListener(new ShareImSecondClickListener(this));
        return view;
    }

    /** Records which tap started the share and reports it as the card action. */
    final void setShareSource(int which) {
        shareSource = which;
        ScanResultReporter.reportAction(0, 0, which, 0, sourceId, host.getSource());
    }

    private List<ResolveInfo> findShareApps() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        return context.getPackageManager().queryIntentActivities(send, PackageManager.MATCH_DEFAULT_ONLY);
    }

    /** Opens the chooser of apps that can send the message. */
    final void onShareClick() {
        final List<ResolveInfo> apps = findShareApps();
        final PackageManager pm = context.getPackageManager();
        ListView list = new ListView(context);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return apps.size();
            }

            @Override
            public Object getItem(int position) {
                return apps.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.intl_share_app_item, parent, false);
                    ShareAppViewHolder holder = new ShareAppViewHolder();
                    holder.icon = (ImageView) convertView.findViewById(R.id.share_app_icon);
                    holder.label = (TextView) convertView.findViewById(R.id.share_app_label);
                    convertView.setTag(holder);
                }
                ShareAppViewHolder holder = (ShareAppViewHolder) convertView.getTag();
                ResolveInfo info = apps.get(position);
                holder.resolveInfo = info;
                holder.icon.setImageDrawable(info.loadIcon(pm));
                holder.label.setText(info.loadLabel(pm));
                return convertView;
            }
        });
        CommonShowDialog dialog = CommonShowDialog.create(context);
        dialog.setTitleText(R.string.intl_privacy_share_chooser_title);
        dialog.setCustomView(list);
        list.setOnItemClickListener(new ShareAppChooserClickListener(this, dialog));
        dialog.setOnDismissListener(new ShareDialogDismissListener(this));
        appChosen = false;
        dialog.show();
        reportShare(String.valueOf(shareSource), "", "1");
    }

    /** Sends the message through the chosen app. */
    final void shareTo(ResolveInfo info) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.intl_privacy_share_text, privacyCount));
        send.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(send);
    }

    /** step: 1 chooser shown, 2 app chosen, 3 closed without a choice. */
    final void reportShare(String source, String packageName, String step) {
        String data = "source=" + source + "&pkg=" + packageName + "&step=" + step;
        KInfocClient.getInstance(context).reportData("cmsecurity_privacy_share", data);
    }
}
