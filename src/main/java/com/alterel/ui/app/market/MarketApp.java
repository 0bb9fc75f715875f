package com.alterel.ui.app.market;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alterel.common.ReportItem;
import com.fenlatra.PicksMob;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the app market: an app, an ad, a banner or a card that groups other entries. It is
 * read from one JSON object of the market server's answer (see parse) and carries the install
 * state of its package: status is 0 when not installed, 1 when installed and 2 when the listed
 * version is newer than the installed one. It is Serializable, so lists of entries can travel in
 * an Intent (MarketUpdateActivity).
 */
public class MarketApp implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Card types (getType) that MarketListFragment shows with their own layouts. */
    public static final int TYPE_GENERAL = 0;
    public static final int TYPE_BIG_CARD = 1000;
    public static final int TYPE_SPECIAL_RECOMMEND = 1001;
    /** A collection (a list of apps behind one entry), opened in MarketCollectionActivity. */
    public static final int TYPE_COLLECTION = 1002;
    public static final int TYPE_BIG_ICON = 1004;
    public static final int TYPE_ICON_LIST = 1006;
    public static final int TYPE_TWO_PIC = 1007;
    public static final int TYPE_GAME_BIG_CARD = 1010;

    /** Ad source of entries that are reported once when first shown. */
    public static final int AD_SOURCE_REPORTED = 1001;

    private int id;
    private int type;
    private int showType;
    private int resType;
    private int adSource;
    private int labelType;
    private int tagType;
    private String pkg = "";
    private String title = "";
    private String name = "";
    private String desc = "";
    private String subtitle = "";
    private String iconUrl = "";
    private String imageUrl = "";
    private String bigImageUrl = "";
    private String picUrl = "";
    private String url = "";
    private String category = "";
    private String size = "";
    private String downloadCount = "";
    private String useCount = "";
    private String useNum = "";
    private int likeCount = -1;
    private double rating;
    private int versionCode;
    private long timestamp;
    private String posId = "";
    private String reportId = "";
    private String reportData = "";
    private String reportUrl = "";
    private String reportParam = "";
    private String extra = "";
    private String extraInfo = "";
    private String extraJson = "";
    private String editorName = "";
    private String editorAdvice = "";
    private String editorDescription = "";
    private String editorHeadLogo = "";
    private String editorIconUrl = "";
    private String editorRecommend = "";
    private String editorUrl = "";
    private boolean showDesc = true;
    private boolean showGuessLayout;
    private boolean clickable = true;
    private List<String> imageUrls = new ArrayList<String>();
    private List<MarketApp> subApps = new ArrayList<MarketApp>();

    /** Install state: 0 not installed, 1 installed, 2 installed with an update listed. */
    public int status;
    private int position;
    private boolean visible;
    private boolean opened;
    private boolean guessLoaded;

    /**
     * Fills this entry from one JSON object and returns it. Missing keys keep their defaults;
     * "sub" holds the grouped entries of a card and "images" its picture URLs.
     */
    public MarketApp parse(JSONObject json) {
        if (json == null) {
            return this;
        }
        id = json.optInt("id", id);
        type = json.optInt("type", type);
        showType = json.optInt("show_type", showType);
        resType = json.optInt("res_type", resType);
        adSource = json.optInt("ad_source", adSource);
        labelType = json.optInt("label", labelType);
        tagType = json.optInt("tag", tagType);
        pkg = json.optString("pkg", pkg);
        title = json.optString("title", title);
        name = json.optString("name", TextUtils.isEmpty(name) ? title : name);
        desc = json.optString("desc", desc);
        subtitle = json.optString("subtitle", subtitle);
        iconUrl = json.optString("icon_url", iconUrl);
        imageUrl = json.optString("image_url", imageUrl);
        bigImageUrl = json.optString("big_image_url", bigImageUrl);
        picUrl = json.optString("pic_url", picUrl);
        url = json.optString("url", url);
        category = json.optString("category", category);
        size = json.optString("size", size);
        downloadCount = json.optString("download_count", downloadCount);
        useCount = json.optString("use_count", useCount);
        useNum = json.optString("use_num", useNum);
        likeCount = json.optInt("like_count", likeCount);
        rating = json.optDouble("rating", rating);
        versionCode = json.optInt("version_code", versionCode);
        timestamp = json.optLong("timestamp", timestamp);
        posId = json.optString("pos_id", posId);
        reportId = json.optString("report_id", reportId);
        reportData = json.optString("report_data", reportData);
        reportUrl = json.optString("report_url", reportUrl);
        reportParam = json.optString("report_param", reportParam);
        extra = json.optString("extra", extra);
        extraInfo = json.optString("extra_info", extraInfo);
        JSONObject extraObject = json.optJSONObject("extra_json");
        if (extraObject != null) {
            extraJson = extraObject.toString();
        }
        editorName = json.optString("editor_name", editorName);
        editorAdvice = json.optString("editor_advice", editorAdvice);
        editorDescription = json.optString("editor_desc", editorDescription);
        editorHeadLogo = json.optString("editor_head_logo", editorHeadLogo);
        editorIconUrl = json.optString("editor_icon_url", editorIconUrl);
        editorRecommend = json.optString("editor_recommend", editorRecommend);
        editorUrl = json.optString("editor_url", editorUrl);
        showDesc = json.optInt("show_desc", showDesc ? 1 : 0) == 1;
        showGuessLayout = json.optInt("show_guess", showGuessLayout ? 1 : 0) == 1;
        clickable = json.optInt("clickable", clickable ? 1 : 0) == 1;
        JSONArray images = json.optJSONArray("images");
        if (images != null) {
            imageUrls = new ArrayList<String>();
            for (int i = 0; i < images.length(); i++) {
                imageUrls.add(images.optString(i));
            }
        }
        JSONArray sub = json.optJSONArray("sub");
        if (sub != null) {
            subApps = new ArrayList<MarketApp>();
            for (int i = 0; i < sub.length(); i++) {
                JSONObject item = sub.optJSONObject(i);
                if (item != null) {
                    MarketApp app = new MarketApp().parse(item);
                    app.setPosId(posId);
                    subApps.add(app);
                }
            }
        }
        refreshStatus(PicksMob.getInstance().getContext());
        return this;
    }

    /**
     * Reads the install state of the package from the package manager. Without a context or a
     * package name the state stays as it is.
     */
    public void refreshStatus(Context context) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            status = versionCode > info.versionCode ? 2 : 1;
        } catch (PackageManager.NameNotFoundException e) {
            status = 0;
        } catch (RuntimeException e) {
            status = 0;
        }
    }

    public ReportItem toReportItem() {
        return new ReportItem(pkg, versionCode, position, posId);
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getShowType() {
        return showType;
    }

    public int getResType() {
        return resType;
    }

    public int getAdSource() {
        return adSource;
    }

    public int getLabelType() {
        return labelType;
    }

    public int getTagType() {
        return tagType;
    }

    public String getPkg() {
        return pkg;
    }

    public String getPkgName() {
        return pkg;
    }

    public String getPackageName() {
        return pkg;
    }

    public String getTitle() {
        return title;
    }

    /** The display name; the title stands in when the entry has no name of its own. */
    public String getName() {
        return TextUtils.isEmpty(name) ? title : name;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescription() {
        return desc;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** The picture of the entry; the icon stands in when it has none. */
    public String getImageUrl() {
        return TextUtils.isEmpty(imageUrl) ? iconUrl : imageUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getUrl() {
        return url;
    }

    public String getCategory() {
        return category;
    }

    public String getSize() {
        return size;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public String getUseCount() {
        return useCount;
    }

    public String getUseNum() {
        return useNum;
    }

    /** The like count as text, empty when the server gave none. */
    public String getLikeCount() {
        return likeCount < 0 ? "" : String.valueOf(likeCount);
    }

    /** The like count as a number, -1 when the server gave none. */
    public int getLikeNum() {
        return likeCount;
    }

    public double getRating() {
        return rating;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getReportId() {
        return reportId;
    }

    public String getReportData() {
        return reportData;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getReportParam() {
        return reportParam;
    }

    public String getExtra() {
        return extra;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public String getEditorName() {
        return editorName;
    }

    public String getEditorAdvice() {
        return editorAdvice;
    }

    public String getEditorDescription() {
        return editorDescription;
    }

    public String getEditorHeadLogo() {
        return editorHeadLogo;
    }

    public String getEditorIconUrl() {
        return editorIconUrl;
    }

    public String getEditorRecommend() {
        return editorRecommend;
    }

    public String getEditorUrl() {
        return editorUrl;
    }

    /** The grouped entries of a card (a banner's ads, a special recommend's apps). */
    public List<MarketApp> getSubAds() {
        return subApps;
    }

    public List<MarketApp> getSubApps() {
        return subApps;
    }

    public boolean isShowDesc() {
        return showDesc;
    }

    public boolean isShowGuessLayout() {
        return showGuessLayout;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isCollection() {
        return type == TYPE_COLLECTION;
    }

    public boolean isInstalled() {
        return status != 0;
    }

    public boolean isUpdatable() {
        return status == 2;
    }

    public boolean hasUpdate() {
        return status == 2;
    }

    /** An entry is valid when it names a package or a page to open. */
    public boolean isValid() {
        return !TextUtils.isEmpty(pkg) || !TextUtils.isEmpty(url);
    }

    /** Valid and not installed: worth offering for download. */
    public boolean isAvailable() {
        return isValid() && !isInstalled();
    }

    public boolean isRecommendable() {
        return isValid() && !isInstalled();
    }

    /** Valid, installed or not: it can be shown as a card. */
    public boolean isDisplayable() {
        return isValid();
    }

    /** An installed app (not a collection) is left out of the filtered lists. */
    public boolean isFiltered() {
        return !isCollection() && !TextUtils.isEmpty(pkg) && isInstalled();
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public boolean isGuessLoaded() {
        return guessLoaded;
    }

    public void setGuessLoaded(boolean guessLoaded) {
        this.guessLoaded = guessLoaded;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
