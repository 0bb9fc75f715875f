package ks.cm.antivirus.applock.password;

import android.view.View;

import com.alterel.security_x86.R;

/**
 * Routes clicks on the change-password screen. Back and switch-method do nothing while the
 * fragment has no listener set.
 */
class ChangePasswordClickListener implements View.OnClickListener {

    final AppLockChangePasswordFg fragment;
    
    ChangePasswordClickListener(AppLockChangePasswordFg fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.custom_title_layout_left:
            if(fragment.listener!=null)fragment.listener.onBack();
            break;
        case R.id.lockpattern_switch_method:
            if(fragment.listener!=null)fragment.listener.onSwitchMethod(ChangeMode.PATTERN);
            break;
        case R.id.applock_done:
            // On the Set step, done finishes that step. From any other step, it returns to Set.
            if (fragment.step == PasswordStep.Set) {
                fragment.handleSetDone();
            } else {
                fragment.setState(PasswordStep.Set);
            }
            break;
        case R.id.lockpattern_btn_finish:
            fragment.finishChange();
            break;
        }
    
    }

}
