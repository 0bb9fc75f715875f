/*
 * Builds and drives a junk-clean result dialog. Construction inflates the dialog view and reads
 * system and uninstall junk totals from the shared junk list. It then wires two toggles whose
 * checked state keeps selectedSize and the clean button text in step; tapping a row or its label
 * flips the matching toggle, which routes through onCheckedChanged. startCleaning locks the UI and
 * hands control to the message handler, and finishCleaning unregisters the scan observer and
 * dismisses the dialog on the UI thread. show, showAndStartCleaning and setOnDismissListener do
 * nothing when the dialog could not be built.
 */
package ks.cm.antivirus.junk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.alterel.common.AppInfoUtil;
import com.alterel.junkcleandata.IJunkEventObserver;
import com.alterel.junkcleandata.IScan2JunkWrapper;
import com.alterel.junkcleandata.Scan2JunkWrapperImpl;
import com.alterel.junk.DisplayRow;
import com.alterel.junkinfo.JunkSizeInfo;
import com.alterel.security_x86.R;

import java.util.List;

import ks.cm.antivirus.common.ui.TypefacedButton;
import ks.cm.antivirus.common.ui.TypefacedTextView;
import ks.cm.antivirus.common.utils.DeviceUtils;
import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.report.AntivirusReporter;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.result.ScanListResultAdapter$ICleanJunkFinish;

