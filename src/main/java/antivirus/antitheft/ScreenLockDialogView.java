/*
 * Wraps the views of the lock window's dialog, which the constructor finds once. It offers setters
 * for title, content, button text, style, visibility and click listeners. Each setter skips a view
 * that was not found. Several setters catch exceptions and log them under "ScreenLockWindow", so a
 * failure there does not propagate. showDialog and hideDialog change only the root view's
 * visibility.
 */
package antivirus.antitheft;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;

/**
 * ScreenLockDialogView - 锁屏窗口中的对话框封装
 * 负责对话框按钮样式、可见性、文本内容和点击监听的设置
 */
class ScreenLockDialogView {

    /**
     * Root view of the dialog; its visibility alone decides whether the dialog shows.
     */
    private View remoteDialog;
    private View titleLayout;
    private TextView titleView;
    private Button okButton;
    private Button cancelButton;
    private TextView contentView;
    /**
     * Kept for setTextAppearance when button styles are applied.
     */
    private Context context;

    /** 从布局中查找对话框各控件 */
    public ScreenLockDialogView(Context context, View remoteDialogLayout) {
        this.context = context;
        // The remaining lookups may return null, and each setter checks for that before touching a
        // view.
        this.remoteDialog = remoteDialogLayout.findViewById(R.id.remote_dialog);
        this.remoteDialog.setOnClickListener(new DialogNoopClickListener(this));
        this.titleLayout = remoteDialogLayout.findViewById(R.id.dialog_title_layout);
        this.titleView = (TextView) remoteDialogLayout.findViewById(R.id.dialog_title);
        this.okButton = (Button) remoteDialogLayout.findViewById(R.id.dialog_ok_btn);
        this.cancelButton = (Button) remoteDialogLayout.findViewById(R.id.dialog_cancel_btn);
        this.contentView = (TextView) remoteDialogLayout.findViewById(R.id.dialog_content);
    }

    /**
     * 设置两个按钮的样式：激活样式或取消样式
     */
    public void setButtonStyles(boolean activeOk, boolean activeCancel) {
        // Each button is styled on its own flag. True applies VirusDialogOk2 with the
        // finish-button background; false applies VirusDialogCancel with the close-selector
        // background. For example, setButtonStyles(true, false) makes OK look active and Cancel
        // look plain.
        try {
            if (okButton != null) {
                if (activeOk) {
                    okButton.setTextAppearance(context, R.style.VirusDialogOk2);
                    okButton.setBackgroundResource(R.drawable.intl_antiharass_edit_finish_btn_bg);
                }else{
                    okButton.setTextAppearance(context, R.style.VirusDialogCancel);
                    okButton.setBackgroundResource(R.drawable.intl_scanresult_detail_btn_close_selector);
                }
            }

            if (cancelButton != null) {
                if (activeCancel) {
                    cancelButton.setTextAppearance(context, R.style.VirusDialogOk2);
                    cancelButton.setBackgroundResource(R.drawable.intl_antiharass_edit_finish_btn_bg);
                }else{
                    cancelButton.setTextAppearance(context, R.style.VirusDialogCancel);
                    cancelButton.setBackgroundResource(R.drawable.intl_scanresult_detail_btn_close_selector);
                }
            }
        } catch (Exception e) {
            DebugLog.error("ScreenLockWindow", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 设置两个按钮的可见性
     */
    public void setButtonVisibilities(boolean visible1, boolean visible2) {
        if (okButton != null) {
            // GONE rather than INVISIBLE, so a hidden button takes no layout space.
            okButton.setVisibility(visible1 ? View.VISIBLE : View.GONE);
        }
        if (cancelButton != null) {
            cancelButton.setVisibility(visible2 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置标题栏的可见性
     */
    public void setTitleLayoutVisible(boolean visible) {
        try {
            if (titleLayout != null) {
                titleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            DebugLog.error("ScreenLockWindow", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 设置确认按钮背景
     */
    public void setOkButtonBackground(int iconResId) {
        // This replaces whatever background setButtonStyles applied, so call it afterwards for it
        // to stay.
        if (okButton != null) {
            okButton.setBackgroundResource(iconResId);
        }
    }

    /**
     * 设置确认按钮文本
     */
    public void setOkButtonText(int stringResId) {
        try {
            if (okButton != null) {
                // setText(int) looks up the string resource. A missing ID throws, and the catch
                // below logs it.
                okButton.setText(stringResId);
            }
        } catch (Exception e) {
            DebugLog.error("ScreenLockWindow", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 设置取消按钮文本
     */
    public void setCancelButtonText(int stringResId) {
        try {
            if (cancelButton != null) {
                cancelButton.setText(stringResId);
            }
        } catch (Exception e) {
            DebugLog.error("ScreenLockWindow", e.getMessage());
            e.printStackTrace();
        }
    }

    /** 设置内容文本 */
    public void setContentText(CharSequence text) {
        // Takes any CharSequence, so styled text keeps its spans. setContentSpanned makes the same
        // call with a narrower parameter type.
        if (contentView != null) {
            contentView.setText(text);
        }
    }

    /**
     * 设置 Spanned 类型的内容文本
     */
    public void setContentSpanned(Spanned spanned) {
        if (contentView != null) {
            contentView.setText(spanned);
        }
    }

    /**
     * 以字符串资源ID设置内容文本
     */
    public void setContentTextRes(int stringResId) {
        try {
            if (contentView != null) {
                // Resource-ID variant: a failed lookup is logged instead of propagating.
                contentView.setText(stringResId);
            }
        } catch (Exception e) {
            DebugLog.error("ScreenLockWindow", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 以字符串资源ID设置标题文本
     */
    public void setTitleText(int stringResId) {
        // Exceptions here are printed but, unlike the other catching setters, not sent to
        // DebugLog.
        try {
            if (titleView != null) {
                titleView.setText(stringResId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 显示对话框 */
    public void showDialog() {
        if (remoteDialog != null) {
            // Only visibility changes here; texts, styles and listeners set earlier stay in place
            // across hide and show.
            remoteDialog.setVisibility(View.VISIBLE);
        }
    }

    /** 隐藏对话框 */
    public void hideDialog() {
        if (remoteDialog != null) {
            remoteDialog.setVisibility(View.GONE);
        }
    }

    /** 设置确认按钮监听器 */
    public void setOkClickListener(View.OnClickListener listener) {
        if (okButton != null) {
            // Replaces any earlier listener, so the last caller wins.
            okButton.setOnClickListener(listener);
        }
    }

    /** 设置取消按钮监听器 */
    public void setCancelClickListener(View.OnClickListener listener) {
        if (cancelButton != null) {
            cancelButton.setOnClickListener(listener);
        }
    }
}
