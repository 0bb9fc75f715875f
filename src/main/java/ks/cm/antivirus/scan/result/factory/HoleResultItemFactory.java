package ks.cm.antivirus.scan.result.factory;

import android.content.Context;

import java.util.List;
import java.util.Map;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.scan.result.item.FacebookCommunityCardItem;
import ks.cm.antivirus.scan.result.item.GooglePlusCommunityCardItem;
import ks.cm.antivirus.scan.result.item.IResultItem;
import ks.cm.antivirus.scan.result.item.IResultItemHost;
import ks.cm.antivirus.scan.result.item.MoreFunctionCardItem;
import ks.cm.antivirus.scan.result.item.SpacerResultItem;

/**
 * The closing cards: the other functions of the app, the Facebook page, the Google+ page until it has been visited, and the
 * spacer at the foot of the list.
 */
public class HoleResultItemFactory implements IResultItemFactory {

    @Override
    public void createItems(List<IResultItem> items, Context context, IResultItemHost host,
            Map<String, Object> dataMap, int position) {
        position = FactoryUtil.add(items, new MoreFunctionCardItem(context, host, host.getSource()), position);
        position = FactoryUtil.add(items, new FacebookCommunityCardItem(context, host, host.getSource()), position);
        if (!GlobalPref.getInstance().isGooglePlusCommunityClicked()) {
            position = FactoryUtil.add(items, new GooglePlusCommunityCardItem(context, host, host.getSource()), position);
        }
        FactoryUtil.add(items, new SpacerResultItem(context, host), position);
    }
}
