package com.drarivik.common.kinfoc;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Read-only view of an ini file: "[section]" lines open a section, "key=value" lines fill it.
 * Lines starting with ';' or '#' are comments. Section and key names are matched as written.
 */
public class IniFile {
	private final Map<String, Map<String, String>> sections = new HashMap<String, Map<String, String>>();

	/**
	 * Reads the whole file at once.
	 * @throws IOException when the file is missing or can't be read
	 */
	public IniFile(String path) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
		try {
			Map<String, String> current = null;
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith(";") || line.startsWith("#")) {
					continue;
				}
				if (line.startsWith("[") && line.endsWith("]")) {
					String name = line.substring(1, line.length() - 1).trim();
					current = sections.get(name);
					if (current == null) {
						current = new HashMap<String, String>();
						sections.put(name, current);
					}
					continue;
				}
				int eq = line.indexOf('=');
				if (current != null && eq > 0) {
					current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
		} finally {
			reader.close();
		}
	}

	public String getString(String section, String key, String defValue) {
		Map<String, String> values = sections.get(section);
		if (values == null) {
			return defValue;
		}
		String value = values.get(key);
		return value != null ? value : defValue;
	}

	public int getInt(String section, String key, int defValue) {
		String value = getString(section, key, null);
		if (value == null) {
			return defValue;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return defValue;
		}
	}
}
