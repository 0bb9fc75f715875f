package ks.cm.antivirus.scan.result.item;

import android.content.Context;
import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.scan.result.item.card.ActionCardItem;

/**
 * A card that leads out to a community page, drawn from a PicksCardConfig on the community
 * template.
 */
public abstract class PicksViewHolder extends BaseCardItem {

    protected final PicksCardConfig config;

    public PicksViewHolder(Context context, IResultItemHost host, PicksCardConfig config, int sourceId) {
        super(context, host, config.typeInfo, sourceId);
        this.config = config;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.intl_scan_safe_result_community_template;
    }

    @Override
    protected int getRootViewId() {
        return R.id.scan_safe_result_community_root;
    }

    @Override
    public View getView(Context context, View convertView) {
        View view = super.getView(context, convertView);
        ActionCardItem.bindCard(view, config.iconRes, config.backgroundRes, config.titleRes, config.descRes,
                config.actionRes);
        return view;
    }
}
