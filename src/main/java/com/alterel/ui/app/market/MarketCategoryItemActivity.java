/*
 * Hosts a single fragment chosen by the postid extra: "12" gives the games fragment, "26" the top
 * fragment, and anything else a category item fragment. Static helpers build intents carrying
 * title, postid and type. onCreate restores a saved fragment id, reads the extras, then
 * refreshData replaces the "frame" container with the chosen fragment. Client events go to the
 * base class first, then to that fragment.
 */
package com.alterel.ui.app.market;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.basefragment.BaseFragment;
import com.alterel.bitmapcache.ViewIdGenerator;
import com.alterel.commonactivity.EventBasedFragmentActivity;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.fragment.MarketCategoryItemFragment;
import com.alterel.ui.app.market.fragment.MarketGamesFragment;
import com.alterel.ui.app.market.fragment.MarketTopFragment;
import com.alterel.ui.app.market.region.MarketRegionUtil;
import com.alterel.ui.app.search.AppSearchActivity;
import com.fenlatra.PicksMob;

import client.core.model.ClientEvent;

public class MarketCategoryItemActivity extends EventBasedFragmentActivity {
    private BaseFragment mFragment;

    private String mTitle;
    private String mPostID;
    private int viewId;
    private int mCategoryType = 0;
    public int mFrom = 0;
    private int mGameFragmentId = 0;

    public static void startDefault(Context context, int type, String title,
                                    int postID, boolean useDefault) {
        // Passes useTopFrag as false, so the flags branch in the full overload never runs from
        // here.
        startDefault(context, type, title, postID, false, useDefault);
    }

    public static void startDefault(Context context, int type, String title,
                                    int postID, boolean useTopFrag, boolean useDefault) {
        if (context != null) {
            if (type == 3 && !TextUtils.isEmpty("1_12")) {
            }
            Intent intent = new Intent();
            intent.putExtra("title", title);
            // The int is stored as a string, because isMarketGames and isMarketMainTop compare
            // postid against the strings "12" and "26".
            intent.putExtra("postid", Integer.toString(postID));
            intent.putExtra("type", type);
            intent.setClass(context, MarketCategoryItemActivity.class);
            // Clears the task only when both booleans are true and the API level is at least
            // HONEYCOMB, the first level that has FLAG_ACTIVITY_CLEAR_TASK.
            if (useTopFrag && useDefault && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Returns the intent without starting it. Postid "12" selects the games fragment, which
     * receives :show_num 3. The NEW_TASK flag lets a non-Activity context, such as the SDK context
     * used here, start it.
     */
    public static Intent getLaunchIntentForMyGame(int from, String pushId) {
        Context context = PicksMob.getInstance().getContext();
        Intent intent = new Intent();
        intent.putExtra("postid", "12");
        intent.putExtra("title", context.getString(ResourceHelper.getStringId("market_games")));
        intent.putExtra("type", 3);
        intent.putExtra(":from", from);
        if (!TextUtils.isEmpty(pushId)) {
            intent.putExtra("pushId", pushId);
        }
        intent.putExtra(":show_num", 3);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, MarketCategoryItemActivity.class);
        return intent;
    }

    /**
     * Sets no type extra, so mCategoryType reads as 0.
     */
    public static void startDefault(Context context, String title, String postID) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("title", title);
            intent.putExtra("postid", postID);
            intent.setClass(context, MarketCategoryItemActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * true, 游戏 category
     */
    private boolean isMarketGames() {
        return "12".equals(mPostID);
    }

    /**
     * true, top category
     */
    private boolean isMarketMainTop() {
        return "26".equals(mPostID);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the id that onSaveInstanceState stored from the previous fragment.
        if (savedInstanceState != null && savedInstanceState.containsKey(":id")) {
            mGameFragmentId = savedInstanceState.getInt(":id");
        }
        setContentView(ResourceHelper.getLayoutId(this, "market_activity_app_categoryitem"));
        ImageView iv = (ImageView)findViewById(ResourceHelper.getId(this, "btn_search"));
        if(null != iv){
            if(MarketRegionUtil.isLanguageSupported()){
                iv.setVisibility(View.VISIBLE);
            }else{
                iv.setVisibility(View.GONE);
            }
        }
        findViewById(ResourceHelper.getId(this, "app_market_categoryitem_title")).setOnClickListener(new CategoryTitleClickListener(
        		this));
        setAutoDetachOnPauseEnabled(false);
        viewId = ViewIdGenerator.generate();
        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra("title");
            mPostID = intent.getStringExtra("postid");
            // Each extra falls back to 0 or null when it is absent.
            mCategoryType = intent.getIntExtra("type", 0);
            mFrom = intent.getIntExtra(":from", 0);
        }
        refreshData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFragment != null) {
            outState.putInt(":id", mFragment.getId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void refreshData() {
        if (!TextUtils.isEmpty(mTitle))
            ((TextView) findViewById(ResourceHelper.getId(this, "app_market_categoryitem_title"))).setText("" + mTitle);
        if (isMarketGames()) {
            int show = getIntent().getIntExtra(":show_num", 0);
            // On recreation, the games fragment the manager already holds is found by id and
            // reused. Only the games branch reuses a fragment; the other branches always create a
            // new one.
            if (mGameFragmentId != 0) {
                mFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(mGameFragmentId);
            } else {
                mFragment = MarketGamesFragment.newInstance(
                        mPostID, viewId, show);
            }
        } else if (isMarketMainTop()) {
            mFragment = MarketTopFragment.newInstance(
                    mPostID, viewId);
        } else {
            mFragment = MarketCategoryItemFragment.newInstance(
                    mPostID, mCategoryType, viewId);
        }
        // Replaces whatever the "frame" container holds with the chosen fragment, restored or new.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(ResourceHelper.getId(this, "frame"), mFragment).commit();
    }

    public void onClickBack(View v) {
        finish();
    }

    public void onClickSearch(View v) {
        AppSearchActivity.start(this, null, 1);
        
        try {
            // Parsing "16" in base 10 yields 16, so the catch never fires for this constant.
            reportTabShow(Integer.parseInt("16", 10));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void onClickDownload(View v) {
    }

    @Override
    protected void onEventInUiThread(ClientEvent event) {
        super.onEventInUiThread(event);
        // Relies on refreshData having set mFragment during onCreate before any event arrives.
        mFragment.onEventInUiThread(event);
    }

    private void reportTabShow(int pos) {
    }
}
