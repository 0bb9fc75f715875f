package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.widget.HFGridView;
import com.alterel.util.DimenUtils;

import java.util.List;

/**
 * 专题-GridView
 */
public class MarketSubjectGridView extends MarketSubjectBaseAbsListView{

    int columns;
    private int iconSize;
    Context context2;

    public SHOW_TYPE showType = SHOW_TYPE.TYPE_NORMAL;

    /**
     * showType must be set before computeIconSize, because guide mode overrides the spacing.
     */
    public MarketSubjectGridView( Context context,  int viewId, String topTitlePosId, String iconUrl, String advice,  String selectTypeId, List<?> items,  int columns, SHOW_TYPE type) {
        super( context,  viewId, topTitlePosId, iconUrl, advice, selectTypeId, items);
        this.context2 = context;
        this.columns = columns;
        this.showType = type;
        computeIconSize( columns);
        this.initGridView();
    }

    public MarketSubjectGridView( Context context,  int viewId, String topTitlePosId, String iconUrl, String advice,  String selectTypeId, List<?> items,  int columns) {
        this( context,  viewId, topTitlePosId, iconUrl, advice, selectTypeId, items,  columns, SHOW_TYPE.TYPE_NORMAL);
    }

    /**
     * Spacing in dp: 2 columns give 8, 3 give 7, anything else 6. Guide mode always uses 1.
     */
    private void computeIconSize( int columns) {
        if (2 == columns)
            this.iconSize = 8;
        else if (3 == columns)
            this.iconSize = 7;
        else
            this.iconSize = 6;
        if (this.showType == SHOW_TYPE.TYPE_GUIDE) {
            this.iconSize =1;
        }
    }

    protected void initGridView() {
        final Context context = this.context2;
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View contentView = inflater.inflate(ResourceHelper.getLayoutId(context, "market_fragment_app_subject_grid"), this);
        final HFGridView gridView = (HFGridView) contentView.findViewById(ResourceHelper.getId(context, "apps_gridview"));
        gridView.setNumColumns(this.columns);
        // The dp value is converted to pixels and never drops below 2 px.
        final int padding = Math.max(DimenUtils.dipToPx(context, this.iconSize), 2);
        gridView.setHorizontalSpacing(padding);
        gridView.setVerticalSpacing(padding);
        if (this.showType == SHOW_TYPE.TYPE_GUIDE) {
            gridView.setIconImageWidthPersent(3);
        }
        // The header is added when either an icon URL or advice exists, and whichever one is
        // missing is hidden.
        if (!TextUtils.isEmpty(this.iconUrl) || !TextUtils.isEmpty(this.advice)) {
            final View headerView = inflater.inflate(ResourceHelper.getLayoutId(context, "market_fragment_collection_grid_header"), null);
            gridView.addHeaderView(headerView);
            final AppIconImageView editorIcon = (AppIconImageView) headerView.findViewById(ResourceHelper.getId(context, "editor_icon"));
            final TextView adviceTextView = (TextView) headerView.findViewById(ResourceHelper.getId(context, "tv_advice"));
            if (TextUtils.isEmpty(this.iconUrl)) {
                editorIcon.setVisibility(View.GONE);
            }
            else {
                editorIcon.setDefaultImageType(4);
                editorIcon.load(this.iconUrl, 0, Boolean.valueOf(true), this.imageSize);
            }
            if (TextUtils.isEmpty(this.advice)) {
                adviceTextView.setVisibility(View.GONE);
            }
            else {
                // In guide mode without a visible icon, the advice is centered (gravity 17) and
                // the header takes the primary text color as background.
                if (editorIcon.getVisibility() != View.VISIBLE && this.showType == SHOW_TYPE.TYPE_GUIDE) {
                    adviceTextView.setGravity(17);
                    final RelativeLayout ll = (RelativeLayout) headerView.findViewById(ResourceHelper.getId(context, "editor_layout"));
                    ll.setBackgroundColor(this.getResources().getColor(ResourceHelper.getColorId(context, "picksmob_textColorPrimary")));
                }
                adviceTextView.setText(this.advice);
            }
        }
        // Without items, no adapter, footer spacer or listeners are installed.
        if (this.items != null) {
            this.adapter = new SubjectGridAdapter( this, context, this.subjectId, this.subjectType,  this.items);
            final View space = new TextView(context);
            space.setLayoutParams(new AbsListView.LayoutParams(-1, DimenUtils.dipToPx(context, 10.0f)));
            // Subclasses see the grid before the footer and adapter are set. Footers must be added
            // before setAdapter on older ListView versions.
            this.onListViewReady(gridView);
            if (!this.hasFooterSpace(gridView)) {
                gridView.addFooterView(space);
            }
            gridView.setListener(new GridLoadCallback(this, gridView));
            gridView.setOnScrollListener(new SubjectGridScrollListener(this));
            gridView.setAdapter(this.adapter);
        }
    }

    /**
     * Hook for subclasses; does nothing here.
     */
    protected void onListViewReady( ListView lv) {
    }

    /**
     * Subclasses return true to skip the 10 dp footer spacer.
     */
    protected boolean hasFooterSpace( ListView lv) {
        return false;
    }

    /**
     * Guide mode changes grid spacing, icon width and header styling.
     */
    public enum SHOW_TYPE{
    TYPE_GUIDE,
    TYPE_NORMAL;
    }
}
