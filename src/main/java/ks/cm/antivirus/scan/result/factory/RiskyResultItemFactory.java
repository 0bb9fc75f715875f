package ks.cm.antivirus.scan.result.factory;

import android.content.Context;

import java.util.List;
import java.util.Map;

import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.scan.result.item.AppLockPromotionResultItem;
import ks.cm.antivirus.scan.result.item.CmbPromotionResultItem;
import ks.cm.antivirus.scan.result.item.IResultItem;
import ks.cm.antivirus.scan.result.item.IResultItemHost;

/**
 * Cards that offer more protection: app lock while it is not set up and there are apps worth
 * locking, and the companion app promotion.
 */
public class RiskyResultItemFactory implements IResultItemFactory {

    static final int SCENE = 3;
    static final int CATEGORY = 2;

    @Override
    public void createItems(List<IResultItem> items, Context context, IResultItemHost host,
            Map<String, Object> dataMap, int position) {
        if (!AppLockUtil.isLoggedIn() && !AppLockUtil.getRecommendedPackages().isEmpty()) {
            position = FactoryUtil.add(items,
                    new AppLockPromotionResultItem(context, host, SCENE, CATEGORY, host.getSource()), position);
        }
        CmbPromotionResultItem cmb = new CmbPromotionResultItem(context, host, SCENE, CATEGORY, host.getSource(), 1);
        if (cmb.isShown()) {
            FactoryUtil.add(items, cmb, position);
        }
    }
}
