package ks.cm.antivirus.main;

import com.alterel.cleancloud.CloudCallbackAdapter;

import java.util.Locale;

import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.language.LocaleInfo;

/**
 * What the cloud cleaning engine asks of the app: the language and region to query in.
 */
class AppCallbacks extends CloudCallbackAdapter {

    private LocaleInfo locale() {
        MobileDubaApplication app = MobileDubaApplication.getInstance();
        return app == null ? null : IntentUtils.getLocaleInfo(app);
    }

    @Override
    public String getLanguage() {
        LocaleInfo info = locale();
        String lang = info == null ? Locale.getDefault().getLanguage() : info.getLanguage();
        return lang == null || lang.length() == 0 ? "en" : lang;
    }

    @Override
    public String getRegion() {
        LocaleInfo info = locale();
        String country = info == null ? Locale.getDefault().getCountry() : info.getCountry();
        return country == null ? "" : country;
    }
}