public class JunkScanResultDialogV2Helper implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * These values match the modes showAndStartCleaning tests: 1 sets cacheRequested and 2 sets
     * uninstallRequested.
     */
    public static final int CLEAN_SYSTEM_JUNK = 1;
    public static final int CLEAN_UNINSTALL_JUNK = 2;

    public final int kindCacheJunk = 1;
    public final int kindApkJunk = 2;
    public final int kindLeftover = 3;
    public final int kindAdJunk = 4;
    private final int kindOther = 5;

    /**
     * Byte total of the checked categories; it starts as both category sizes summed and moves by
     * one category size on each toggle change.
     */
    long selectedSize = 0;
    long lastSize = 0;
    long systemJunkSize = 0;
    long uninstallJunkSize = 0;
    long scanStartTime = 0;
    /**
     * The progress bar runs on a fixed scale of 1000 units, set as its max in createDialog.
     */
    private final long maxProgressLong = 1000;
    private final int maxProgressInt = 1000;
    private RelativeLayout progressContainer;
    ProgressBar progressBar;
    private View maskLayout;
    private View topBorder;
    int scanProgress;
    boolean cleaning = false;
    boolean pending = false;
    boolean cacheRequested = false;
    boolean uninstallRequested = false;
    IJunkEventObserver junkEventObserver;
    JunkSizeInfo junkInfo;
    /**
     * Shared scanner instance; showAndStartCleaning gives it the junk items before cleaning
     * starts.
     */
    IScan2JunkWrapper junkScanner = Scan2JunkWrapperImpl.getInstance();
    ScanListResultAdapter$ICleanJunkFinish cleanJunkFinishListener;
    TypefacedTextView junkSizeText;
    ScanPathAndTipsShowLayout scanPathLayout;
    ToggleButton systemJunkToggle;
    ToggleButton uninstallJunkToggle;
    private TypefacedButton cleanButton;
    ShowDialog dialog;
    Activity activity;
    Handler handler;
    /**
     * This field initializer reads the shared junk list before the constructor body runs, so
     * createDialog can build JunkSizeInfo from it.
     */
    private List<DisplayRow> junkItems = PageShareData.getInstance().getJunkItems();
    long lastCheckedTime = -1;
    private final long updateInterval = 20;
    
    public JunkScanResultDialogV2Helper (final Activity activity) {
        this.junkEventObserver = new ScanEventObserver(this);
        this.handler = new ScanResultV2Handler(this);
        this.activity = activity;
        // activity must already be assigned here, because createDialog uses it for the inflater,
        // resources and strings.
        this.dialog = createDialog();
    }
    
    public JunkScanResultDialogV2Helper (final Activity activity, ScanListResultAdapter$ICleanJunkFinish listener) {
        this(activity);
        this.cleanJunkFinishListener = listener;
    }
    
    /**
     * Returns null when the inflater or the inflated view is null, which is why the public methods
     * check dialog before use.
     */
    private ShowDialog createDialog () {
        ShowDialog dialog = null;
        LayoutInflater inflater = activity.getLayoutInflater();
        if (inflater != null) {
            View view = inflater.inflate(R.layout.intl_dialog_junk_scan_result_v2, null);
            if (view != null) {
                junkInfo = new JunkSizeInfo(junkItems);
                systemJunkSize = junkInfo.getSystemJunkSize();
                uninstallJunkSize = junkInfo.getUninstallJunkSize();
                
                // Samsung devices get their own title colour in place of the default safe colour.
                int color = activity.getResources().getColor(R.color.intl_backgroud_color_safe);
                if (DeviceUtils.isSamsung()) {
                    color = activity.getResources().getColor(R.color.intl_backgroud_color_samsung_safe);
                }
                
                TypefacedTextView title = (TypefacedTextView)view.findViewById(R.id.display_text);
                title.setTextColor(color);
                
                junkSizeText = (TypefacedTextView)view.findViewById(R.id.tv_junk_size);
                progressBar = (ProgressBar)view.findViewById(R.id.junk_standard_scan_progress);
                scanPathLayout = (ScanPathAndTipsShowLayout)view.findViewById(R.id.junk_standard_scanning_path);
                progressContainer = (RelativeLayout)view.findViewById(R.id.junk_progress_container);
                systemJunkToggle = (ToggleButton)view.findViewById(R.id.clean_system_junk_btn);
                uninstallJunkToggle = (ToggleButton)view.findViewById(R.id.clean_uninstall_junk_btn);
                cleanButton = (TypefacedButton)view.findViewById(R.id.dialog_btn_ok);
                maskLayout = view.findViewById(R.id.mask_layout);
                
                TypefacedTextView systemJunkTv = (TypefacedTextView)view.findViewById(R.id.clean_system_junk_tv);
                systemJunkTv.setText(activity.getString(R.string.intl_scan_junk_cache_junk_prefix, AppInfoUtil.formatSize(systemJunkSize)));
                systemJunkTv.setOnClickListener(this);

                TypefacedTextView uninstallJunkTv = (TypefacedTextView)view.findViewById(R.id.clean_uninstall_junk_tv);
                uninstallJunkTv.setText(activity.getString(R.string.intl_scan_junk_uninstall_left_over_prefix, AppInfoUtil.formatSize(uninstallJunkSize)));
                uninstallJunkTv.setOnClickListener(this);
                
                RelativeLayout rl_system_junk = (RelativeLayout)view.findViewById(R.id.rl_system_junk);
                rl_system_junk.setOnClickListener(this);
                RelativeLayout rl_uninstall_junk = (RelativeLayout)view.findViewById(R.id.rl_uninstall_junk);
                rl_uninstall_junk.setOnClickListener(this);
                
                topBorder = view.findViewById(R.id.btn_top_border);

                // Both toggles are checked before their listeners are attached, so this first
                // check does not change selectedSize; selectedSize is set directly below instead.
                systemJunkToggle.setChecked(true);
                systemJunkToggle.setOnCheckedChangeListener(this);
                uninstallJunkToggle.setChecked(true);
                uninstallJunkToggle.setOnCheckedChangeListener(this);
                
                scanProgress = 0;
                progressBar.setMax(maxProgressInt);
                progressBar.setProgress(scanProgress);
                
                cleaning = false;
                
                selectedSize = systemJunkSize + uninstallJunkSize;
                lastSize = selectedSize;
                cleanButton.setText(activity.getString(R.string.intl_scan_junk_clean_up_btn) + " " + AppInfoUtil.formatSize(selectedSize));
                junkSizeText.setText(AppInfoUtil.formatSize(selectedSize));
                // An empty category is masked and unchecked. The listener is attached by now, so
                // onCheckedChanged fires, subtracts 0 and restyles the button; if both sizes are
                // 0, the button shows the leave-it-for-next-time text.
                if (systemJunkSize == 0) {
                    view.findViewById(R.id.mask_layout_system_junk).setVisibility(View.VISIBLE);
                    systemJunkToggle.setChecked(false);
                    systemJunkTv.setTextColor(activity.getResources().getColor(R.color.intl_junk_scan_text_disable));
                }
                if (uninstallJunkSize == 0) {
                    view.findViewById(R.id.mask_layout_uninstall_junk).setVisibility(View.VISIBLE);
                    uninstallJunkToggle.setChecked(false);
                    uninstallJunkTv.setTextColor(activity.getResources().getColor(R.color.intl_junk_scan_text_disable));
                }

                dialog = new ShowDialog(activity, R.style.dialog, view);
                // The cancel and key listeners receive the dialog so they can act on this helper
                // and that dialog together.
                dialog.setCanceledOnTouchOutside(true);
                dialog.setOnCancelListener(new DialogCancelListener(this, dialog));
                dialog.setOnKeyListener(new DialogKeyListener(this, dialog));
                cleanButton.setOnClickListener(new ScanDialogV2ClickListener(this, dialog));
            }
        }
        return dialog;
    }

    /**
     * Marks cleaning as started and shows the mask and progress area, so the toggles beneath are
     * covered while cleaning runs.
     */
    void startCleaning(ShowDialog dialog) {
        cleaning = true;
        maskLayout.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.VISIBLE);
        // The status line names cache junk when the system toggle is checked, and leftovers
        // otherwise.
        if (systemJunkToggle.isChecked()) {
            scanPathLayout.setText(activity.getString(R.string.intl_scan_junk_cleaning), activity.getString(R.string.intl_scan_junk_cache_junk));
        } else {
            scanPathLayout.setText(activity.getString(R.string.intl_scan_junk_cleaning), activity.getString(R.string.intl_scan_junk_uninstall_left_over));
        }
        // Disabling the clean button stops a second tap from starting cleaning again.
        cleanButton.setEnabled(false);

        pending = false;
        
        // The start time is recorded before message 1 is posted, so the handler can measure
        // elapsed time from it.
        scanStartTime = System.currentTimeMillis();
        handler.sendEmptyMessage(1);
    }
    
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if(dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    public void show () {
        if (dialog != null) {
            // Reports the system junk size each time the dialog is shown through this method;
            // showAndStartCleaning does not report.
            AntivirusReporter.getInstance().report((byte)1, (byte)5, 0L, (byte)1, junkInfo.getSystemJunkSize());
            dialog.show();
        }
    }

    public void showAndStartCleaning(int mode) {
        if (dialog != null) {
            dialog.show();
            if (mode == 1) {
                cacheRequested = true;
            } else if (mode == 2) {
                uninstallRequested = true;
            }
            // The scanner receives the items before startCleaning posts the first handler message.
            junkScanner.setScanItems(junkInfo.getItems());
            startCleaning(dialog);
        }
    }
    
    /**
     * runOnUiThread makes the dismissal run on the UI thread, whichever thread calls this method.
     */
    void finishCleaning(Dialog dialog) {
        junkScanner.unregisterObserver(junkEventObserver);
        activity.runOnUiThread(new DismissDialogRunnable(this, dialog));
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Example: with system 300 MB and uninstall 50 MB, both checked gives 350 MB; unchecking
        // uninstall gives 300 MB, and then unchecking system gives 0.
        switch (buttonView.getId()) {
        
            case R.id.clean_system_junk_btn:
                if (isChecked) {
                    selectedSize += systemJunkSize;
                } else {
                    selectedSize -= systemJunkSize;
                }
                // lastSize follows every change, so it always equals selectedSize after a toggle.
                lastSize = selectedSize;
                break;
                
            case R.id.clean_uninstall_junk_btn:
                if (isChecked) {
                    selectedSize += uninstallJunkSize;
                } else {
                    selectedSize -= uninstallJunkSize;
                }
                lastSize = selectedSize;
                break;
        }
        
        int bgId;
        int textColor;
        String text;
        // When nothing is selected, the button switches to the ok style, shows the top border and
        // offers to leave the junk for next time instead of a size.
        if (0L == selectedSize) {
            bgId = R.drawable.intl_scanresult_item_ok_btn;
            topBorder.setVisibility(View.VISIBLE);
            textColor = Color.parseColor("#01a357");
            text = activity.getString(R.string.intl_scan_junk_leave_it_for_the_next_time);
        } else {
            bgId = R.drawable.intl_scanresult_item_dialog_ok_btn;
            topBorder.setVisibility(View.INVISIBLE);
            textColor = activity.getResources().getColor(R.color.white);
            text = activity.getString(R.string.intl_scan_junk_clean_up_btn) + " " + AppInfoUtil.formatSize(selectedSize);
        }
        cleanButton.setBackgroundResource(bgId);
        cleanButton.setTextColor(textColor);
        cleanButton.setText(text);
    }
    
    @Override
    public void onClick(View v) {
        // Tapping a category label or its whole row flips the toggle, which in turn updates sizes
        // through onCheckedChanged.
        switch (v.getId()) {
        
        case R.id.clean_system_junk_tv:
        case R.id.rl_system_junk:
            if(systemJunkToggle.isChecked()) {
                systemJunkToggle.setChecked(false);
            } else {
                systemJunkToggle.setChecked(true);
            }
            break;

        case R.id.clean_uninstall_junk_tv:
        case R.id.rl_uninstall_junk:
            if(uninstallJunkToggle.isChecked()) {
                uninstallJunkToggle.setChecked(false);
            } else {
                uninstallJunkToggle.setChecked(true);
            }
            break;
        }
    }
    
    /**
     * Types 1, 2 and 4 map to the cache junk label, and 3 and 6 map to leftovers. Any other type
     * falls back to cache junk. The result always ends in "...", so type 6 yields the leftover
     * label followed by "...".
     */
    public String getJunkTypeText(int type) {
        String text = "";
        switch (type) {
            case 1:
            case 2:
            case 4:
                text = activity.getString(R.string.intl_scan_junk_cache_junk);
                break;

            case 3:
            case 6:
                text = activity.getString(R.string.intl_scan_junk_uninstall_left_over);
                break;

            default:
                text = activity.getString(R.string.intl_scan_junk_cache_junk);
                break;
        }
        
        return text + "...";
    }

}
