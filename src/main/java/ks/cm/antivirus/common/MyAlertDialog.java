/*
 * Dialog whose content is held and laid out by a MyAlertController. Setters forward to the
 * controller, onCreate calls setupWindow to build the views, and key events go to the controller's
 * scroll view first. show proceeds only for an owner Activity that is not finishing, and dismiss
 * is skipped for a finishing Activity. Each swallows the failures described below.
 */
package ks.cm.antivirus.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.alterel.security_x86.R;

public class MyAlertDialog extends Dialog implements DialogInterface {
    
    MyAlertController alertController;
    private Context ownerContext;
    
    protected MyAlertDialog(Context context) {
        this(context, R.style.AlertDialog);
    }
    
    protected MyAlertDialog(Context context, int theme) {
        super(context, theme);
        // The controller is created after super, so getWindow returns this dialog's window.
        alertController = new MyAlertController(context, this, getWindow());
        ownerContext = context;
    }
    
    protected MyAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, R.style.AlertDialog);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        alertController = new MyAlertController(context, this, getWindow());
        ownerContext = context;
    }
    
    private boolean isOwnerActive(){
        // False for any non-Activity context, so a dialog built on an application or service
        // context is never shown.
        return (ownerContext != null && ownerContext instanceof Activity 
                && !((Activity)ownerContext).isFinishing()); 
    }
    
    @Override
    public void show(){
        if(isOwnerActive()){
            try{
                super.show();
            }catch (WindowManager.BadTokenException e) {
                if(isOwnerActive()){
                    throw e;
                }
            }
        }
    }
    
    @Override
    public void dismiss(){
        // Dismissal is skipped only for a finishing Activity, and any exception from super.dismiss
        // is ignored.
        if(ownerContext == null || 
                !(ownerContext instanceof Activity) || 
                !((Activity)ownerContext).isFinishing()){
            try{
                super.dismiss();
            }catch (Exception e) {
            }
        }
    }
    
    public MyAlertController getAlertController() {
        return alertController;
    }
    
    public ListView getListView() {
        return alertController.getListView();
    }
    
    @Override
    public void setTitle(CharSequence title) {
        // Also updates the controller, so the title view in the custom layout changes, not just
        // the window title.
        super.setTitle(title);
        alertController.setTitle(title);
    }

    public void setView(View view) {
        alertController.setCustomView(view);
    }
    
    public void setMessage(CharSequence message) {
        alertController.setMessage(message);
    }

    /**
     * Set the view to display in place of the title.
     */
    public void setCustomTitle(View view) {
        alertController.setCustomTitle(view);
    }

    /**
     * Set the view to display in the dialog along with the spacing around that
     * view
     */
    public void setViewWithPadding(View view, int viewSpacingLeft,
            int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
        alertController.setCustomViewWithPadding(view, viewSpacingLeft, 
                viewSpacingTop, viewSpacingRight, viewSpacingBottom);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on first show, so content set through the setters must be in place before
        // then.
        alertController.setupWindow();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to the message scroll view first, and only events it leaves unhandled fall
        // through to Dialog.
        if (alertController.handleKeyDown(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (alertController.handleKeyUp(keyCode, event)) return true;
        return super.onKeyUp(keyCode, event);
    }
}
