/*
 * Settings screen that lists selectable app languages and applies the one the user taps. onCreate
 * builds the title bar and list, then fills the list with a fixed set of locales whose first entry
 * stands for following the system language. A tap highlights the choice in the adapter.
 * applyLanguage then stores the preference, updates the app locale, tells the background service
 * and account code, and closes the screen.
 */
package ks.cm.antivirus.language;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ks.cm.antivirus.antiharass.adapter.LanguageListAdapter;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.AccountUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.defend.DefendServiceController;
import ks.cm.antivirus.main.GlobalPref;

public class LanguageActivity extends KsBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * Built once in initLanguages; its indices match ListView positions because the list has no
     * header views.
     */
    private List<LocaleInfo> languages = null;
    private ListView languageList = null;
    private LanguageListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before the content view is set, so this call precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.intl_language_layout);

        // The views must exist first because initLanguages attaches its adapter to languageList.
        initViews();
        initLanguages();

    }

    private void initViews() {
        findViewById(R.id.language_title_layout).setBackgroundColor(getResources().getColor(ThemeUtils.getTitleColorRes()));

        LinearLayout left = (LinearLayout) findViewById(R.id.custom_title_layout_left);
        TextView title = (TextView) findViewById(R.id.custom_title_label);

        left.setOnClickListener(this);
        title.setText(getResources().getString(R.string.intl_setting_set_language));

        languageList = (ListView) findViewById(R.id.mLanguageList);
        languageList.setOnItemClickListener(this);
    }

    private void initLanguages() {

        languages = new ArrayList<LocaleInfo>();

        // Index 0 must stay this entry: onItemClick treats position 0 as following the system
        // rather than as a concrete locale.
        LocaleInfo temp = new LocaleInfo(this, "country_default");
        languages.add(temp);

        temp = new LocaleInfo(this, "en");
        languages.add(temp);

        temp = new LocaleInfo(this, "ru");
        languages.add(temp);

        temp = new LocaleInfo(this, "es");
        languages.add(temp);

        temp = new LocaleInfo(this, "it");
        languages.add(temp);

        temp = new LocaleInfo(this, "in");
        languages.add(temp);

        temp = new LocaleInfo(this, "tr");
        languages.add(temp);

        temp = new LocaleInfo(this, "de");
        languages.add(temp);

        // Region-qualified entries carry a country as well as a language, and onItemClick passes
        // that country to the adapter as the current region.
        temp = new LocaleInfo(this, "pt", "BR");
        languages.add(temp);

        temp = new LocaleInfo(this, "fr");
        languages.add(temp);

        temp = new LocaleInfo(this, "vi");
        languages.add(temp);

        temp = new LocaleInfo(this, "ar");
        languages.add(temp);

        temp = new LocaleInfo(this, "th");
        languages.add(temp);

        temp = new LocaleInfo(this, "ja");
        languages.add(temp);

        temp = new LocaleInfo(this, "ko");
        languages.add(temp);

        temp = new LocaleInfo(this, "hu");
        languages.add(temp);

        temp = new LocaleInfo(this, "hr");
        languages.add(temp);

        temp = new LocaleInfo(this, "el");
        languages.add(temp);

        temp = new LocaleInfo(this, "ms");
        languages.add(temp);

        temp = new LocaleInfo(this, "nl");
        languages.add(temp);

        temp = new LocaleInfo(this, "sk");
        languages.add(temp);

        temp = new LocaleInfo(this, "bg");
        languages.add(temp);

        temp = new LocaleInfo(this, "uk");
        languages.add(temp);

        temp = new LocaleInfo(this, "pl");
        languages.add(temp);

        temp = new LocaleInfo(this, "sr");
        languages.add(temp);

        temp = new LocaleInfo(this, "zh", "CN");
        languages.add(temp);

        temp = new LocaleInfo(this, "zh", "TW");
        languages.add(temp);

        if (languages != null) {
            adapter = new LanguageListAdapter(this, languages);
            languageList.setAdapter(adapter);
        }
    }

    @Override
    protected void onResume() {
    	super.onResume();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.custom_title_layout_left:
                finish();
                break;
        }

    }

    /**
     * On the default path the locale argument is ignored and replaced with one built from
     * Locale.getDefault; the stored language and country are cleared to empty and auto-set is
     * switched on. Otherwise auto-set is switched off and the chosen locale is saved. Either way
     * the resulting locale is applied, the service and account code are notified, and the screen
     * finishes.
     */
    private void applyLanguage(LocaleInfo locale, boolean isDefCurrent) {
        if (isDefCurrent) {
            // follow the system locale
            String language = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();

            locale = new LocaleInfo(this, language, country);
            GlobalPref.getInstance().setLanguageSelected("");
            GlobalPref.getInstance().setCountrySelected("");
            GlobalPref.getInstance().setAutoSetLanguage(true);
        } else {
            GlobalPref.getInstance().setAutoSetLanguage(false);
            IntentUtils.saveLanguage(locale);
        }

        IntentUtils.updateLanguage(locale, this);

        // Any failure reaching the remote service, including a null service reference, is
        // swallowed so the language change and finish still happen.
        try {
            DefendServiceController.getInstance().getRemoteService().notifyLanguageChanged();
        } catch (Exception e) {
        }

        AccountUtils.onLanguageChanged();
        finish();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Position 0 gives the adapter sentinel language and region keys so it marks the default row,
     * while other rows give their own codes. For example, tapping the pt-BR row sets language pt
     * and region BR, then applies that locale with auto-set off.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {


        if (languages != null) {
            LocaleInfo info = languages.get(position);
            boolean isDef = false;
            if (adapter != null && info != null) {
                if (position == 0) {
                    adapter.setCurrentLanguage("language_default");
                    adapter.setCurrentRegion("country_default");
                } else {
                    adapter.setCurrentLanguage(info.getLanguage());
                    adapter.setCurrentRegion(info.getCountry());
                }
                adapter.notifyDataSetChanged();
            }

            isDef = (position == 0) ? true : false;
            if (isDef) {
                // Null is passed because the default path builds its own locale from the system
                // settings.
                applyLanguage(null, isDef);
            } else {
                applyLanguage(info, isDef);
            }

        }
    }

}
