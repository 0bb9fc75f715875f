package ks.cm.antivirus.scan.url.result.item;

import android.view.View;

import com.drarivik.common.kinfoc.KInfocClient;

import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * A card of the URL scan result screen. reportAction sends what the user did on that screen.
 */
public class UrlScanResultCard {

    private static final String EVENT = "cmsecurity_urlclean_result";

    protected final View view;

    protected UrlScanResultCard(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    /**
     * action: what was done (for example close or back); state: 1 risk left, 2 no risk; page: the
     * screen; button: the button pressed, 0 for none.
     */
    public static void reportAction(int action, int state, int page, int button) {
        String data = "action=" + action + "&state=" + state + "&page=" + page + "&button=" + button;
        KInfocClient.getInstance(MobileDubaApplication.getInstance()).reportData(EVENT, data);
    }
}
