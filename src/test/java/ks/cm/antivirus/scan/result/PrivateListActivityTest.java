package ks.cm.antivirus.scan.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.scan.ScanMainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PrivateListActivityTest {

    /** The SMS list names an app that reads SMS; trusting it there is remembered next time. */
    @Test
    public void smsReaderIsListedAndItsTrustIsRemembered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo reader = new PackageInfo();
        reader.packageName = "com.example.smsreader";
        reader.versionName = "2.0";
        reader.requestedPermissions = new String[] { "android.permission.READ_SMS" };
        reader.applicationInfo = new ApplicationInfo();
        reader.applicationInfo.packageName = reader.packageName;
        shadowOf(app.getPackageManager()).installPackage(reader);

        final PrivateListActivity list = Robolectric.buildActivity(PrivateListActivity.class,
                new Intent(app, PrivateListActivity.class).putExtra(PrivateListActivity.EXTRA_PER_TYPE, 1))
                .setup().get();
        final ListView apps = (ListView) list.findViewById(R.id.permisson_list);
        // Row 0 is the list's header; this app, which asks for SMS too, is listed as well.
        ScanMainActivityTest.idleUntil(() -> apps.getCount() == 3);
        int row = 1;
        while (!reader.packageName.equals(((PackageInfo) apps.getItemAtPosition(row)).packageName)) {
            row++;
        }
        apps.performItemClick(null, row, row);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(PrivateListDetailsActivity.class.getName(), open.getComponent().getClassName());

        PrivateListDetailsActivity details = Robolectric.buildActivity(PrivateListDetailsActivity.class, open)
                .setup().get();
        TextView ask = (TextView) details.findViewById(R.id.details_ask_text);
        details.findViewById(R.id.details_bottom_right).performClick();
        String trusted = ask.getText().toString();
        assertEquals(details.getString(R.string.intl_private_app_details_text3), trusted);

        PrivateListDetailsActivity again = Robolectric.buildActivity(PrivateListDetailsActivity.class, open)
                .setup().get();
        assertEquals(trusted, ((TextView) again.findViewById(R.id.details_ask_text)).getText().toString());

        // Taking the trust back is remembered too.
        again.findViewById(R.id.details_bottom_right).performClick();
        PrivateListDetailsActivity third = Robolectric.buildActivity(PrivateListDetailsActivity.class, open)
                .setup().get();
        assertTrue(!trusted.equals(((TextView) third.findViewById(R.id.details_ask_text)).getText().toString()));
    }

    /** An app whose label is styled text opens its details screen under that name. */
    @Test
    public void appWithAStyledLabelOpensItsDetails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo reader = new PackageInfo();
        reader.packageName = "com.example.styled";
        reader.applicationInfo = new ApplicationInfo();
        reader.applicationInfo.packageName = reader.packageName;
        SpannableString label = new SpannableString("Styled Reader");
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, 0);
        reader.applicationInfo.nonLocalizedLabel = label;
        PrivateListDetailsActivity details = Robolectric.buildActivity(PrivateListDetailsActivity.class,
                new Intent(app, PrivateListDetailsActivity.class).putExtra(PrivateListDetailsActivity.EXTRA_APP, reader))
                .setup().get();
        assertEquals("Styled Reader", ((TextView) details.findViewById(R.id.details_app_name)).getText().toString());
    }

    /** Two SMS readers are listed; once one is uninstalled, the screen's reload drops it. */
    @Test
    public void uninstalledAppLeavesThePrivacyListOnReload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app starts DefendService at launch; it holds the live package receiver.
        Robolectric.buildService(ks.cm.antivirus.defend.DefendService.class).create();
        for (String name : new String[] { "com.example.reader1", "com.example.reader2" }) {
            PackageInfo reader = new PackageInfo();
            reader.packageName = name;
            reader.requestedPermissions = new String[] { "android.permission.READ_SMS" };
            reader.applicationInfo = new ApplicationInfo();
            reader.applicationInfo.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(reader);
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name)));
        }
        ShadowLooper.idleMainLooper();
        final PrivatePermissionActivity screen = Robolectric.buildActivity(PrivatePermissionActivity.class).setup().get();
        ScanMainActivityTest.idleUntil(() -> smsApps(screen).contains("com.example.reader2"));

        shadowOf(app.getPackageManager()).deletePackage("com.example.reader2");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.reader2")));
        ShadowLooper.idleMainLooper();
        // The SMS list tells the screen that an app was uninstalled: it reloads.
        int row = 0;
        while (screen.permissionItems.get(row).type != 1) {
            row++;
        }
        ((ListView) screen.findViewById(R.id.private_list)).performItemClick(null, row, row);
        Intent sms = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(sms, android.app.Activity.RESULT_OK,
                new Intent().putExtra("onactivity_result_intent_data", true));
        ScanMainActivityTest.idleUntil(() -> !smsApps(screen).contains("com.example.reader2"));
        assertTrue(smsApps(screen).contains("com.example.reader1"));
    }

    private static java.util.List<String> smsApps(PrivatePermissionActivity screen) {
        for (int i = 0; screen.permissionItems != null && i < screen.permissionItems.size(); i++) {
            if (screen.permissionItems.get(i).type == 1) {
                return screen.permissionItems.get(i).packageNames;
            }
        }
        return new java.util.ArrayList<String>();
    }
}
