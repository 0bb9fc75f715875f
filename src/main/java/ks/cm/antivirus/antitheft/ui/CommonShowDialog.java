package ks.cm.antivirus.antitheft.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security_x86.R;

/**
 * The app's common dialog, on layout intl_dialog_common: a title bar with an icon and a close
 * button, a message or custom content, and a positive and a negative button. The negative button
 * shows once it has a text or a listener; until it has a listener, both buttons dismiss the dialog.
 * The two flags that the button and header setters take are: first, whether the part shows (or, for
 * the button styles, whether the positive button is highlighted), second, whether the negative one
 * is highlighted.
 */
public class CommonShowDialog extends Dialog {
    private final View root;
    private final TextView titleView;
    private final View titleLayout;
    private final ImageView iconView;
    private final TextView contentView;
    private final FrameLayout customPanel;
    private final Button positiveButton;
    private final Button negativeButton;
    private final View closeButton;
    private View customView;
    private boolean negativeShown;
    private boolean singleButton;
    private boolean autoDismiss = true;

    public CommonShowDialog(Context context, int theme, View content) {
        super(context, theme);
        root = content;
        setContentView(content);
        titleLayout = content.findViewById(R.id.dialog_title_layout);
        titleView = (TextView) content.findViewById(R.id.dialog_title);
        iconView = (ImageView) content.findViewById(R.id.dialog_icon);
        contentView = (TextView) content.findViewById(R.id.dialog_content);
        customPanel = (FrameLayout) content.findViewById(R.id.dialog_custom);
        positiveButton = (Button) content.findViewById(R.id.dialog_btn_ok);
        negativeButton = (Button) content.findViewById(R.id.dialog_btn_cancel);
        closeButton = content.findViewById(R.id.dialog_close);
    }

    private CommonShowDialog(Context context) {
        super(context, R.style.dialog);
        root = LayoutInflater.from(context).inflate(R.layout.intl_dialog_common, null);
        setContentView(root);
        titleLayout = root.findViewById(R.id.dialog_title_layout);
        titleView = (TextView) root.findViewById(R.id.dialog_title);
        iconView = (ImageView) root.findViewById(R.id.dialog_icon);
        contentView = (TextView) root.findViewById(R.id.dialog_content);
        customPanel = (FrameLayout) root.findViewById(R.id.dialog_custom);
        positiveButton = (Button) root.findViewById(R.id.dialog_btn_ok);
        negativeButton = (Button) root.findViewById(R.id.dialog_btn_cancel);
        closeButton = root.findViewById(R.id.dialog_close);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        positiveButton.setOnClickListener(dismiss);
        negativeButton.setOnClickListener(dismiss);
        closeButton.setOnClickListener(dismiss);
        refreshButtons();
    }

    public static CommonShowDialog create(Context context) {
        return new CommonShowDialog(context);
    }

    /** A common dialog whose content is the given layout. */
    public static CommonShowDialog create(Context context, int layoutId) {
        CommonShowDialog dialog = new CommonShowDialog(context);
        dialog.setCustomView(LayoutInflater.from(context).inflate(layoutId, null));
        return dialog;
    }

    public static CommonShowDialog createWithLayout(Context context, int layoutId) {
        return create(context, layoutId);
    }

    /** The custom content view, or the dialog's own view when it has none. */
    public View getContentView() {
        return customView != null ? customView : root;
    }

    // ---- title ----

    public void setTitleText(int resId) {
        setTitleText(getContext().getString(resId));
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
        setTitleVisible(true, false);
    }

