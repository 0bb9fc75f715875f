/*
 * Process-wide store for cloud config values. It keeps a two-level map from section name to key to
 * value, guarded by a private lock, plus the last parsed main config. putValue unescapes newlines
 * before storing, getValue falls back to the caller's default, and CloudCfgDownload reads the main
 * parser back through getConfig.
 */
package ks.cm.antivirus.cloudconfig;

import android.text.TextUtils;

import java.util.Map;

import ks.cm.antivirus.configmanager.ConfigFileParser;

class ConfigCache {
	private static ConfigCache instance = null;
    private ConfigFileParser config = null;

    /**
     * section名到section内容的映射
     */
    private ks.cm.antivirus.configmanager.ConfigMap<String, Map<String, String>> cache;
    /**
     * 锁
     */
    private final Object lock;

    ConfigCache() {
        cache = new ks.cm.antivirus.configmanager.ConfigMap<String, Map<String, String>>();
        lock = new Object();
    }

    /**
     * The instance is created lazily on the first call; the method is synchronized so concurrent
     * first calls share one instance.
     */
    public synchronized static ConfigCache getInstance() {
        if (instance == null) {
            instance = new ConfigCache();
        }
        return instance;
    }

    /**
     * 获取缓存中的值，缓存中无key时，返回默认值
     *
     * @param sectionName section名
     * @param key
     * @param defaultValue key在缓存中无时返回的默认值
     * @return 值
     */
    public String getValue(String sectionName, String key, String defaultValue) {
        String result = defaultValue;

        // 1. 校验入参
        // 2. 检查缓存中有无sectionName
        synchronized (lock) {
            // An empty section or key, an unknown section or an absent key all return defaultValue
            // unchanged.
            if (!TextUtils.isEmpty(sectionName) && !TextUtils.isEmpty(key) && cache.containsKey(sectionName)) {
                // 若有，从内层列表查找缓存
                Map<String, String> map = cache.get(sectionName);
                if (map.containsKey(key)) {
                    // 若缓存中有key，使用该值
                    result = map.get(key);
                }
            }
        }

        return result;
    }

    public void setConfig(ConfigFileParser config) {
        this.config = config;
    }

    public ConfigFileParser getConfig() {
        return config;
    }

    public void clear() {
        synchronized (lock) {
            cache.clear();
        }
    }

    public void putValue(String sectionName, String key, String value) {
        // Empty or null values are dropped, so such a key stays absent and getValue returns the
        // default for it.
        if (isEmpty(sectionName) || isEmpty(key) || isEmpty(value)) {
            return;
        }

        // 反转义换行符
        String formattedValue = CloudCfgStrings.replaceEscapedNewlines(value);

        // 加锁
        synchronized (lock) {
            Map<String, String> sectionMap;
            // A section's inner map is created when its first key is stored.
            if (!cache.containsKey(sectionName)) {
                sectionMap = new ks.cm.antivirus.configmanager.ConfigMap<String, String>();
                cache.put(sectionName, sectionMap);
            } else {
                sectionMap = cache.get(sectionName);
            }

            if (sectionMap != null) {
                sectionMap.put(key, formattedValue);
            }
        }
    }

    private boolean isEmpty (String str){
        return (str == null || str.length() <= 0);
    }

}
