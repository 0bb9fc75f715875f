/*
 * Launch screen with no UI of its own. It loads preferences and starts tracking, ignoring a
 * failure in either, and starts SplashInitTask on a named background thread. It then opens
 * ScanMainActivity and finishes itself.
 */
package ks.cm.antivirus.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ks.cm.antivirus.AppsFlyerHelper;
import ks.cm.antivirus.scan.ScanMainActivity;

public class SplashActivity extends Activity
{

    public SplashActivity()
    {
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        try {
            GlobalPref.getInstance().initPreferences();
        } catch (Exception e) {
        }

        try {
            AppsFlyerHelper.getInstance().startTracking();
        } catch (Exception ex) {
            
        }
        
        
        Thread thread = new Thread(new SplashInitTask(this));
        thread.setName("SplashActivity:correctCheckerData");
        thread.start();
        
        Intent intent = new Intent(this, ScanMainActivity.class);
        // ScanMainActivity receives the same action this activity was launched with.
        intent.setAction(getIntent().getAction());
        
        startActivity(intent);
        finish();
    }

    protected void onStart()
    {
        super.onStart();
    }

    protected void onStop()
    {
        super.onStop();
    }

}
