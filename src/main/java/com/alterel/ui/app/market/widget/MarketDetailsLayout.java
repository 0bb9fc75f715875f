/*
 * Shows the details of one MarketApp, filling views found by name from the app and from four
 * fields parsed out of its extra JSON string. The three-argument constructor binds views, stores
 * the app and ad id, starts the enter animation and then fills the data. The AttributeSet
 * constructor only binds views, so a caller must call setAd and then bindData. The play button,
 * the close button and the blank area share one DetailsClickListener that holds this layout.
 * viewId is read when bindData starts the image loads, so setViewId must come before it to take
 * effect.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketDetailsLayout extends RelativeLayout {
	private ImageView closeButton;
	private AppIconImageView bigIcon;
	private AppIconImageView editorIcon;
	private TextView titleView;
	private TextView downloadCountView;
	private TextView authorView;
	private TextView descView;
	private RelativeLayout parentLayout;
	private Button playButton;
	private MarketShortCutView shortCutView;
	
	/**
	 * Passed as the last argument of both icon loads in bindData; stays 0 until setViewId.
	 */
	private int viewId;

	ItemHideCallback recommendOperListener;

	/**
	 * These four start empty and are rewritten by each parseAd; bindData reads them right after.
	 */
	private String developer = "";
	private String editHeadLogo = "";
	private String editorDesc = "";
	private String snapUrl = "";
	MarketApp appInfo;

	Context context;
	String adId;

	/**
	 * Field initialisers run before the constructor body, so this listener already exists when
	 * bindViews attaches it.
	 */
	private OnClickListener clickListener = new DetailsClickListener(this);

	public MarketDetailsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		LayoutInflater.from(this.context).inflate(ResourceHelper.getLayoutId(this.context,"market_details_layout"), this);

		this.bindViews();
	}

	public MarketDetailsLayout(Context context, MarketApp appInfo, String adId) {
		super(context, null);

		this.context = context;
		LayoutInflater.from(this.context).inflate(ResourceHelper.getLayoutId(this.context,"market_details_layout"), this);
		
		this.bindViews();
		this.appInfo = appInfo;
		this.adId = adId;
		// The animation runs on parentLayout, which bindViews has just found, and it is started
		// before the content is filled.
		startEnterAnimation();

		this.bindData();
	}
	
	
	private void startEnterAnimation() {
		Animation animIn = AnimationUtils.loadAnimation(context,
				ResourceHelper.getAnimId(context, "market_market_menu_in"));
		animIn.setInterpolator(new LinearInterpolator());
		parentLayout.startAnimation(animIn);
	}

	private void bindViews() {
		this.closeButton = (ImageView)findViewById(ResourceHelper.getId(context, "btn_close"));
		
		this.bigIcon = (AppIconImageView)findViewById(ResourceHelper.getId(context, "image_big"));
		
		this.editorIcon = (AppIconImageView)findViewById(ResourceHelper.getId(context, "app_editor_iconimgid"));
		
		this.titleView = (TextView)findViewById(ResourceHelper.getId(context, "app_title"));
		
		this.downloadCountView = (TextView)findViewById(ResourceHelper.getId(context, "app_download_countid"));
		
		this.authorView = (TextView)findViewById(ResourceHelper.getId(context, "app_develop_authorid"));
		
		this.descView = (TextView)findViewById(ResourceHelper.getId(context, "app_desc"));		
		
		this.parentLayout = (RelativeLayout)findViewById(ResourceHelper.getId(context, "market_app_parentid"));
		
		this.playButton = (Button)findViewById(ResourceHelper.getId(context, "market_detail_playbt_id"));
		
		this.shortCutView = (MarketShortCutView)findViewById(ResourceHelper.getId(context, "market_detail_viewpageid"));

		this.bigIcon.setDefaultImageType(1);

		this.playButton.setOnClickListener(this.clickListener);
		this.closeButton.setOnClickListener(this.clickListener);
		
	    //空白区域与关闭按钮共用同一个点击监听
	    View blankView=findViewById(ResourceHelper.getId(context, "blank"));
	    blankView.setOnClickListener(this.clickListener);
	
	}

	public void setOnRecommendOperListener(ItemHideCallback recommendOperListener){
		this.recommendOperListener = recommendOperListener;
	}

	public void setAd(MarketApp appInfo) {
		this.appInfo = appInfo;
	}

	/**
	 * Each call of parseAd fills the extra fields; the views are then filled from them.
	 */
	public void bindData() {

		// With no app set, nothing is parsed and the views keep whatever they showed before.
		if (appInfo != null) {
			parseAd();
			bigIcon.setDefaultImageType(1);

			//更新编辑描述icon
			if (TextUtils.isEmpty(editHeadLogo)) {
				MarketViewUtils.setVisibility(editorIcon, View.GONE);
			} else {
				MarketViewUtils.setVisibility(editorIcon, View.VISIBLE);
				editorIcon.setDefaultImageType(6);
				editorIcon.load(editHeadLogo, 0, true, this.viewId);
			}

			bigIcon.load(appInfo.getIconUrl(), 0, true, this.viewId);
			titleView.setText(appInfo.getTitle().toString());
			String developTxt = developer;
			// An empty developer clears the author text and leaves out the label. Otherwise the
			// label is joined to the name by " : ", e.g. developer "Foo" shows as the label, " : "
			// and "Foo".
			if (TextUtils.isEmpty(developTxt)) {
				MarketViewUtils.setText(authorView, developTxt);
			} else {
				MarketViewUtils.setText(authorView, getResources().getString(
						ResourceHelper.getStringId("market_picks_developer")) + " : "
						+ developTxt);
			}
			downloadCountView.setText(appInfo.getDownloadCount());
			MarketViewUtils.setText(descView, editorDesc);

			// snap_url is a comma-separated list, e.g. "a.png,b.png" gives two screenshot items.
			// When it is empty the screenshot view is hidden, so no earlier ad's items show.
			MarketViewUtils.setVisibility(shortCutView, TextUtils.isEmpty(snapUrl) ? View.GONE : View.VISIBLE);
			if (!TextUtils.isEmpty(snapUrl)) {
				shortCutView.setItems(snapUrl.split(","));
			}

		}
	}

	private void parseAd() {
			String ajson = appInfo.getExtraJson();
			// optString returns "" for a missing key, so an object without "snap_url" still
			// empties snapUrl and hides the screenshots. If the JSON cannot be parsed, the
			// exception is only printed and the four fields keep the values from the previous
			// parse.
			if (!TextUtils.isEmpty(ajson)) {
				try {
					JSONObject jsonObj = new JSONObject(ajson);
					JSONObject jobj = jsonObj;
					editorDesc = jobj.optString("editor_desc");
					editHeadLogo = jobj.optString("edit_head_logo");
					developer = jobj.optString("developer");
					snapUrl = jobj.optString("snap_url");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				editorDesc = "";
				editHeadLogo = "";
				developer = "";
				snapUrl = "";
			}
		
		// Only the two editor fields fall back to the MarketApp's own getters when the JSON leaves
		// them empty; developer and snapUrl have no fallback.
		if (TextUtils.isEmpty(editorDesc)) {
			editorDesc = this.appInfo.getEditorDescription();
		}
		if (TextUtils.isEmpty(editHeadLogo)) {
			editHeadLogo = this.appInfo.getEditorHeadLogo();
		}
	}
	
	
	public void setViewId(int viewId) {
		this.viewId = viewId;
	}

}
