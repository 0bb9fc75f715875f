package ks.cm.antivirus.scan.result.v2.items;

import android.app.Activity;

import com.alterel.security_x86.R;

import java.util.ArrayList;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.result.v2.DangerType;
import ks.cm.antivirus.scan.result.v2.ItemStatus;
import ks.cm.antivirus.scan.result.v2.ResultCategory;
import ks.cm.antivirus.scan.result.v2.ScanResult2AdapterCallback;
import ks.cm.antivirus.scan.sms.InboxSmsMessage;

/**
 * Fraud text messages in the inbox. The button deletes them all.
 */
public class CheatSmsItem extends BasicResultItem {

    public CheatSmsItem() {
        super(ResultCategory.PRIVACY, ItemStatus.DEFAULT, DangerType.CHEAT_SMS);
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.intl_scanresult_logo_troj;
    }

    @Override
    protected String getTitle(Activity activity) {
        return activity.getString(R.string.intl_scan_result_type_sms);
    }

    @Override
    public String getLabel() {
        return MobileDubaApplication.getInstance().getString(R.string.intl_scan_result_type_sms);
    }

    @Override
    public String getSubtitle() {
        return String.format(MobileDubaApplication.getInstance().getString(R.string.intl_scan_result_type_sms_total),
                PageShareData.getInstance().getCheatSmsCount());
    }

    @Override
    protected int getActionTextRes() {
        return R.string.intl_scan_result_type_virus_delete;
    }

    @Override
    public void select(Activity activity, ScanResult2AdapterCallback callback) {
        final ArrayList<InboxSmsMessage> messages = PageShareData.getInstance().getCheatSms();
        GlobalPref.getInstance().setCheatSmsHandledMark(GlobalPref.getInstance().getCheatSmsScanMark());
        PageShareData.getInstance().clearCheatSms();
        new Thread("CheatSmsClear") {
            @Override
            public void run() {
                for (InboxSmsMessage sms : messages) {
                    InboxSmsMessage.deleteSms(String.valueOf(sms.getId()));
                }
            }
        }.start();
        resolved();
    }
}
