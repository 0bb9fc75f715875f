/*
 * Routes clicks on the change-password screen to the fragment passed in: the cancel and
 * switch-method buttons go to its change listener when one is set, while the done and finish
 * buttons call into the fragment itself.
 */
package ks.cm.antivirus.applock.password;

import android.view.View;

import com.alterel.security_x86.R;

class ChangePasswordClickListener implements View.OnClickListener {

    final AppLockChangePasswordFg fragment;
    
    ChangePasswordClickListener(AppLockChangePasswordFg fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.custom_title_layout_left:
            if(fragment.changeListener!=null)fragment.changeListener.onCancel();
            break;
        case R.id.lockpattern_switch_method:
            if(fragment.changeListener!=null)fragment.changeListener.onModeChanged(ChangeMode.PATTERN);
            break;
        case R.id.applock_done:
            // In the Set step, done confirms the first entry; in any other step it sets the state
            // back to Set.
            if (fragment.state == PasswordStep.Set) {
                fragment.confirmFirstInput();
            } else {
                fragment.setState(PasswordStep.Set);
            }
            break;
        case R.id.lockpattern_btn_finish:
            fragment.notifyChangeListener();
            break;
        }
    
    }

}
