package ks.cm.antivirus.common;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.alterel.security_x86.R;

/**
 * Every setter writes into one AlertParams, so each create() call builds a new dialog from the
 * same accumulated settings.
 */
public class AlertDialogBuilder {
	private final MyAlertController.AlertParams params;

	/**
	 * Theme resource applied to the created dialog.
	 */
	private int theme;

	/**
	 * Creates a builder for an alert dialog that uses the
	 * <code>R.style.AlertDialog</code> theme.
	 * 
	 * @param context
	 *            the parent context
	 */
	public AlertDialogBuilder(Context context) {
		this(context, R.style.AlertDialog);
	}

	/**
	 * Creates a builder for an alert dialog that uses an explicit theme
	 * resource.
	 * 
	 * @param context
	 *            the parent context
	 * @param themeResId
	 *            the resource ID of the theme against which to inflate this
	 *            dialog
	 */
	private AlertDialogBuilder(Context context, int themeResId) {
		params = new MyAlertController.AlertParams(context);
		// Used only when create() builds the dialog.
		theme = themeResId;
	}

	public AlertDialogBuilder setCustomView(View customView) {
		// This is a separate field from the one setView fills; setting one leaves the other
		// unchanged.
		params.customTitleView = customView;
		return this;
	}

	/**
	 * Set a listener to be invoked when the negative button of the dialog is
	 * pressed.
	 * 
	 * @param text
	 *            The text to display in the negative button
	 * @param listener
	 *            The {@link DialogInterface.OnClickListener} to use.
	 */
	public AlertDialogBuilder setNegativeButton(CharSequence text,
			final DialogInterface.OnClickListener listener) {
		params.negativeButtonText = text;
		params.negativeButtonListener = listener;
		return this;
	}

	/**
	 * Sets whether the dialog is cancelable or not.
	 */
	public AlertDialogBuilder setCancelable(boolean cancelable) {
		params.cancelable = cancelable;
		return this;
	}

	/**
	 * Set a custom view to be the contents of the Dialog.
	 * 
	 * @param view
	 *            The view to use as the contents of the Dialog.
	 * 
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public AlertDialogBuilder setView(View view) {
		params.view = view;
		// Only setViewWithPadding turns inverse background on. Calling setView afterwards turns it
		// off again but keeps the earlier spacing values.
		params.forceInverseBackground = false;
		return this;
	}
	
	/**
	 * Set a custom view to be the contents of the Dialog, optionally turning
	 * off the body background.
	 * 
	 * @param view
	 *            The view to use as the contents of the Dialog.
	 * @param isBodyBackgroundEnabled
	 *            false to turn off the body background
	 * 
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public AlertDialogBuilder setViewWithBodyBackground(View view, boolean isBodyBackgroundEnabled) {
		params.view = view;
		params.forceInverseBackground = false;
		// This can only switch the body background off. Passing true does not undo an earlier
		// false.
		if (!isBodyBackgroundEnabled) {
			params.useBodyBackground = false;
		}
		return this;
	}
	
	/**
	 * Set a custom view to be the contents of the Dialog, specifying the
	 * spacing to appear around that view.
	 * 
	 * @param view
	 *            The view to use as the contents of the Dialog.
	 * @param viewSpacingLeft
	 *            Spacing between the left edge of the view and the dialog frame
	 * @param viewSpacingTop
	 *            Spacing between the top edge of the view and the dialog frame
	 * @param viewSpacingRight
	 *            Spacing between the right edge of the view and the dialog
	 *            frame
	 * @param viewSpacingBottom
	 *            Spacing between the bottom edge of the view and the dialog
	 *            frame
	 *            
	 * @return This Builder object to allow for chaining of calls to set methods
	 */
	public AlertDialogBuilder setViewWithPadding(View view, int viewSpacingLeft,
			int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
		params.view = view;
		params.forceInverseBackground = true;
		params.viewSpacingLeft = viewSpacingLeft;
		params.viewSpacingTop = viewSpacingTop;
		params.viewSpacingRight = viewSpacingRight;
		params.viewSpacingBottom = viewSpacingBottom;
		return this;
	}
	
	/**
	 * Creates an {@link MyAlertDialog} with the arguments supplied to this builder. It does not
	 * show the dialog. Use {@link #show()} to create and display it at once.
	 */
	public MyAlertDialog create() {
		final MyAlertDialog dialog = new MyAlertDialog(params.context, theme);
		// Params are applied to the controller before the cancel and key settings below.
		params.apply(dialog.alertController);
		dialog.setCancelable(params.cancelable);
		// Set even when null, which clears any previous cancel listener. The key listener, by
		// contrast, is set only when one was given.
		dialog.setOnCancelListener(params.cancelListener);
		if (params.keyListener != null) {
			dialog.setOnKeyListener(params.keyListener);
		}
		
		return dialog;
	}

	/**
	 * Creates an {@link MyAlertDialog} with the arguments supplied to this builder and
	 * shows the dialog.
	 */
	public MyAlertDialog show() {
		final MyAlertDialog dialog = create();
		dialog.show();
		return dialog;
	}
}
