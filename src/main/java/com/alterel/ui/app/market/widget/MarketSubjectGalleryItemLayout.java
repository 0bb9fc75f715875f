/*
 * Shows one app as a gallery card: a large picture, icon, name, star rating, category and size
 * line, description, like count and an action button. The constructor that takes a MarketApp
 * inflates the layout, binds the views and stores the app. bindItem then fills the views from that
 * app, and release asks both images to reload if empty. The AttributeSet constructor stores no
 * app, so bindItem leaves its views untouched.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;
import com.alterel.resources.ResourceHelper;

public class MarketSubjectGalleryItemLayout extends RelativeLayout{
	
	private AppIconImageView bigImageView;
	private AppIconImageView iconView;
	private TextView nameView;
	private MarketStarView starView;
	private TextView useNumView;
	private TextView descView;
	private TextView likeView;
	private Button downloadButton;
	
	String posId;
	/**
	 * Passed to each image load in bindItem. Set it with setViewId before calling bindItem, or 0
	 * is used.
	 */
	private int viewId;
	
	private Context context;

	MarketApp item;

	public MarketSubjectGalleryItemLayout(Context context,MarketApp item) {
		super(context, null);
		this.context = context;
		LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(this.context, "market_subject_gallery_item_layout"), this);
		bindViews();
	     this.item = item;
	}
	
	public MarketSubjectGalleryItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(this.context, "market_subject_gallery_item_layout"), this);
		bindViews();
	}
	
	private void bindViews(){
		iconView = (AppIconImageView) findViewById(ResourceHelper.getViewId(context, "imageview_icon"));
		nameView = (TextView) findViewById(ResourceHelper.getViewId(context, "app_name"));
		starView = (MarketStarView) findViewById(ResourceHelper.getViewId(context, "app_star"));
		useNumView = (TextView) findViewById(ResourceHelper.getViewId(context, "app_use_num"));
		bigImageView = (AppIconImageView) findViewById(ResourceHelper.getViewId(context, "image_big"));
		descView = (TextView) findViewById(ResourceHelper.getViewId(context, "app_desc"));
		likeView = (TextView) findViewById(ResourceHelper.getViewId(context, "app_like"));
		downloadButton = (Button) findViewById(ResourceHelper.getViewId(context, "btn_download"));
		downloadButton.setOnClickListener(new GalleryItemClickListener(this));
	}
	
	protected void openDetail(String subjectId, MarketApp app){
		MarketViewUtils.openDetail(context, subjectId,app, null, true);
	}
	
	public void setPosId(String posId){
		this.posId = posId;
	}
	
	public void setViewId(int viewId){
		this.viewId = viewId;
	}

	public void bindItem(){
		if(this.item != null){
			bigImageView.setDefaultImageType(1);
			bigImageView.load(item.getPicUrl(), 0, true, viewId);
			iconView.setDefaultImageType(1);
			iconView.load(item.getIconUrl(), 0, true, viewId);
			String name = item.getTitle();
			if(!TextUtils.isEmpty(name)){
				nameView.setText(name);
			}else{
				nameView.setText("");
			}
			// The rating is doubled onto the star view's scale. For example, 4.3 becomes 8.6 and
			// rounds to 9, which draws four full stars and one half star.
			starView.setLevel(item.getRating()*2.0);
			String category = item.getCategory();
			String size = item.getSize();
			// category must not be null, because trim is called on it. A space is added only when
			// it has visible text: "Tools" and "5 MB" give "Tools 5 MB", while an empty category
			// gives just "5 MB".
			if(!TextUtils.isEmpty(category.trim())){
				category = category + " ";
			}
			String categorySize = category + size;
			
			useNumView.setText(categorySize);
			String desc = item.getDescription();
			if(!TextUtils.isEmpty(desc)){
				descView.setText(desc);
			}else{
				descView.setText("");
			}
			int likeCount = item.getLikeNum();
			// A negative count leaves likeView's earlier text in place.
			if(likeCount >= 0){
				likeView.setText(likeCount + " ");
			}
			

			// Installed takes precedence over updatable; any other app gets the play-now label.
			if(item.isInstalled()){
				downloadButton.setText(context.getResources().getString(ResourceHelper.getStringId("market_btn_open")));
			}else if (item.isUpdatable()) {
				downloadButton.setText(context.getResources().getString(ResourceHelper.getStringId("market_updat_text")));
			}else {
				downloadButton.setText(context.getResources().getString(ResourceHelper.getStringId("market_picks_play_now")));
			}
		}
	}

	public void release() {
		bigImageView.reloadIfEmpty();
		iconView.reloadIfEmpty();
	}
}
