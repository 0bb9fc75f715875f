package ks.cm.antivirus.exam;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.Arrays;
import java.util.HashSet;

import ks.cm.antivirus.apkscan.ScanListManager;
import ks.cm.antivirus.neweng.ApkResultImpl;
import ks.cm.antivirus.neweng.DataImpl;
import ks.cm.antivirus.neweng.service.ScanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanBinderTest {

    private static ApkResultImpl virus(String pkg) {
        ApkResultImpl result = new ApkResultImpl();
        result.packageName = pkg;
        result.virusData = new DataImpl.VirusDataImpl();
        result.virusData.virusName = "Test.Evil";
        return result;
    }

    /** A background rescan that starts while the main scan runs keeps what the main scan found. */
    @Test
    public void aBackgroundRescanKeepsTheVirusesTheMainScanFound() {
        ScanService service = Robolectric.buildService(ScanService.class).create().get();
        ScanBinder binder = (ScanBinder) service.onBind(
                new Intent("ks.cm.antivirus_x86.watcher.ACTION_EXAM.SECURITY"));
        binder.apkScanCallback.onResult(virus("com.example.evil.one"));
        new SecondaryScanForwarder(binder).onProgress(3);
        binder.apkScanCallback.onResult(virus("com.example.evil.two"));
        binder.apkScanCallback.onStarted();
        assertEquals(new HashSet<String>(Arrays.asList("com.example.evil.one", "com.example.evil.two")),
                ScanListManager.getInstance().copyVirusNames());
    }
}
