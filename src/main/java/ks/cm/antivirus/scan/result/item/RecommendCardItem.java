/*
 * Recommendation card built on BaseCardItem's recycling and reporting. Icon and texts come from
 * recommendInfo, passed in the constructor. What an action launches comes from recommendCard,
 * which is set later through setRecommendCard. Primary and secondary actions both report through
 * super, then mark the recommendation as clicked and either start the installed app or open its
 * market page.
 */
package ks.cm.antivirus.scan.result.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.common.utils.StringResolver;
import ks.cm.antivirus.recommend.RecommendItem;
import ks.cm.antivirus.recommend.RecommendManager;

/**
 * 推荐项
 */
public class RecommendCardItem extends BaseCardItem {

    /**
     * Must be non-null: the constructor reads info.cardType for the CardTypeInfo before storing
     * it.
     */
    protected final RecommendItem recommendInfo;
    
    /**
     * Null until setRecommendCard is called; while null the actions only send their reports.
     */
    private RecommendItem recommendCard;
    
	public RecommendCardItem(Context context, IResultItemHost host, RecommendItem info, int type, int sourceId) {
		super(context, host, new CardTypeInfo(0, info.cardType, type), sourceId);
		recommendInfo = info;
		this.sourceId = sourceId;
	}

	@Override
	public int getLayoutId() {
		return R.layout.intl_scan_safe_result_recommend_card;
	}

	@Override
	protected int getRootViewId() {
		return R.id.scan_safe_result_recommend_root;
	}
	
	@Override
	public View getView(Context context, View convertView) {
	    // super handles recycling and click listeners; only the contents are bound here, with
	    // texts resolved through StringResolver by card type, resource id and key.
	    View view = super.getView(context, convertView);
	    ((ImageView) view.findViewById(R.id.iv_recommend)).setBackgroundResource(recommendInfo.iconResId);
	    ((TextView) view.findViewById(R.id.tvCardTitle)).setText(StringResolver.getString(recommendInfo.cardType, recommendInfo.titleResId, recommendInfo.titleKey));
	    ((TextView) view.findViewById(R.id.tvCardContent)).setText(StringResolver.getString(recommendInfo.cardType, recommendInfo.contentResId, recommendInfo.contentKey));
	    ((TextView) view.findViewById(R.id.tvAction)).setText(StringResolver.getString(recommendInfo.cardType, recommendInfo.actionResId, recommendInfo.actionKey));
	    return view;
    }
	
    /**
     * Does the same launch as onPrimaryAction; only the reported action code differs.
     */
    @Override
    protected void onSecondaryAction() {
        super.onSecondaryAction();
        reportPrimaryAction();
    }
	
	public void setRecommendCard(RecommendItem recommendCard) {
        this.recommendCard = recommendCard;
    }
	
    /**
     * Private, so it is separate from BaseCardItem's method of the same name, which still runs
     * through super.onPrimaryAction.
     */
    private void reportPrimaryAction() {
        if(recommendCard != null) {
            // Marked before launching, so the click is stored even if no activity starts.
            RecommendManager.getInstance().setClicked(true, recommendCard.id);
            // launch the app if installed, otherwise open its market page
            if(recommendCard.installed) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(recommendCard.packageName);
                // An installed package with no launchable activity gives null here and goes to the
                // market, the same as an uninstalled one.
                if (intent != null) {
                    IntentUtils.startActivity(context, intent);
                } else {
                    IntentUtils.openMarket(context, recommendCard.packageName, recommendCard.downloadUrl);
                }
            } else {
                IntentUtils.openMarket(context, recommendCard.packageName, recommendCard.downloadUrl);
            }
        }
    }
    
    @Override
    protected void onPrimaryAction() {
        super.onPrimaryAction();
        reportPrimaryAction();
    }
}
