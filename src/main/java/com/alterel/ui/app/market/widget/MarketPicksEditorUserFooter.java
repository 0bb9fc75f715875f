/*
 * Builds a footer that lists editors: the constructor inflates the footer and finds its
 * editor_list container, and each addEditor call appends one row showing a name and an icon. Each
 * row gets its own click listener carrying this footer along with the row's name, icon URL and
 * description; the description is not displayed, only handed to that listener. setChildOnClick
 * stores a listener in a package-visible field.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.resources.ResourceHelper;

public class MarketPicksEditorUserFooter extends LinearLayout {

    private Context context;

    private LinearLayout editorList;

    ChildClickListener childClickListener;

    public MarketPicksEditorUserFooter(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MarketPicksEditorUserFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(
                ResourceHelper.getLayoutId(context, "market_picks_editor_user_footer_layout"),
                this);
        editorList = (LinearLayout) findViewById(ResourceHelper.getId(context, "editor_list"));
    }

    public void addEditor(String name, String icon, String desc) {
        // Rows are only ever appended, one per call; calling it twice with the same name adds two
        // rows.
        editorList.addView(createEditorItem(name, icon, desc));
    }

    private View createEditorItem(String name, String icon, String desc) {
        // Inflated with editorList as parent but not attached, so the row gets that parent's
        // layout params and addEditor attaches it explicitly.
        View editorItem = LayoutInflater.from(context).inflate(
                ResourceHelper.getLayoutId(context, "market_picks_editor_user_footer_item_layout"),
                editorList, false);
        TextView tvName = (TextView) editorItem.findViewById(ResourceHelper.getId(context, "editor_name"));
        tvName.setText(name);
        AppIconImageView tvIcon = (AppIconImageView) editorItem.findViewById(ResourceHelper.getId(context, "editor_icon"));
        tvIcon.setDefaultImageType(6);
        tvIcon.load(icon, 0, Boolean.valueOf(true), 1);
        editorItem.setTag(name);
        editorItem.setOnClickListener(new EditorFooterClickListener(this, name, icon, desc));
        return editorItem;
    }

    public void setChildOnClick(ChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }
}
