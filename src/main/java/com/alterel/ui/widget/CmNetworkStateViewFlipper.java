package com.alterel.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alterel.security_x86.R;
import com.alterel.ui.app.market.widget.MarketLoadingView;

/**
 * The page a market screen shows instead of its content while that loads: a loading page, or,
 * without a network, a page with a retry and a Wi-Fi settings button. refreshState picks the page
 * from the network state and, with a network, asks the listener to load.
 */
public class CmNetworkStateViewFlipper extends ViewFlipper {
    public static final int PAGE_LOADING = 0;
    public static final int PAGE_NO_NETWORK = 1;

    private final MarketLoadingView loadingView;
    private RefreshListener requestLoad;

    public CmNetworkStateViewFlipper(Context context) {
        this(context, null);
    }

    public CmNetworkStateViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new MarketLoadingView(context);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout noNetwork = new LinearLayout(context);
        noNetwork.setOrientation(LinearLayout.VERTICAL);
        noNetwork.setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText(R.string.market_no_network);
        noNetwork.addView(message);
        Button retry = new Button(context);
        retry.setText(R.string.market_retry);
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshState();
            }
        });
        noNetwork.addView(retry);
        Button wifi = new Button(context);
        wifi.setText(R.string.market_wifi_settings);
        wifi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (RuntimeException e) {
                    // No settings screen to open.
                }
            }
        });
        noNetwork.addView(wifi);
        addView(noNetwork, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setDisplayedChild(PAGE_LOADING);
    }

    public void setRequestLoadCB(RefreshListener listener) {
        requestLoad = listener;
    }

    public void setLoadingText(String text) {
        loadingView.setLoadingText(text);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * With a network: the loading page, and the listener loads again. Without: the no-network
     * page.
     */
    public void refreshState() {
        if (isNetworkAvailable()) {
            setDisplayedChild(PAGE_LOADING);
            if (requestLoad != null) {
                requestLoad.onRefresh();
            }
        } else {
            setDisplayedChild(PAGE_NO_NETWORK);
        }
    }
}
