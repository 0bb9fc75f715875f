package ks.cm.antivirus.scan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.alterel.security_x86.R;

/**
 * A short fade shown when a list has just been cleaned. When it ends it tells the screen that
 * opened it (through the Messenger in RiskyUrlScanActivity.extraRiskyUrlScan, if any) and closes.
 */
public class TransitionAnimActivity extends Activity implements Animation.AnimationListener {

    /** Message sent to the opener when the transition is over. */
    public static final int MSG_TRANSITION_DONE = 1;

    private static final long DURATION_MS = 800;

    private Messenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_scan_transition_anim_layout);
        messenger = getIntent().getParcelableExtra(RiskyUrlScanActivity.extraRiskyUrlScan);
        View content = findViewById(R.id.transition_content);
        Animation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(DURATION_MS);
        fade.setFillAfter(true);
        fade.setAnimationListener(this);
        content.startAnimation(fade);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (messenger != null) {
            try {
                messenger.send(Message.obtain(null, MSG_TRANSITION_DONE));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
