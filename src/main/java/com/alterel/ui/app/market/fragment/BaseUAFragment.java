/*
 * Runs UaTransporter.init() from onCreate unless disableUaInit was called first or
 * DimenUtils.shouldSkipUaInit reports a skip for the PicksMob context, so subclasses get the call
 * simply by chaining to super.onCreate.
 */
package com.alterel.ui.app.market.fragment;

import android.os.Bundle;

import com.alterel.basefragment.BaseFragment;
import com.alterel.ui.app.market.transport.UaTransporter;
import com.alterel.util.DimenUtils;
import com.fenlatra.PicksMob;

public class BaseUAFragment extends BaseFragment {
    boolean enableInitUa = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.enableInitUa && !DimenUtils.shouldSkipUaInit(PicksMob.getInstance().getContext())) {
            UaTransporter.init();
        }
    }

    public void disableUaInit() {
        this.enableInitUa = false;
    }
}
