/*
 * Dialog that shows a view supplied by the caller and, when created, sizes itself to the screen
 * width minus a 10dp margin on each side; its window can then be positioned or animated. show
 * proceeds only while the context is an Activity that isn't finishing, and both show and dismiss
 * swallow exceptions, so calls made while the host is closing have no effect.
 */
package ks.cm.antivirus.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import ks.cm.antivirus.common.utils.ScreenUtils;

public class ShowDialog extends Dialog
{

    private Window window;
    private View contentView;
    private boolean touchOutsideCancelable;
    private Context context;

    public ShowDialog(Context context1, int theme, View view)
    {
        super(context1, theme);
        window = null;
        contentView = null;
        touchOutsideCancelable = true;
        context = null;
        contentView = view;
        window = getWindow();
        context = context1;
    }

    /**
     * Same as the three-argument form, except that passing false for flag stops touches outside
     * the dialog from cancelling it.
     */
    public ShowDialog(Context context1, int theme, View view, boolean flag)
    {
        super(context1, theme);
        window = null;
        contentView = null;
        touchOutsideCancelable = true;
        context = null;
        contentView = view;
        window = getWindow();
        context = context1;
        touchOutsideCancelable = flag;
    }

    /**
     * A height of 0 or less keeps the window's current height; onCreate passes 0 to change only
     * the width.
     */
    public void setSize(int width, int height)
    {
        if (window != null)
        {
            android.view.WindowManager.LayoutParams layoutparams = window.getAttributes();
            layoutparams.width = width;
            if (height > 0)
            {
                layoutparams.height = height;
            }
            window.setAttributes(layoutparams);
        }
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(contentView);
		try {
			// Example: on a screen 1080 pixels wide where 10dp is 30 pixels, the width is 1080 -
			// 60 = 1020. Any exception here leaves the default size.
			setSize(ScreenUtils.getScreenWidth(context)
					- ScreenUtils.dpToPx(context, 10.0F) * 2,
					0);
		} catch (Exception ex) {
		}
        if (!touchOutsideCancelable)
        {
            setCanceledOnTouchOutside(false);
        }
    }

    public void setPosition(int gravity, int x, int y)
    {
        WindowManager.LayoutParams layoutparams = window.getAttributes();
        layoutparams.x = x;
        layoutparams.y = y;
        layoutparams.gravity = gravity;
        window.setAttributes(layoutparams);
    }

    public void setAnimation(int resid)
    {
        window.setWindowAnimations(resid);
    }

    public void show()
    {
        if (isHostActive())
        {
            try
            {
                super.show();
            } catch (Exception e)
            {
            }
        }
    }

    public void dismiss()
    {
        try {
        	super.dismiss();
        } catch (Exception e) {}
    }

    /**
     * A context that is not an Activity counts as inactive, so a dialog built on one is never
     * shown.
     */
    private boolean isHostActive()
    {
        if ((context != null) && (context instanceof Activity))
        {
            return !((Activity) context).isFinishing();
        } else
        {
            return false;
        }
    }
}
