package ks.cm.antivirus.applock.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.security_x86.R;

/**
 * General two-button message dialog. Its title, message and both buttons are set through the
 * IAppLockDialog setters.
 */
public class AppLockDialogFactory$AppLockMessageDialog implements AppLockDialogFactory$IAppLockDialog {
	
	static final int layoutId = R.layout.intl_applock_dialog_hint;
	
	private AlertDialog dialog;
	/**
	 * Inflated during field initialization, so it exists before the constructor calls bindViews.
	 */
	private View view = AppLockDialogFactory.inflateView(layoutId);
	AppLockDialogFactory$AppLockMessageDialog$OnAppLockDialogListener listener;
	private Button okButton;
	private Button cancelButton;
	private TextView titleText;
	private TextView contentText;
	private Context context;
	
	public AppLockDialogFactory$AppLockMessageDialog(Context context, AppLockDialogFactory$AppLockMessageDialog$OnAppLockDialogListener listener) {
		this.listener = listener;
		this.context = context;
		
		bindViews(view);
		dialog = AppLockDialogFactory.createAlertDialog(this.context, view);
	}
	
	public AlertDialog getDialog() {
		return dialog;
	}
	
	/**
	 * A null view skips all binding and leaves every setter a no-op. The message text starts
	 * black, and setMessageColor can override it.
	 */
	private void bindViews(View view) {
		if (view != null) {			
			okButton = (Button) view.findViewById(R.id.btn_ok);
			cancelButton = (Button) view.findViewById(R.id.btn_cancel);		
			titleText = (TextView) view.findViewById(R.id.title);			
			contentText = (TextView) view.findViewById(R.id.content);
			contentText.setTextColor(Color.BLACK);
			okButton.setOnClickListener(new MessageDialogOkListener(this));
			cancelButton.setOnClickListener(new MessageDialogNegativeListener(this));			
		} 
	}
	
	/**
	 * After release getDialog returns null, so show2, isShowing2 and a repeated dismiss2 do
	 * nothing.
	 */
	private void release() {
		dialog = null;
		view = null;
		context = null;
		listener = null;
	}

	@Override
	public AppLockDialogFactory$IAppLockDialog show2() {
		if (getDialog() != null) {
			// Set on each show, replacing any earlier cancel listener.
			getDialog().setOnCancelListener(new MessageDialogCancelListener(this));
			getDialog().show();
			// Runs after show(), as adjustDialogWidth requires.
			AppLockDialogFactory.adjustDialogWidth(getDialog());
		}
		
		return this;
	}

	@Override
	public boolean isShowing2() {
		return getDialog() == null ? false : getDialog().isShowing();
	}

	@Override
	public AppLockDialogFactory$IAppLockDialog dismiss2() {
		if (getDialog() != null) {
			getDialog().dismiss();
			release();
		}
		
		return this;
	}

	@Override
	public AppLockDialogFactory$IAppLockDialog setTitle(String title) {
		if (titleText != null) {			
			titleText.setText(title);
		}			
		
		return this;
	}

	@Override
	public AppLockDialogFactory$IAppLockDialog setMessage(Spanned message) {
		if (contentText != null) {
			contentText.setText(message);
		}
		
		return this;
	}
	
	@Override
	public AppLockDialogFactory$IAppLockDialog setMessageResId(int resId) {
		if (contentText != null) {
			contentText.setText(resId);
		}
		
		return this;
	}

	@Override
	public AppLockDialogFactory$IAppLockDialog setMessageColor(int color) {
		if (contentText != null) {
			contentText.setTextColor(color);
		}
		
		return this;
	}
	
	@Override
	public AppLockDialogFactory$IAppLockDialog setMessageGravity(int gravity) {
		if (contentText != null) {
			contentText.setGravity(gravity);
		}
		
		return this;
	}
	
	@Override
	public AppLockDialogFactory$IAppLockDialog setPositiveText(String text) {
		if (okButton != null) {
			okButton.setText(text);
		}
		
		return this;
	}
	
	@Override
	public AppLockDialogFactory$IAppLockDialog setPositiveVisible(boolean visible) {
		if (okButton != null) {
			// Hidden buttons use GONE so they take no layout space.
			okButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		
		return this;
	}
	
	@Override
	public AppLockDialogFactory$IAppLockDialog setPositiveBackground(int resId) {
		if (okButton != null) {
			okButton.setBackgroundResource(resId);
		}
		
		return this;
	}

	@Override
	public AppLockDialogFactory$IAppLockDialog setPositiveTextColor(int color) {
		if (okButton != null) {
			okButton.setTextColor(color);
		}
		
		return this;
	}

	@Override
	public AppLockDialogFactory$IAppLockDialog setNegativeText(String text) {
		if (cancelButton != null) {
			cancelButton.setText(text);
		}
		
		return this;
	}

	@Override
	public AppLockDialogFactory$IAppLockDialog setNegativeVisible(boolean visible) {
		if (cancelButton != null) {
			cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		
		return this;
	}
	
	@Override
	public AppLockDialogFactory$IAppLockDialog setNegativeBackground(int resId) {
		if (cancelButton != null) {
			cancelButton.setBackgroundResource(resId);
		}
		
		return this;
	}

	@Override
	public AppLockDialogFactory$IAppLockDialog setNegativeTextColor(int color) {
		if (cancelButton != null) {
			cancelButton.setTextColor(color);
		}
		
		return this;
	}
}
