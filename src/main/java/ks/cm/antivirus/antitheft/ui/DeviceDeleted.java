/*
 * Shows a modal error dialog saying the anti-theft account is in error. When the user taps OK, it
 * closes the dialog, marks the device as not registered in GlobalPref and, if the caller asked for
 * it, opens AntitheftIndexActivity.
 */
package ks.cm.antivirus.antitheft.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.main.ShowDialog;

public class DeviceDeleted {
    /**
     * indexOnclose only decides whether confirming also opens the anti-theft index screen; the
     * registration flag is cleared on every OK tap.
     */
    public static void showAccountErrorDialog(final Context ctx, final boolean indexOnclose) {
        View alertView = LayoutInflater.from(ctx).inflate(
                R.layout.intl_dialog_activate_neterror, null);
        TextView text = (TextView) alertView.findViewById(R.id.content);

        text.setText(R.string.intl_antitheft_account_error);
        final ShowDialog showDialog=new ShowDialog(ctx, R.style.dialog, alertView, false);

        Button btn_ok = (Button) alertView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            // The listener copies the dialog, flag and context into its own fields, so onClick
            // works with the values captured when the dialog was built.
            final ShowDialog dialog = showDialog;
            final boolean  openIndexOnClose=indexOnclose;
            final Context context=ctx;
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                GlobalPref.getInstance().setAntitheftDeviceRegistered(false);
				if(openIndexOnClose){
					IntentUtils.startActivity(context, AntitheftIndexActivity.class);
				}
            }
        });
        showDialog.show();
    }
}
