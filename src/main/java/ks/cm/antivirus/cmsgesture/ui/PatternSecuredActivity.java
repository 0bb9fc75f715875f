/*
 * Guards its screens behind the pattern check using a global verified flag in GlobalPref. Pausing
 * clears the flag unless a secured start or a lock-required finish has just set it along with a
 * one-shot skip marker. Resuming with the flag cleared opens CheckPatternActivity. The next pause
 * resets the marker, so it covers exactly one pause.
 */
package ks.cm.antivirus.cmsgesture.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import ks.cm.antivirus.main.GlobalPref;

/**
 * 这是基类，提供跳转到其他activity是非安全操作的屏蔽功能
 *
 */
public abstract class PatternSecuredActivity extends Activity {

    /**
     * One-shot marker: set before a deliberate navigation or finish, consumed by the next onPause.
     */
    private boolean skipLockOnPause = false;

    protected abstract boolean isLockRequired();

    protected abstract String getLockTitle();

    /**
     * 跳转到内部activity不锁定了(方便内部activity获取结果)
     * @param intent
     */
    public void startSecuredActivity(Intent intent){
        // Setting the flag and marker before starting keeps the following pause from clearing
        // verification, so coming back here asks for no pattern.
        GlobalPref.getInstance().setPatternVerified(true);
        skipLockOnPause = true;
        startActivity(intent);
    }

    /**
     * 跳转到内部activity不锁定了(方便内部activity获取结果)
     * @param intent
     */
    public void startSecuredActivityForResult(Intent intent, int requestCode){
        GlobalPref.getInstance().setPatternVerified(true);
        skipLockOnPause = true;
        startActivityForResult(intent, requestCode);
    }

    @Override
	protected void onPause() {
    	if (skipLockOnPause){
    		skipLockOnPause = false;
    	}else {
    		GlobalPref.getInstance().setPatternVerified(false);
    	}
		super.onPause();
	}

	@Override
	protected void onResume() {
        // Checked before super.onResume; an unverified resume, e.g. after switching to another
        // app, opens the check screen every time.
        if (!GlobalPref.getInstance().isPatternVerified()) {
            startCheckPattern();
        }
		super.onResume();
	}

	@Override
	public void finish() {
		// Only lock-required screens keep verification on finish, so the activity resumed below
		// them is not locked again.
		if (isLockRequired()){
			GlobalPref.getInstance().setPatternVerified(true);
			skipLockOnPause = true;
		}
		super.finish();
	}

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A back release goes through this class's finish so the lock-required handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    protected void startCheckPattern() {
        Intent intent = new Intent(PatternSecuredActivity.this, CheckPatternActivity.class);
        intent.putExtra("extra_title", getLockTitle());
        intent.putExtra("extra_back_to_main", true);
        intent.putExtra("extra_user_our_confirm", true);
        // Calls Activity's startActivity directly, skipping any subclass override of it.
        super.startActivity(intent);
    }
}
