package ks.cm.antivirus.scan.result.item.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.scan.result.item.BaseCardItem;
import ks.cm.antivirus.scan.result.item.IResultItemHost;

/**
 * A card that leads to one of the app's own functions, drawn from an ActionCardConfig.
 */
public abstract class ActionCardItem extends BaseCardItem {

    protected final ActionCardConfig config;

    public ActionCardItem(Context context, IResultItemHost host, ActionCardConfig config, int sourceId) {
        super(context, host, config.typeInfo, sourceId);
        this.config = config;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.intl_scan_safe_result_template;
    }

    @Override
    protected int getRootViewId() {
        return R.id.scan_safe_result_template_root;
    }

    @Override
    public View getView(Context context, View convertView) {
        View view = super.getView(context, convertView);
        bindCard(view, config.iconRes, config.backgroundRes, config.titleRes, config.descRes, config.actionRes);
        return view;
    }

    /** Fills the template's icon, texts and button. */
    public static void bindCard(View view, int iconRes, int backgroundRes, int titleRes, int descRes, int actionRes) {
        ImageView icon = (ImageView) view.findViewById(R.id.ivCardIcon);
        icon.setImageResource(iconRes);
        if (backgroundRes != -1) {
            icon.setBackgroundResource(backgroundRes);
        }
        ((TextView) view.findViewById(R.id.tvCardTitle)).setText(titleRes);
        TextView desc = (TextView) view.findViewById(R.id.tvCardContent);
        if (descRes == -1) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setText(descRes);
            desc.setVisibility(View.VISIBLE);
        }
        ((TextView) view.findViewById(R.id.tvAction)).setText(actionRes);
    }
}
