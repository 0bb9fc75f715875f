/*
 * Shows a header for one editor: the constructor inflates the layout, and initView finds the icon
 * and description views and gives the editor_email text a click listener that carries this header.
 * setAd then loads the editor icon and sets the description text with the editor name in bold in
 * front.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.resources.ResourceHelper;

public class MarketPicksEditorUserHeader extends LinearLayout {

    private AppIconImageView icon;

    private TextView desc;

    private Context context;

    private String editorName;

    private String iconUrl;

    public MarketPicksEditorUserHeader(Context context) {
        this(context, null);
    }

    public MarketPicksEditorUserHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(
                ResourceHelper.getLayoutId(this.context, "market_picks_editor_user_header_layout"),
                this);
        initView();
    }

    private void initView() {
        icon = (AppIconImageView) findViewById(ResourceHelper.getId(context, "editor_icon"));
        icon.setDefaultImageType(6);
        desc = (TextView) findViewById(ResourceHelper.getId(context, "editor_desc"));
        TextView edit = (TextView) findViewById(ResourceHelper.getId(context, "editor_email"));
        edit.setOnClickListener(new EditorHeaderClickListener(this));
    }

    public void setAd(String editorName, String iconUrl, String desc) {
        this.editorName = editorName;
        this.iconUrl = iconUrl;
        this.icon.load(iconUrl, 0, Boolean.valueOf(false), 1);
        this.desc.setText(buildDescSpan(editorName, desc));
    }

    // Bold "name: " prefix followed by the description.
    private SpannableString buildDescSpan(String editorName, String desc) {
        StringBuilder hBuilder = new StringBuilder();
        // Example: name "Ed" and desc "hi" give "Ed: hi", with style 1 (bold) over the first 4
        // characters; flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at the span edges is
        // not bolded. A null name becomes "null: ".
        String text = editorName + ": ";
        SpannableString descSpan = new SpannableString(text + desc);
        descSpan.setSpan(new StyleSpan(1), 0, text.length(), 33);
        hBuilder.append(descSpan);
        return descSpan;
    }
}