    /** A title given the platform's way shows in the dialog's own title bar. */
    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title);
    }

    public void setDialogTitle(int resId) {
        setTitleText(resId);
    }

    public void hideTitle() {
        setTitleVisible(false, false);
    }

    public void setTitleVisible(boolean visible, boolean highlighted) {
        View header = titleLayout != null ? titleLayout : titleView;
        header.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (highlighted) {
            header.setBackgroundResource(R.color.intl_backgroud_color_danger);
        }
    }

    /** Colours the title bar with a colour value (not a resource id). */
    public void setTitleBarColor(int color) {
        View header = titleLayout != null ? titleLayout : titleView;
        header.setBackgroundColor(color);
    }

    public void setTitleBackgroundColor(int color) {
        setTitleBarColor(color);
    }

    public void setHeaderColor(int color) {
        setTitleBarColor(color);
    }

    public void setBackgroundColor(int color) {
        setTitleBarColor(color);
    }

    /** Space above the dialog's content, in pixels. */
    public void setTopPadding(int px) {
        root.setPadding(root.getPaddingLeft(), px, root.getPaddingRight(), root.getPaddingBottom());
    }

    /** The message area is at least this high, in pixels. */
    public void setContentMinHeight(int px) {
        contentView.setMinHeight(px);
    }

    public void setHeaderOptions(boolean visible, boolean highlighted) {
        setTitleVisible(visible, highlighted);
    }

    public void setTitleOptions(boolean visible, boolean highlighted) {
        setTitleVisible(visible, highlighted);
    }

    public void setTitleIcon(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(View.VISIBLE);
    }

    public void setHeadIcon(int resId) {
        setTitleIcon(resId);
    }

    public void setIconBitmap(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
        iconView.setVisibility(View.VISIBLE);
    }

    public void setHeadPhoto(Bitmap bitmap) {
        setIconBitmap(bitmap);
    }

    /** Side, in pixels, of the icon in the title bar. */
    public int getIconSize() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.intl_dialog_icon_size);
    }

    public int getPhotoSize() {
        return getIconSize();
    }

    // ---- message ----

    public void setContentText(int resId) {
        setContentText(getContext().getText(resId));
    }

    public void setContentText(CharSequence text) {
        contentView.setText(text);
        contentView.setVisibility(View.VISIBLE);
    }

    public void setContentRes(int resId) {
        setContentText(resId);
    }

    public void setMessage(int resId) {
        setContentText(resId);
    }

    public void setMessage(CharSequence text) {
        setContentText(text);
    }

    public void setMessageText(int resId) {
        setContentText(resId);
    }

    public void setMessageText(CharSequence text) {
        setContentText(text);
    }

    public void setMessageRes(int resId) {
        setContentText(resId);
    }

    public void setContent(Spanned text) {
        setContentText(text);
    }

    public void setStyledMessage(Spanned text) {
        setContentText(text);
    }

    public void setCustomMessage(Spanned text) {
        setContentText(text);
    }

    public void setContentVisible(boolean visible) {
        contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** First flag: the message is centred; second: it is highlighted. */
    public void setContentStyle(boolean centered, boolean highlighted) {
        contentView.setGravity(centered ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        if (highlighted) {
            contentView.setTextColor(getContext().getResources().getColor(R.color.intl_backgroud_color_danger));
        }
    }

    // ---- custom content ----

    public void setCustomView(View view) {
        customPanel.removeAllViews();
        customView = view;
        if (view != null) {
            customPanel.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setCustomViewVisible(view != null);
    }

    public void setContentLayout(View view) {
        setCustomView(view);
    }

    /**
     * Once the dialog is built, the view is its custom content, as with setCustomView; the
     * constructors' own calls (customPanel still null) set the dialog's root.
     */
    @Override
    public void setContentView(View view) {
        if (customPanel != null) {
            setCustomView(view);
        } else {
            super.setContentView(view);
        }
    }

    /** Shows only the custom content in place of the message. */
    public void useCustomLayout() {
        contentView.setVisibility(View.GONE);
        setCustomViewVisible(true);
    }

    public void setCustomViewVisible(boolean visible) {
        customPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // ---- positive button ----

    public void setPositiveButtonText(int resId) {
        positiveButton.setText(resId);
    }

    public void setPositiveText(int resId) {
        setPositiveButtonText(resId);
    }

    public void setPrimaryButtonText(int resId) {
        setPositiveButtonText(resId);
    }

    public void setButtonText(int resId) {
        setPositiveButtonText(resId);
    }

    public void setRightButtonText(int resId) {
        setPositiveButtonText(resId);
    }

    public void setRightButton(int resId) {
        setPositiveButtonText(resId);
    }

    public void setPositiveButtonBackground(int resId) {
        positiveButton.setBackgroundResource(resId);
    }

    public void setPositiveBackground(int resId) {
        setPositiveButtonBackground(resId);
    }

    public void setButtonBackground(int resId) {
        setPositiveButtonBackground(resId);
    }

    public void setPositiveButtonListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        setPositiveButtonListener(listener);
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        setPositiveButtonListener(listener);
    }

    public void setPrimaryButtonListener(View.OnClickListener listener) {
        setPositiveButtonListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        setPositiveButtonListener(listener);
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        setPositiveButtonListener(listener);
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        setPositiveButtonListener(listener);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        setPositiveButtonListener(listener);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        setPositiveButtonListener(listener);
    }

    // ---- negative button ----

    public void setNegativeButtonText(int resId) {
        negativeButton.setText(resId);
        showNegative();
    }

    public void setSecondaryButtonText(int resId) {
        setNegativeButtonText(resId);
    }

    public void setLeftButtonText(int resId) {
        setNegativeButtonText(resId);
    }

    public void setLeftButton(int resId) {
        setNegativeButtonText(resId);
    }

    public void setNegativeButtonListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
        showNegative();
    }

    public void setNegativeListener(View.OnClickListener listener) {
        setNegativeButtonListener(listener);
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        setNegativeButtonListener(listener);
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        setNegativeButtonListener(listener);
    }

    public void setLeftButtonClickListener(View.OnClickListener listener) {
        setNegativeButtonListener(listener);
    }

    public void setSecondaryButtonListener(View.OnClickListener listener) {
        setNegativeButtonListener(listener);
    }

    private void showNegative() {
        negativeShown = true;
        refreshButtons();
    }

    // ---- buttons ----

    /** First flag: the buttons show; second: only the positive one does. */
    public void setButtonsVisible(boolean visible, boolean positiveOnly) {
        positiveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        negativeButton.setVisibility(visible && negativeShown && !positiveOnly && !singleButton ? View.VISIBLE : View.GONE);
    }

    public void setButtonVisibility(boolean visible, boolean positiveOnly) {
        setButtonsVisible(visible, positiveOnly);
    }

    public void setButtonOptions(boolean visible, boolean positiveOnly) {
        setButtonsVisible(visible, positiveOnly);
    }

    /** First flag: the negative button shows; second: it is highlighted. */
    public void setShowNegativeButton(boolean show, boolean highlighted) {
        negativeShown = show;
        refreshButtons();
        setButtonsHighlighted(!highlighted, highlighted);
    }

    public void showTwoButtons(boolean show, boolean highlighted) {
        setShowNegativeButton(show, highlighted);
    }

    /** First flag: only the positive button shows; second: it is highlighted. */
    public void setSingleButtonMode(boolean single, boolean highlighted) {
        singleButton = single;
        refreshButtons();
        if (highlighted) {
            setButtonsHighlighted(true, false);
        }
    }

    public void showOneButton(boolean single, boolean highlighted) {
        setSingleButtonMode(single, highlighted);
    }

    /** Which of the two buttons carries the highlighted background. */
    public void setButtonsHighlighted(boolean positive, boolean negative) {
        positiveButton.setBackgroundResource(positive ? R.drawable.btn_submit_bg : R.drawable.intl_button_normal_bg);
        negativeButton.setBackgroundResource(negative ? R.drawable.btn_submit_bg : R.drawable.intl_button_normal_bg);
    }

    public void setButtonStyle(boolean positive, boolean negative) {
        setButtonsHighlighted(positive, negative);
    }

    public void setButtonHighlight(boolean positive, boolean negative) {
        setButtonsHighlighted(positive, negative);
    }

    public void setButtonsEnabled(boolean positive, boolean negative) {
        positiveButton.setEnabled(positive);
        negativeButton.setEnabled(negative);
    }

    public void setPositiveButtonEnabled(boolean enabled, boolean negativeEnabled) {
        setButtonsEnabled(enabled, negativeEnabled);
    }

    public void setPositiveButtonState(boolean enabled, boolean negativeEnabled) {
        setButtonsEnabled(enabled, negativeEnabled);
    }

    public void setNegativeButtonState(boolean enabled, boolean positiveEnabled) {
        setButtonsEnabled(positiveEnabled, enabled);
    }

    public void disableButtons() {
        setButtonsEnabled(false, false);
    }

    /** Shows the negative button when it is wanted and the dialog is not in single button mode. */
    public void refreshButtons() {
        negativeButton.setVisibility(negativeShown && !singleButton ? View.VISIBLE : View.GONE);
    }

    /** Lays the dialog out as its settings ask before it shows. */
    public void applyStyle() {
        refreshButtons();
        setCanceledOnTouchOutside(autoDismiss);
    }

    public void prepare() {
        applyStyle();
    }

    // ---- closing ----

    public void hideCloseButton() {
        setShowCloseIcon(false);
    }

    public void setShowCloseIcon(boolean show) {
        closeButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setClosable(boolean closable) {
        setShowCloseIcon(closable);
    }

    public void setDismissible(boolean dismissible) {
        autoDismiss = dismissible;
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }

    public void setOutsideCancelable(boolean cancelable) {
        autoDismiss = cancelable;
        setCanceledOnTouchOutside(cancelable);
    }

    /** Whether a touch outside the dialog dismisses it. */
    public void setAutoDismiss(boolean dismiss) {
        autoDismiss = dismiss;
        setCanceledOnTouchOutside(dismiss);
    }
}
