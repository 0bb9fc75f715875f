package ks.cm.antivirus.junk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.alterel.common.AppInfoUtil;
import com.alterel.junk.DisplayRow;
import com.alterel.junkcleandata.IJunkEventObserver;
import com.alterel.junkcleandata.IScan2JunkWrapper;
import com.alterel.junkcleandata.Scan2JunkWrapperImpl;
import com.alterel.junkinfo.JunkSizeInfo;
import com.alterel.security_x86.R;
import com.drarivik.junk.model.BaseJunkItem;

import java.util.List;

import ks.cm.antivirus.common.ui.TypefacedButton;
import ks.cm.antivirus.common.ui.TypefacedTextView;
import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.result.ScanListResultAdapter$ICleanJunkFinish;

/**
 * The junk clean dialog with the large animated size: two toggles, system (cache) junk and
 * uninstall leftovers, and a clean button. While cleaning, the size counts down as items are
 * cleaned and the progress bar fills.
 */
public class JunkScanResultDialogHelper implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final int CLEAN_SYSTEM_JUNK = 1;
    public static final int CLEAN_UNINSTALL_JUNK = 2;

    private static final int MAX_PROGRESS = 1000;

    long totalSize = 0;
    long remainingSize = 0;
    long systemJunkSize = 0;
    long uninstallJunkSize = 0;
    long scanStartTime = 0;
    int progress = 0;
    boolean cleaning = false;
    boolean cacheRequested = false;
    boolean uninstallRequested = false;

    final Context context;
    final Activity activity;
    final Handler handler;
    final IJunkEventObserver selectedJunk;
    final IScan2JunkWrapper junkScanner = Scan2JunkWrapperImpl.getInstance();
    JunkSizeInfo junkInfo;
    ScanListResultAdapter$ICleanJunkFinish cleanJunkFinishListener;
    ShadowSizeView shadowView;
    ProgressBar progressBar;
    ScanPathAndTipsShowLayout progressTextView;
    ToggleButton systemJunkToggle;
    ToggleButton uninstallJunkToggle;
    ShowDialog dialog;

    private RelativeLayout progressContainer;
    private View maskLayout;
    private TypefacedButton cleanButton;
    private final List<DisplayRow> junkItems = PageShareData.getInstance().getJunkItems();

    public JunkScanResultDialogHelper(final Activity activity) {
        this.activity = activity;
        this.context = activity;
        this.handler = new ScanResultHandler(this);
        this.selectedJunk = new CleanEventObserver();
        this.dialog = createDialog();
    }

    public JunkScanResultDialogHelper(final Activity activity, ScanListResultAdapter$ICleanJunkFinish listener) {
        this(activity);
        this.cleanJunkFinishListener = listener;
    }

    /** Hands the clean events to the handler: 2 for each cleaned item, 4 at the end. */
    private class CleanEventObserver implements IJunkEventObserver {
        @Override
        public void onItemFound(BaseJunkItem item) {
            handler.sendMessage(handler.obtainMessage(2, item));
        }

        @Override
        public void onCleanFinished() {
            handler.sendEmptyMessage(4);
        }
    }

    private ShowDialog createDialog() {
        LayoutInflater inflater = activity.getLayoutInflater();
        if (inflater == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.intl_dialog_junk_scan_result, null);
        if (view == null) {
            return null;
        }
        junkInfo = new JunkSizeInfo(junkItems);
        systemJunkSize = junkInfo.getSystemJunkSize();
        uninstallJunkSize = junkInfo.getUninstallJunkSize();

        shadowView = (ShadowSizeView) view.findViewById(R.id.junk_shadow_size_view);
        shadowView.setSizeChangedCallBack(new ShadowSizeChangeListener(this));
        progressBar = (ProgressBar) view.findViewById(R.id.junk_standard_scan_progress);
        progressTextView = (ScanPathAndTipsShowLayout) view.findViewById(R.id.junk_standard_scanning_path);
        progressContainer = (RelativeLayout) view.findViewById(R.id.junk_progress_container);
        systemJunkToggle = (ToggleButton) view.findViewById(R.id.clean_system_junk_btn);
        uninstallJunkToggle = (ToggleButton) view.findViewById(R.id.clean_uninstall_junk_btn);
        cleanButton = (TypefacedButton) view.findViewById(R.id.dialog_btn_ok);
        maskLayout = view.findViewById(R.id.mask_layout);

        TypefacedTextView systemJunkTv = (TypefacedTextView) view.findViewById(R.id.clean_system_junk_tv);
        systemJunkTv.setText(activity.getString(R.string.intl_scan_junk_cache_junk_prefix, AppInfoUtil.formatSize(systemJunkSize)));
        systemJunkTv.setOnClickListener(this);
        TypefacedTextView uninstallJunkTv = (TypefacedTextView) view.findViewById(R.id.clean_uninstall_junk_tv);
        uninstallJunkTv.setText(activity.getString(R.string.intl_scan_junk_uninstall_left_over_prefix, AppInfoUtil.formatSize(uninstallJunkSize)));
        uninstallJunkTv.setOnClickListener(this);
        view.findViewById(R.id.rl_system_junk).setOnClickListener(this);
        view.findViewById(R.id.rl_uninstall_junk).setOnClickListener(this);

        systemJunkToggle.setChecked(systemJunkSize > 0);
        systemJunkToggle.setOnCheckedChangeListener(this);
        uninstallJunkToggle.setChecked(uninstallJunkSize > 0);
        uninstallJunkToggle.setOnCheckedChangeListener(this);
        if (systemJunkSize == 0) {
            view.findViewById(R.id.mask_layout_system_junk).setVisibility(View.VISIBLE);
        }
        if (uninstallJunkSize == 0) {
            view.findViewById(R.id.mask_layout_uninstall_junk).setVisibility(View.VISIBLE);
        }

        progress = 0;
        progressBar.setMax(MAX_PROGRESS);
        progressBar.setProgress(progress);
        updateSelectedSize();

        view.setOnTouchListener(new DialogTouchListener(this));
        ShowDialog showDialog = new ShowDialog(activity, R.style.dialog, view);
        showDialog.setCanceledOnTouchOutside(true);
        cleanButton.setOnClickListener(new ScanDialogClickListener(this, showDialog));
        return showDialog;
    }

    /** The total to clean is the size of each checked category; the size view shows it. */
    private void updateSelectedSize() {
        totalSize = (systemJunkToggle.isChecked() ? systemJunkSize : 0)
                + (uninstallJunkToggle.isChecked() ? uninstallJunkSize : 0);
        remainingSize = totalSize;
        shadowView.getSizeView().setSize(totalSize);
        cleanButton.setText(activity.getString(R.string.intl_scan_junk_clean_up_btn) + " " + AppInfoUtil.formatSize(totalSize));
    }

    /** The dismiss listener of the dialog. */
    public void setCallback(DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Shows the dialog and cleans at once: mode 1 the system junk, mode 2 the uninstall
     * leftovers.
     */
    public void show(int mode) {
        if (dialog == null) {
            return;
        }
        dialog.show();
        if (mode == CLEAN_SYSTEM_JUNK) {
            cacheRequested = true;
            uninstallJunkToggle.setChecked(false);
            junkScanner.setScanItems(junkInfo.getSystemJunk());
        } else if (mode == CLEAN_UNINSTALL_JUNK) {
            uninstallRequested = true;
            systemJunkToggle.setChecked(false);
            junkScanner.setScanItems(junkInfo.getUninstallJunk());
        } else {
            junkScanner.setScanItems(junkInfo.getAllJunk());
        }
        startCleaning(dialog);
    }

    void startCleaning(ShowDialog dialog) {
        cleaning = true;
        maskLayout.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.VISIBLE);
        progressTextView.setText(context.getString(R.string.intl_scan_junk_cleaning),
                context.getString(systemJunkToggle.isChecked() ? R.string.intl_scan_junk_cache_junk
                        : R.string.intl_scan_junk_uninstall_left_over));
        cleanButton.setEnabled(false);
        scanStartTime = System.currentTimeMillis();
        handler.sendEmptyMessage(1);
    }

    void finishCleaning(Dialog dialog) {
        junkScanner.unregisterObserver(selectedJunk);
        activity.runOnUiThread(new DismissHelperRunnable(this, dialog));
    }

    /** Text for the kind of item being cleaned: cache junk or uninstall leftovers. */
    String getTipText(int type) {
        int res = (type == 3 || type == 6) ? R.string.intl_scan_junk_uninstall_left_over
                : R.string.intl_scan_junk_cache_junk;
        return context.getString(res) + "...";
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!cleaning) {
            updateSelectedSize();
        }
    }

    @Override
    public void onClick(View v) {
        if (cleaning) {
            return;
        }
        int id = v.getId();
        if (id == R.id.clean_system_junk_tv || id == R.id.rl_system_junk) {
            if (systemJunkSize > 0) {
                systemJunkToggle.setChecked(!systemJunkToggle.isChecked());
            }
        } else if (id == R.id.clean_uninstall_junk_tv || id == R.id.rl_uninstall_junk) {
            if (uninstallJunkSize > 0) {
                uninstallJunkToggle.setChecked(!uninstallJunkToggle.isChecked());
            }
        }
    }
}
