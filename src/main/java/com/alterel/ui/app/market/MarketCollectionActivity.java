/*
 * Opens a screen for one market collection. Three startDefault overloads pack a post id and
 * display extras into an Intent. onCreate reads them back, or reads another set keyed by
 * CollectionExtras constants, then sets the title and the visibility of the picks button and hosts
 * a MarketSubjectFragment in the frame container. Without a post id the activity finishes instead.
 * Client events handled by the base class are also passed to the hosted fragment, and getRepPath
 * exposes the path read at creation.
 */
package com.alterel.ui.app.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import client.core.model.ClientEvent;

import com.alterel.basefragment.BaseFragment;
import com.alterel.bitmapcache.ViewIdGenerator;
import com.alterel.commonactivity.EventBasedFragmentActivity;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.fragment.MarketSubjectFragment;

public class MarketCollectionActivity extends EventBasedFragmentActivity {
	private BaseFragment mFragment;
	private String mRepPath = "";
	private int mViewId;
	private boolean mIsEnterPicks = false;

	/**
	 * Extras use colon-prefixed keys that onCreate reads back; a null context or an empty postid
	 * makes the call a no-op, so no screen opens.
	 */
	public static void startDefault(Context cxt, String postid, String title, String collpic, String colldes, String background, String path) {
		if (null == cxt || TextUtils.isEmpty(postid))
			return;
		Intent in = new Intent();
		in.putExtra(":postid", postid);
		in.putExtra(":collpic", collpic);
		in.putExtra(":colldes", colldes);
		in.putExtra(":title", title);
		in.putExtra(":background", background);
		in.putExtra(":path", path);
		in.setClass(cxt, MarketCollectionActivity.class);
		// Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
		// is not an Activity, such as an application or service context.
		if (!(cxt instanceof Activity)) {
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		cxt.startActivity(in);
	}
	/**
	 * This overload carries a cache value; onCreate passes a nonzero cache to the fragment's
	 * longer newInstance overload.
	 */
	public static void startDefault(Context cxt, String postid, String title, long cache) {
		if (null == cxt || TextUtils.isEmpty(postid))
			return;
		Intent in = new Intent();
		in.putExtra(":postid", postid);
		in.putExtra(":title", title);
		in.putExtra(":cache", cache);
		in.setClass(cxt, MarketCollectionActivity.class);
		if (!(cxt instanceof Activity)) {
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		cxt.startActivity(in);
	}
	/**
	 * This overload sets the enter-picks flag, which makes onCreate show btn_to_picks; it puts no
	 * background extra, so background is read back as null.
	 */
	public static void startDefault(Context cxt, String postid, String title, String collpic, String colldes, String path, boolean enterPicks) {
		if (null == cxt || TextUtils.isEmpty(postid))
			return;
		Intent in = new Intent();
		in.putExtra(":postid", postid);
		in.putExtra(":collpic", collpic);
		in.putExtra(":colldes", colldes);
		in.putExtra(":title", title);
		in.putExtra(":path", path);
		in.putExtra(":enter_picks", enterPicks);
		in.setClass(cxt, MarketCollectionActivity.class);
		if (!(cxt instanceof Activity)) {
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		cxt.startActivity(in);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayoutId(this,"market_activity_app_collection"));
				
		// These defaults stay in place when getIntent returns null; postid then stays empty and
		// the screen finishes.
		long cache = 0;
		String postid = "";
		String collpic = "";
		String colldes = "";
		String title = "";
		String background = "";
		Intent intent = this.getIntent();
		if (null != intent) {
			// launched with cache-type extras: only SD or other cache types are accepted
			if ( intent.hasExtra(CollectionExtras.FLAG_SYS_CACHE)) {
				String cacheType = intent.getStringExtra(CollectionExtras.FLAG_SYS_CACHE);
				// Any other cache type ends the activity before any view is set up; a null value
				// also fails both equals checks.
				if (!CollectionExtras.FLAG_SD_CACHE.equals(cacheType) &&
						!CollectionExtras.FLAG_OTHER_CACHE.equals(cacheType)) {
					finish();
					return;
				}
				
				String strProcessItems = intent.getStringExtra(CollectionExtras.processItems);
				postid = intent.getStringExtra(CollectionExtras.smallProcessItems);
				collpic = "";
				colldes = "";
				// On this path the smallProcessItems value serves as both post id and report path,
				// and the picks button is always shown.
				mRepPath = postid;
				title = strProcessItems;
				mIsEnterPicks = true;
				
			} else {
				postid = intent.getStringExtra(":postid");
				collpic = intent.getStringExtra(":collpic");
				colldes = intent.getStringExtra(":colldes");
				title = intent.getStringExtra(":title");
				background = intent.getStringExtra(":background");
				mRepPath = intent.getStringExtra(":path");
				mIsEnterPicks = intent.getBooleanExtra(":enter_picks", false);
			}
			
			// Read outside the branch, so either launch path may carry a cache value; 0 means
			// none.
			cache = intent.getLongExtra(":cache", 0);
		}
		// TextUtils.isEmpty treats null as empty, so a missing postid extra also ends the activity
		// and nothing below runs.
		if(TextUtils.isEmpty(postid)){
			finish();
		}else{
			if(mIsEnterPicks){
				findViewById(ResourceHelper.getId(this, "btn_to_picks")).setVisibility(View.VISIBLE);
			}else{
				findViewById(ResourceHelper.getId(this, "btn_to_picks")).setVisibility(View.GONE);
			}
			TextView collectionTitle = (TextView)findViewById(ResourceHelper.getId(this, "collection_title"));
			// Falls back to a string resource when no title came in, for example on the cache path
			// when the processItems extra is absent.
			if(TextUtils.isEmpty(title)){
				collectionTitle.setText(ResourceHelper.getStringId("market_collection_editors_title"));
			}else{
				collectionTitle.setText(title);
			}
			
			collectionTitle.setOnClickListener(new TitleClickListener(this));
			setAutoDetachOnPauseEnabled(false);
			mViewId = ViewIdGenerator.next();
			// A cache of 0 selects the overload without a cache argument, so only a nonzero value
			// reaches the fragment.
			if (0 != cache) {
				mFragment = MarketSubjectFragment.newInstance(mViewId, postid, collpic,
						colldes, background, mRepPath, mIsEnterPicks, cache);				
			} else {
				mFragment = MarketSubjectFragment.newInstance(mViewId, postid, collpic,
						colldes, background, mRepPath, mIsEnterPicks);				
			}
			// replace swaps out any fragment already in the frame container for the new one.
			getSupportFragmentManager().beginTransaction().replace(ResourceHelper.getId(this,"frame"), mFragment).commit();
			reportTabShow();
		}
	}

	private void reportTabShow(){
	}

	public void onClickToPicks(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void onClickBack(View view){
		finish();
	}
	@Override
	protected void onEventInUiThread(ClientEvent event){
		super.onEventInUiThread(event);
		// mFragment is assigned only when a postid was present, so events that arrive after an
		// early finish are not forwarded.
		if(null != mFragment){
			((MarketSubjectFragment)mFragment).onEventInUiThread(event);
		}
	}
	
	/**
	 * Returns the path read in onCreate; it is the empty initial value before that, and null when
	 * the :path extra was absent.
	 */
	public String getRepPath() {
		return mRepPath;
	}
}
