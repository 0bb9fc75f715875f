/*
 * Represents a theme offered by the server, assembled in two steps. The constructor takes the
 * theme-list key as the title and reads version and minimum app version from its JSON entry, which
 * ThemeUtils.shouldUpdateTheme compares against installed themes. Only if that check passes does
 * ThemeListUpdater download the theme's XML and call parseXml. parseXml fills package name,
 * thumbnail, order and per-locale names, may overwrite the JSON versions, and then looks up the
 * install time.
 */
package ks.cm.antivirus.applock.theme;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import ks.cm.antivirus.applock.theme.interfaces.ITheme;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.main.MobileDubaApplication;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class RemoteTheme implements ITheme {
    
    private String packageName;
    final ThemeCloudManager host;
    private String thumbnailUrl;
    private String version;
    private String cmsVersion;
    private int order;
    private HashMap<String, String> localeNames;
    private String themeId;
    private long installTime;

    public RemoteTheme(ThemeCloudManager host, String title, JSONObject jLoadedTak) {
        this.host = host;
        // Default order used when the XML has no order entry.
        this.order = 10000;
        this.installTime = 0;
        this.localeNames = new HashMap<String, String>();

        themeId = title;
        loadVersions(jLoadedTak);
    }

    public void loadVersions(JSONObject jLoadedTak) {
        try {
            // getString throws when a key is missing, so a missing version also leaves cmsVersion
            // unread and null.
            version = jLoadedTak.getString(KEY_VERSION);
            cmsVersion = jLoadedTak.getString(KEY_CMS_VERSION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseXml(String xml) throws IOException, ParserConfigurationException, SAXException {
        // Encoded with the platform default charset; a null xml, as when the download failed,
        // throws here and aborts the caller's run.
        ByteArrayInputStream sb = new ByteArrayInputStream(xml.getBytes());
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // Rejecting DOCTYPE declarations stops the downloaded document from declaring entities
            // that the parser would expand.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // Parser without this feature: at least leave entity references unexpanded
            dbf.setExpandEntityReferences(false);
        }
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(sb);
        Element resources = doc.getDocumentElement();
        // Collects String elements at any depth under the root, in document order.
        NodeList childs = resources.getElementsByTagName(TAG_STRING);
        int count = childs.getLength();
        for (int i = 0; i < count; i++) {
            Node child = childs.item(i);
            NamedNodeMap attrs = child.getAttributes();
            // An empty element has no first child and throws here, ending the parse.
            String value = child.getFirstChild().getTextContent();
            // A String element without a name attribute throws here, since getNamedItem gives
            // null.
            String name = attrs.getNamedItem(KEY_NAME).getNodeValue();
            // Later duplicates win, since each match simply overwrites the field.
            if (PKG_NAME.equals(name)) {
                packageName = value;
            } else if (THUMBNAIL.equals(name)) {
                thumbnailUrl = value;
                continue;
            } else if (VERSION.equals(name)) {
                version = value;
                continue;
            } else if (CMS_VERSION.equals(name)) {
                cmsVersion = value;
                continue;
            } else if (ORDER.equals(name)) {
                order = Integer.parseInt(value, 10);
                continue;
            } else if (name == null) {
                continue;
            } else if (name.startsWith(NAME)) {
                String localeName = name.replace(NAME_PREFIX, "");
                localeNames.put(localeName, value);
            }
        }
        // Resolves to 0 when the package is not installed or the XML had no package entry.
        installTime = ThemeUtils.getPackageInstallTime(packageName);
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getTitle() {
        // The title is the theme-list key, which shouldUpdateTheme matches case-insensitively
        // against installed titles.
        return themeId;
    }

    @Override
    public String getLocalizedTitle() {
        String lang = IntentUtils.getInstance(MobileDubaApplication.getInstance()).getLanguageKey();
        if (localeNames.containsKey(lang)) {
            return localeNames.get(lang);
        } else {
            return getTitle();
        }
    }

    @Override
    public String getVersionName() {
        return version;
    }

    @Override
    public String getAuthor() {
        // The minimum app version (cmsVersion) this theme needs
        return cmsVersion;
    }

    @Override
    public long getTimestamp() {
        return 0;
    }

    @Override
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public int getStatusFlags() {
        return 1;
    }

    @Override
    public long getInstallTime() {
        return installTime;
    }
    
    @Override
    public int getVersionCode() {
        // The order doubles as the version code and is stored as theme_order.
        return order;
    }

    @Override
    public Map<String, String> getProperties() {
        return localeNames;
    }

    private static final String KEY_PACKAGE = "package";
    private static final String KEY_VERSION = "version";
    private static final String KEY_CMS_VERSION = "cmsVersion";
    private static final String KEY_THUMBNAIL = "thumbnail";
    private static final String NAME_PREFIX = "name_";
    private static final String KEY_NAME = "name";
    private static final String TAG_STRING = "String";
    private static final String KEY_ORDER = "order";
    private static final String PKG_NAME = KEY_PACKAGE;
    private static final String THUMBNAIL = KEY_THUMBNAIL;
    private static final String NAME = KEY_NAME;
    private static final String VERSION = KEY_VERSION;
    private static final String CMS_VERSION = KEY_CMS_VERSION;
    private static final String ORDER = KEY_ORDER;
}
