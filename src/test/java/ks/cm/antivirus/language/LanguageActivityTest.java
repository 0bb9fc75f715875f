package ks.cm.antivirus.language;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.widget.*;

import com.alterel.security_x86.R;

import java.util.*;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.SettingMainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

/** The language list that the settings screen opens: a choice is stored and applied. */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {
    private static LanguageActivity open(SettingMainActivity settings) {
        settings.findViewById(R.id.setting_set_language_layout).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(LanguageActivity.class, intent).setup().get();
    }

    @Test
    public void chosenLanguageIsStoredAppliedAndShownInSettings() {
        ActivityController<SettingMainActivity> controller = Robolectric.buildActivity(SettingMainActivity.class).setup();
        SettingMainActivity settings = controller.get();
        LanguageActivity languages = open(settings);
        ListView list = (ListView) languages.findViewById(R.id.mLanguageList);
        assertEquals(27, list.getAdapter().getCount());

        list.performItemClick(null, 8, 8); // pt-BR
        assertTrue(languages.isFinishing());
        GlobalPref pref = GlobalPref.getInstance();
        assertEquals(false, pref.isAutoSetLanguage());
        assertEquals("pt", pref.getLanguageSelected());
        assertEquals("BR", pref.getCountrySelected());
        assertEquals(new Locale("pt", "BR"), RuntimeEnvironment.getApplication().getResources().getConfiguration().locale);
        controller.pause().resume();
        assertEquals(new LocaleInfo(settings, "pt", "BR").getDisplayName(),
                ((TextView) settings.findViewById(R.id.setting_set_language_tip)).getText().toString());

        // The first row follows the system again.
        languages = open(settings);
        ((ListView) languages.findViewById(R.id.mLanguageList)).performItemClick(null, 0, 0);
        assertEquals(true, pref.isAutoSetLanguage());
        assertEquals(Locale.getDefault().getLanguage(),
                RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
    }
}
