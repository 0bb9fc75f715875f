package antivirus.antitheft;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.alterel.security_x86.R;

/**
 * The component the device administrator rights are granted to (see res/xml/device_admin.xml for
 * the policies it asks for). Giving the rights up shows a warning first.
 */
public class AntitheftAdminReceiver extends DeviceAdminReceiver {

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        return context.getString(R.string.intl_antitheft_dialog_device_administrator_content);
    }
}
