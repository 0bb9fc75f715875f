/*
 * Builds the rows of a subject list of apps, reusing recycled rows through a CmFamilyViewHolder
 * kept as the row's tag. Each row shows the app's icon, name, description and editor
 * recommendation. The row and its download button both carry the row position and share the base
 * adapter's item click listener. Layouts and ids are resolved by name against the family's
 * context.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;
import com.alterel.ui.app.market.adapter.MarketSubjectBaseAdapter;

import java.util.List;

class MarketSubjectCmFamilyAdapter extends MarketSubjectBaseAdapter {
    final MarketSubjectListCmFamily family;

    MarketSubjectCmFamilyAdapter(
            MarketSubjectListCmFamily family, Context context, String source, String subjectName,
            List list) {
        super(context, source, subjectName, list);
        this.family = family;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CmFamilyViewHolder vh = null;
        // A recycled row without a holder tag is handled like a new one and inflated again, so the
        // cast below only meets views this method tagged.
        if ((convertView == null) || (convertView.getTag() == null)) {
            vh = new CmFamilyViewHolder(this);
            convertView = inflater.inflate(
                    ResourceHelper.getLayoutId(family.context,
                            "market_app_subject_cmfamily_item"), null);
            vh.icon = (AppIconImageView) convertView.findViewById(ResourceHelper
                    .getId(family.context, "imageview_icon"));
            vh.appName = (TextView) convertView.findViewById(ResourceHelper.getId(family.context,
                    "app_name"));
            vh.appDesc = (TextView) convertView.findViewById(ResourceHelper.getId(family.context,
                    "app_desc"));
            vh.downloadButton = (Button) convertView.findViewById(ResourceHelper.getId(family.context,
                    "btn_download"));

            //cm_family:
            vh.editorRecommend = (TextView) convertView.findViewById(ResourceHelper.getId(family.context,
                    "editor_recommend"));

            convertView.setTag(vh);
        } else {
            vh = (CmFamilyViewHolder) convertView.getTag();
        }

        final MarketApp info = getApp(position);

        // For a null app the row is returned unbound: a new row stays empty and a recycled row
        // keeps its previous content and position tags.
        if (info != null) {
            if (imageLoadEnabled) {
                registerApp(info);
            }

            MarketViewUtils.bindDownloadButton(vh.downloadButton, info);
            // The position is stored under key 2130706432, the same key set on the row below, so
            // button and row both carry it for the shared listener.
            vh.downloadButton.setTag(2130706432, Integer.valueOf(position));
            vh.downloadButton.setOnClickListener(itemClickListener);
            MarketViewUtils.bindDownloadButton(vh.downloadButton, info);

            vh.icon.setDefaultImageType(0);
            vh.icon.load(info.getIconUrl(), 0, true,
                    family.imageSize);

            vh.appName.setText(info.getName());
            vh.appDesc.setText(info.getDesc());

            //cm_family:
            vh.editorRecommend.setText(info.getEditorRecommend());

            convertView.setTag(2130706432, Integer.valueOf(position));
            convertView.setOnClickListener(itemClickListener);
        }
        return convertView;
    }
}
