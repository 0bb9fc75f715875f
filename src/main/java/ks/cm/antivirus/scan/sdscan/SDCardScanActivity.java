package ks.cm.antivirus.scan.sdscan;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alterel.security_x86.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.ColorGradual;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.neweng.service.IBindHelper;
import ks.cm.antivirus.neweng.service.IScanEngine;
import ks.cm.antivirus.neweng.service.ScanEngineConnection;
import ks.cm.antivirus.scan.ScanResultItem;
import ks.cm.antivirus.scan.ScanType;
import ks.cm.antivirus.scan.result.ScanListResultAdapter;

/**
 * Scans the files on the SD card through the scan engine and lists the unsafe ones. The engine
 * reports each file to ScanUiCallbackStub, which hands the progress to ScanHandler.
 */
public class SDCardScanActivity extends KsBaseActivity implements View.OnClickListener {

    private static final String TAG = SDCardScanActivity.class.getSimpleName();

    /** Paints the two gradient colours (ScanHandler message 3) on the screen background. */
    final class ScanBackground {
        void applyColors(int topColor, int bottomColor) {
            View root = findViewById(R.id.sdscan_root);
            if (root != null) {
                root.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[] { topColor, bottomColor }));
            }
        }
    }

    // engine
    final Object engineLock = new Object();
    IScanEngine scanEngine;
    final IBinder.DeathRecipient engineDeathRecipient = new BinderDeathRecipient(this);
    private final IBindHelper.IReadyCallBack engineCallback = new ScanServiceConnection(this);
    private ScanEngineConnection engineConnection;
    private final ScanUiCallbackStub scanCallback = new ScanUiCallbackStub(this);

    // progress, handled on the main looper
    final ScanHandler uiHandler = new ScanHandler(this, Looper.getMainLooper());
    Message pendingMessage;
    long lastMessageTime = 0;
    private Timer timer;
    int scanSeconds = 0;
    private ColorGradual colorGradual;
    final ScanBackground scanBackground = new ScanBackground();

    // counters
    int scannedCount = 0;
    int apkCount = 0;
    int markedApkCount = 0;
    int unsafeCount = 0;
    int remainingResultCount = 0;
    /** Suspicious files count as unsafe only when this is set; nothing sets it yet. */
    boolean suspiciousEnabled;
    final List<IApkResult> unsafeResults = new ArrayList<IApkResult>();
    List<IApkResult> reportResults;
    final HashSet<String> handledSignMd5s = new HashSet<String>();

    // report
    long scanStartTime = 0;
    long scanEndTime = 0;
    /** 1 for the first SD card scan on this device, else 0. */
    int firstTime = 0;
    /** 1 once the scan ran to the end (the engine's onPaused), 0 when it was stopped. */
    int finishScan = 0;
    private volatile boolean scanning = false;
    private boolean reported = false;

    // views
    TextView scanTimeText;
    TextView resultTitleText;
    ViewFlipper tipFlipper;
    private TextView scanCountText;
    private TextView scanPathText;
    private ProgressBar progressBar;
    private View scanningLayout;
    private View resultLayout;
    private ListView resultList;
    private TextView stopButton;
    private ScanListResultAdapter resultAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_sdcard_scan);
        scanningLayout = findViewById(R.id.sdscan_scanning_layout);
        resultLayout = findViewById(R.id.sdscan_result_layout);
        scanTimeText = (TextView) findViewById(R.id.sdscan_time);
        scanCountText = (TextView) findViewById(R.id.sdscan_count);
        scanPathText = (TextView) findViewById(R.id.sdscan_path);
        progressBar = (ProgressBar) findViewById(R.id.sdscan_progress);
        tipFlipper = (ViewFlipper) findViewById(R.id.sdscan_tips);
        resultTitleText = (TextView) findViewById(R.id.sdscan_result_title);
        resultList = (ListView) findViewById(R.id.sdscan_result_list);
        stopButton = (TextView) findViewById(R.id.sdscan_stop);
        stopButton.setOnClickListener(this);
        findViewById(R.id.sdscan_back).setOnClickListener(this);

        firstTime = GlobalPref.getInstance().isSdCardScan() ? 0 : 1;

        colorGradual = new ColorGradual(this);
        colorGradual.setRefreshColorCallBack(new ColorRefreshCallback(this));
        colorGradual.start();

        resultAdapter = new ScanListResultAdapter(this, false);
        resultAdapter.setOperateFinishListener(new OperateFinishCallback(this));
        resultList.setAdapter(resultAdapter);

        scanningLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        bindEngine();
    }

    private void bindEngine() {
        engineConnection = new ScanEngineConnection(TAG);
        engineConnection.bind(getApplicationContext(), engineCallback);
    }

    @Override
    protected void onDestroy() {
        uiHandler.removeCallbacksAndMessages(null);
        stopTimer();
        if (scanning) {
            stopScan();
        }
        synchronized (engineLock) {
            if (scanEngine != null) {
                try {
                    scanEngine.registerSdCardCallback(null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        if (engineConnection != null) {
            engineConnection.unbind();
            engineConnection = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sdscan_stop) {
            // Posted so the engine call leaves the click handler (ScanHandler message 7).
            uiHandler.sendEmptyMessage(7);
        } else if (id == R.id.sdscan_back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (scanning) {
            stopScan();
        }
        finish();
    }

    /** The engine is bound (message 6): the clock starts and the engine scans the card. */
    final void startScanAnimation() {
        IScanEngine engine;
        synchronized (engineLock) {
            engine = scanEngine;
        }
        if (engine == null) {
            return;
        }
        scannedCount = 0;
        apkCount = 0;
        markedApkCount = 0;
        unsafeCount = 0;
        unsafeResults.clear();
        scanSeconds = 0;
        finishScan = 0;
        reported = false;
        startTimer();
        try {
            engine.registerSdCardCallback(scanCallback);
            engine.startScan();
        } catch (RemoteException e) {
            e.printStackTrace();
            stopTimer();
        }
    }

    private void startTimer() {
        stopTimer();
        timer = new Timer();
        timer.schedule(new ProgressTimerTask(this), 0, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** Called on a binder thread when the engine starts. */
    final void onScanStarted() {
        scanning = true;
        scanStartTime = System.currentTimeMillis();
    }

    /** Called on a binder thread when the engine stops, once or twice per scan. */
    final void onScanEnded() {
        if (scanning) {
            scanning = false;
            scanEndTime = System.currentTimeMillis();
        }
    }

    /** Message 0: one more file scanned. */
    final void updateScanProgress(IApkResult result, int progress, int count) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        scanCountText.setText(getString(R.string.intl_sdscan_scanned_count, count));
        if (result != null) {
            // getDigest() gives the file's path (getPath() gives its signature).
            scanPathText.setText(result.getDigest());
        }
    }

    /** Stops the engine's scan; the engine then reports the end, which shows the results. */
    final void stopScan() {
        IScanEngine engine;
        synchronized (engineLock) {
            engine = scanEngine;
        }
        stopTimer();
        if (engine != null) {
            try {
                engine.stopScan();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** Message 1: the scan is over. */
    final void showScanResult() {
        stopTimer();
        // finishScan is 1 when the engine reported its natural end (ScanUiCallbackStub.onPaused).
        GlobalPref.getInstance().setSdCardScan(true);
        scanningLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);

        ArrayList<ScanResultItem> items = new ArrayList<ScanResultItem>();
        for (IApkResult result : unsafeResults) {
            ScanResultItem item = new ScanResultItem();
            item.type = ScanType.SCAN_TYPE_VIRUS_SD;
            item.apkResult = result;
            items.add(item);
        }
        remainingResultCount = items.size();
        if (remainingResultCount == 0) {
            resultTitleText.setText(R.string.intl_sdscan_result_safe);
        } else {
            resultTitleText.setText(getString(R.string.intl_sdscan_result_title) + " (" + remainingResultCount + ")");
        }
        resultAdapter.setItems(items);
        resultAdapter.notifyDataSetChanged();
    }

    /** Message 8: each scan is reported once, with every unsafe file. */
    final void reportScanResult() {
        if (reported) {
            return;
        }
        reported = true;
        reportResults = new ArrayList<IApkResult>(unsafeResults);
        new ScanReportThread(this).start();
    }

    /** The list has handled its last result. */
    final void onOperateFinished() {
        remainingResultCount = 0;
        resultTitleText.setText(R.string.intl_sdscan_result_safe);
    }
}
