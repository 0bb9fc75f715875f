/*
 * Reads an index file named main_cfg from a directory and treats each of its section names as the
 * name of another file in that directory. It copies every non-null section, key and value from
 * those files into the shared ConfigCache. The cache is cleared only after the index parses and
 * yields sections, so a missing or unreadable index leaves the old values in place. A bad sub-file
 * is skipped and only downgrades the result.
 */
package ks.cm.antivirus.cloudconfig;

import android.text.TextUtils;

import java.io.File;
import java.util.Collection;

import ks.cm.antivirus.configmanager.ConfigFileParser;

/**
 * 云配置加载
 */
public class CloudCfgLoader {
	private static final String LOG_TAG = "CloudCfgManager";
	

	/** 错误 */
	public static final int RESULT_ERROR = -1;
	/** 部分成功 */
	public static final int RESULT_PARTIAL_FAILURE = -2;
	/** 更新 */
	public static final int RESULT_UPDATED = 1;
	/** 添加 */
	public static final int RESULT_ADDED = 2;
	/** 成功 */
	public static final int RESULT_SUCCESS = 0;
	/** 无效 */
	public static final int RESULT_INVALID = RESULT_ERROR;
	
	/**
	 * 加载配置
	 * @param dir 文件的目录
	 * @return 加载的结果
	 */
	public int loadConfig(String dir) {
		int ret = RESULT_ERROR;
		
		// An empty or null dir returns RESULT_INVALID, which equals RESULT_ERROR (-1), so callers
		// cannot tell it from a missing index.
		if (TextUtils.isEmpty(dir))
			return RESULT_INVALID;
		
		// The directory is joined without a separator, so dir must already end with one; for
		// example "/data/cfg/" gives "/data/cfg/main_cfg".
		File file = new File(dir + "main_cfg");
		if (!file.exists()) {
			return RESULT_ERROR;
		}
		
		ConfigFileParser parser = new ConfigFileParser();
		boolean isParseSuccess = parser.parse(file);
		if (!isParseSuccess) {
			return RESULT_ERROR;
		}
		
		Collection<String> sections = parser.getSections();
		if (sections == null) {
			return RESULT_ERROR;
		}

		// 清空原来的数据
		ConfigCache.getInstance().clear();
		
		ret = RESULT_SUCCESS;
		for (String name : sections) {
			// cfg文件本身不需要加载
			if (name.equalsIgnoreCase("main_cfg"))
				continue;

			File subFile = new File(dir + name);
			if (!subFile.exists()) {
				ret = RESULT_PARTIAL_FAILURE;
				continue;
			}
			
			boolean parseResult = false;
			ConfigFileParser subParser = new ConfigFileParser();
			parseResult = subParser.parse(subFile);
			if (!parseResult) {
				ret = RESULT_PARTIAL_FAILURE;
				continue;
			}
			
			Collection<String> subSections = subParser.getSections();
			if (subSections == null) {
				ret = RESULT_PARTIAL_FAILURE;
				continue;
			}
			
			// 保存至缓存
			for (String section : subSections) {
				// A section without keys is skipped and does not affect the result.
				Collection<String> keys = subParser.getKeys(section);
				if (keys == null) {
					continue;
				}
				
				for (String key : keys) {
					String val = subParser.getValue(section, key);
					if (val != null) {
						ConfigCache.getInstance().putValue(section, key, val);
					}
				}
			}
		}
		
		// Returns RESULT_SUCCESS (0) when every listed file loaded, and RESULT_PARTIAL_FAILURE
		// (-2) if any file failed.
		return ret;
	}

}
