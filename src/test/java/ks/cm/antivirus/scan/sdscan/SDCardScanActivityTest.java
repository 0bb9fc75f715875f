package ks.cm.antivirus.scan.sdscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import jdk.security.jarsigner.JarSigner;

import ks.cm.antivirus.scan.ScanMainActivityTest;
import ks.cm.antivirus.watcher.ScanReceiverTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SDCardScanActivityTest {

    /** A PKCS12 key store (password "android") holding the test's EC signing key "sd", made with keytool. */
    private static final String SIGNER = "MIID2AIBAzCCA4IGCSqGSIb3DQEHAaCCA3MEggNvMIIDazCCASIGCSqGSIb3DQEHAaCCARMEggEPMIIBCzCCAQcGCyqGSIb3DQEM"
            + "CgECoIG9MIG6MGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBQ9ag5wQg+FNLGMnmdWPOiPw5VHdwICJxACASAwDAYIKoZI"
            + "hvcNAgkFADAdBglghkgBZQMEASoEEOAG7LRkak0GJHaXnb7veTkEUKC6j+qFyINPSnqNnZDu18xWRj57Xei9FwPiajXVmnLE10c0"
            + "0EEyCFmZ8NJrJn2fedPcYoEEFmZUQAse7UzlKfHKSCHu7c6lnFJj17v7ZL+6MTgwEwYJKoZIhvcNAQkUMQYeBABzAGQwIQYJKoZI"
            + "hvcNAQkVMRQEElRpbWUgMTc5NzQwNDI1MDI0OTCCAkEGCSqGSIb3DQEHBqCCAjIwggIuAgEAMIICJwYJKoZIhvcNAQcBMGYGCSqG"
            + "SIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBQlQXf75WcKsCO/juKR9zD9UBWQyAICJxACASAwDAYIKoZIhvcNAgkFADAdBglghkgB"
            + "ZQMEASoEEHcL/qsUlwbePWChCwonmzKAggGw/vXQDn/KxrJnjcHQY5l/MlHa+ordjqaGeAPsa7Xv2vwS+MAQfp9LEmT10vyXISrc"
            + "MFvwLjgYmr6S3gk6gd/nfy60EQEaUwt+Gl81Ne+S/UBMutOsQz1GTCe6bak9dNAhpn0yRivMnELTmeI60zUHEjHJLMikOoZSbNtq"
            + "3UnpgGRwkx3IG/NDSNXv1UftsOneKnJmSO4BuZ6Ro//oABQbiVcUZ8DgYeIEoRYktoVDd/JBh2GKFuFqiJ+ppzaVlscxfJtz1HSp"
            + "4Bl3B8X3m6YRn7wZ+Xywr1TOjpl2nA70a1Y4cr/doZPF/DYaZzqfLBNFWabsPU0n3lWLJDkTTPG6kCk2s69haIFoPqoAdP4Gh6QX"
            + "kYIa+rTSyJAszHfwIrMJpDbkDsS7zhYv4pD/w+2sdgTlpaom1cCLiTUF7a4EHOyVnjqE8xExMRdJXAjJ2lGSOIqAyqQqB0NQiRVf"
            + "KuRYv7J4oxIe6WRKZUMra+56G0+Km2qFc1U/Ee1uyrvntO3v6+3PE1STFTVbuDvZX0iyKfLNpZcLWr8LZrXAooxazAu5pxPq57Kq"
            + "Mip764dVYHzDME0wMTANBglghkgBZQMEAgEFAAQgeKhu4aNC2hTZXTD4HKuT3WjZ8hXBQ5gmsmWsSSXM9y8EFE0zS1XgKzOarr7X"
            + "c+SiYm4hDDVzAgInEA==";

    /** An apk as a card holds it: a zip with a manifest, signed by the test key. */
    private static File signedApk(File dir, String name) throws Exception {
        File unsigned = new File(dir, name + ".zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(unsigned))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(name.getBytes("UTF-8"));
            zip.closeEntry();
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new java.io.ByteArrayInputStream(java.util.Base64.getDecoder().decode(SIGNER)), "android".toCharArray());
        PrivateKey key = (PrivateKey) keys.getKey("sd", "android".toCharArray());
        JarSigner signer = new JarSigner.Builder(key, CertificateFactory.getInstance("X.509")
                .generateCertPath(Arrays.asList(keys.getCertificateChain("sd")))).build();
        File apk = new File(dir, name);
        try (ZipFile in = new ZipFile(unsigned); FileOutputStream out = new FileOutputStream(apk)) {
            signer.sign(in, out);
        }
        unsigned.delete();
        return apk;
    }

    /** The card's scan ends by itself in a result that lists the cloud's virus; Delete removes the file. */
    @Test
    public void scanEndsOnItsOwnListingTheFlaggedApkWhichDeleteRemoves() throws Exception {
        HttpServer cloud = ScanReceiverTest.startEvilCloud();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            File card = Environment.getExternalStorageDirectory();
            card.mkdirs();
            File evil = signedApk(card, "evil.apk");
            signedApk(card, "game.apk");
            try (FileOutputStream notes = new FileOutputStream(new File(card, "notes.txt"))) {
                notes.write("shopping list".getBytes("UTF-8"));
            }
            ScanMainActivityTest.makeScanServiceBindable();

            final SDCardScanActivity sd = Robolectric.buildActivity(SDCardScanActivity.class).setup().get();
            ScanMainActivityTest.idleUntil(() -> sd.findViewById(R.id.sdscan_result_layout).isShown());
            assertEquals(1, sd.finishScan);
            assertTrue(((TextView) sd.findViewById(R.id.sdscan_time)).getText().toString().matches("\\d\\d:\\d\\d"));
            ListView list = (ListView) sd.findViewById(R.id.sdscan_result_list);
            assertEquals(1, list.getAdapter().getCount());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals("evil.apk", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
            list.getChildAt(0).findViewById(R.id.operator_group).performClick();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertFalse(evil.exists());
            assertTrue(new File(card, "game.apk").exists());
        } finally {
            cloud.stop(0);
        }
    }

    /** Once a scan has shown its result, the next visit is no longer reported as the first. */
    @Test
    public void visitAfterAFinishedScanIsNotReportedAsTheFirst() {
        SDCardScanActivity first = Robolectric.buildActivity(SDCardScanActivity.class).create().get();
        first.showScanResult();
        assertEquals(0, Robolectric.buildActivity(SDCardScanActivity.class).create().get().firstTime);
    }
}
