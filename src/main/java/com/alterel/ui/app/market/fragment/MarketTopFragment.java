/*
 * Ranked list built on MarketFilterFragment. It stores the request position id in the arguments,
 * adds a padding header, writes each row's position into card layouts as their rank number, and
 * picks a report path from mLoadPosId.
 */
package com.alterel.ui.app.market.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.widget.MarketBaseCardLayout;
import com.alterel.ui.widget.CmViewAnimator;

public class MarketTopFragment extends MarketFilterFragment {

    private boolean bIsLoaded = false;


    public static MarketTopFragment newInstance(String requestId, int viewId) {
        MarketTopFragment fragment = new MarketTopFragment();
        // The view id is set on the fragment directly, while the request id goes into the
        // arguments under ":request_posid".
        fragment.setViewId(viewId);
        return MarketTopFragment.setArgument(fragment, requestId);
    }

    /**
     * set fragment params
     */
    public static MarketTopFragment setArgument(MarketTopFragment f,
                                                String requestId) {
        // Replaces any existing arguments with a new Bundle that holds only the request id.
        Bundle args = new Bundle();
        args.putString(":request_posid", requestId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!bIsLoaded){
            bIsLoaded = true;
        }
    }


    @Override
    protected void onAddFooterOrHeader() {
        super.onAddFooterOrHeader();
        // Adds padding from getFakePaddingView(7) as a list header after the parent's own headers
        // and footers.
        mListView.addHeaderView(getFakePaddingView(7));
    }


    @Override
    protected View onMarketGetView(int pos, View view, ViewGroup parent, MarketApp curApp,
                                   boolean bFirstOfGroup, boolean bLastOfGroup) {
        View mConvertView =  super.onMarketGetView(pos, view, parent, curApp,
                bFirstOfGroup, bLastOfGroup);
        // The rank is set only when the row is a CmViewAnimator currently showing a
        // MarketBaseCardLayout; pos is passed as received, so position 0 gives setTopNum(0).
        if(mConvertView instanceof CmViewAnimator && ((CmViewAnimator) mConvertView).getCurrentView() instanceof MarketBaseCardLayout){
            ((MarketBaseCardLayout)((CmViewAnimator) mConvertView).getCurrentView()).setTopNum(pos);
        }

        return mConvertView;
    }

    @Override
    protected String onSetPath(){
        String path = null;
        // A null or empty mLoadPosId, or any id other than "28" and "30", falls back to the
        // parent's path; "28" yields "2_11_28".
        if(TextUtils.isEmpty(mLoadPosId)){
             path = super.onSetPath();
        }else{
            if("28".equals(mLoadPosId)){
                 path = "2_11_28";
            }else if("30".equals(mLoadPosId)){
                 path = "2_11_30";
            }else{
                 path = super.onSetPath();
            }
        }
        return path;
    }
}
