/*
 * Builds the cells of a MarketSubjectGridView from a list of MarketApp entries, choosing the cell
 * layout from the view's column count and show type. getView reuses a recycled cell that carries a
 * GridItemTag; otherwise it inflates a new cell and attaches a new tag. It then fills the icon,
 * title and description from the app at that position. In the two-column non-guide layout it also
 * sets up a download button whose picture follows the app's installed and update state. Clicks on
 * the cell and on the button both go to itemClickListener.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;
import com.alterel.ui.app.market.adapter.MarketSubjectBaseAdapter;

import java.util.List;

class SubjectGridAdapter extends MarketSubjectBaseAdapter {

    final MarketSubjectGridView gridView;

    /**
     * Joins the subtitle and the description with two spaces and skips whichever is empty. For
     * example, "Puzzle" and "Fun" give "Puzzle  Fun", a description alone gives "Fun", and a
     * subtitle alone keeps its two trailing spaces.
     */
    private CharSequence buildDescription(MarketApp marketapp) {
        StringBuilder stringbuilder = new StringBuilder();
        String s = marketapp.getSubtitle();
        if (!TextUtils.isEmpty(s)) {
            stringbuilder.append(s);
            stringbuilder.append("  ");
        }
        String s1 = marketapp.getDescription();
        if (!TextUtils.isEmpty(s1)) {
            stringbuilder.append(s1);
        }
        return stringbuilder;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        GridItemTag griditemtag;
        // A recycled cell is reused only when it carries a tag. A view without a tag is replaced
        // by a freshly inflated one.
        if (view == null || view.getTag() == null) {
            if (gridView.columns != 2) {
                // The three-column layout has no download view, so downloadView stays null for
                // these cells.
                if(gridView.columns == 3) {
                    view = inflater.inflate(ResourceHelper.getLayoutId(gridView.context2, "market_app_subject_grid_col3_item"), viewgroup, false);
                    griditemtag = new GridItemTag(this);
                    griditemtag.icon = (AppIconImageView) view.findViewById(ResourceHelper.getViewId(gridView.context2, "iv_icon"));
                    griditemtag.nameView = (TextView) view.findViewById(ResourceHelper.getViewId(gridView.context2, "tv_name"));
                    griditemtag.descView = (TextView) view.findViewById(ResourceHelper.getViewId(gridView.context2, "tv_des"));
                    view.setTag(griditemtag);
                }
                else {
                    griditemtag = new GridItemTag(this);
                    view = null;
                }
            }
            else {
                // With two columns, TYPE_GUIDE selects the guide layout and every other show type
                // selects the normal grid layout. Only the normal layout's download view is looked
                // up.
                if (gridView.showType == MarketSubjectGridView.SHOW_TYPE.TYPE_GUIDE) {
                    view = inflater.inflate(ResourceHelper.getLayoutId(gridView.context2, "market_app_subject_guide_item"), viewgroup, false);
                } else {
                    view = inflater.inflate(ResourceHelper.getLayoutId(gridView.context2, "market_app_subject_grid_item"), viewgroup, false);
                }
                griditemtag = new GridItemTag(this);
                if (gridView.showType != MarketSubjectGridView.SHOW_TYPE.TYPE_GUIDE) {
                    griditemtag.downloadView = (TextView) view.findViewById(ResourceHelper.getViewId(gridView.context2, "download"));
                }

                griditemtag.icon = (AppIconImageView) view.findViewById(ResourceHelper.getViewId(gridView.context2, "iv_icon"));
                griditemtag.nameView = (TextView) view.findViewById(ResourceHelper.getViewId(gridView.context2, "tv_name"));
                griditemtag.descView = (TextView) view.findViewById(ResourceHelper.getViewId(gridView.context2, "tv_des"));
                view.setTag(griditemtag);
            }
        } else {
            griditemtag = (GridItemTag) view.getTag();
        }
        // When getApp returns null, the cell is returned without being filled and without a click
        // listener.
        MarketApp marketapp = getApp(position);
        if (marketapp != null) {
            if (imageLoadEnabled) {
                registerApp(marketapp);
            }
            // Only the two-column layout shows a download/open/update button
            if (2 == gridView.columns && griditemtag.downloadView != null && gridView.showType != MarketSubjectGridView.SHOW_TYPE.TYPE_GUIDE) {
                Drawable drawable;
                // Installed is checked before update, so an installed app that also has an update
                // still shows the open picture.
                if (marketapp.isInstalled()) {
                    drawable = gridView.getResources().getDrawable(ResourceHelper.getDrawableId(gridView.context2, "market_btn_open"));
                } else if (marketapp.hasUpdate()) {
                    drawable = gridView.getResources().getDrawable(ResourceHelper.getDrawableId(gridView.context2, "market_btn_update"));
                } else {
                    drawable = gridView.getResources().getDrawable(ResourceHelper.getDrawableId(gridView.context2, "market_btn_download"));
                }
                MarketViewUtils.setButtonText(griditemtag.downloadView, marketapp);
                // setCompoundDrawables only draws a drawable whose bounds are set, so the drawable
                // gets its intrinsic size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                griditemtag.downloadView.setCompoundDrawables(drawable, null, null, null);
                // The cell below gets the same tag key and position, so itemClickListener receives
                // the position from both views.
                griditemtag.downloadView.setTag(0x7f000000, Integer.valueOf(position));
                griditemtag.downloadView.setOnClickListener(itemClickListener);
            }
            griditemtag.icon.setDefaultImageType(5);
            griditemtag.icon.load(marketapp.getIconUrl(), 0, Boolean.valueOf(true), gridView.imageSize);
            griditemtag.nameView.setText(marketapp.getTitle());
            // Two-column cells show the joined subtitle and description, while other layouts show
            // the description alone.
            if (gridView.columns == 2) {
                griditemtag.descView.setText(buildDescription(marketapp));
            } else {
                griditemtag.descView.setText(marketapp.getDescription());
            }
            view.setTag(0x7f000000, Integer.valueOf(position));
            view.setOnClickListener(itemClickListener);
        }
        return view;
    }

    /**
     * Hands the context, source, subject name and app list to MarketSubjectBaseAdapter. That base
     * class provides the inflater, getApp, registerApp, imageLoadEnabled and itemClickListener
     * used in getView.
     */
    SubjectGridAdapter(MarketSubjectGridView marketsubjectgridview, Context context, String source, String subjectName, List list) {
        super(context, source, subjectName, list);
        gridView = marketsubjectgridview;
    }
}
