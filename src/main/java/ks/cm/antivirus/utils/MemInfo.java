/*
 * Reports device memory in kilobytes: available memory comes from ActivityManager, and total
 * memory from the first line of /proc/meminfo.
 */
package ks.cm.antivirus.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MemInfo {

	public static long getAvailMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is in bytes, so dividing by 1024 gives kilobytes, the same unit getTotalMemory
		// returns.
		return mi.availMem / 1024;
	}

	public static long getTotalMemory() {
		String meminfoPath = "/proc/meminfo";
		String firstLine = null;
		long initial_memory = 0;
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new FileReader(meminfoPath), 8);
			firstLine = reader.readLine();

			if (reader != null)
				reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} finally {
			if (reader != null)
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		// 首行格式如 "MemTotal:        1038304 kB"
		if (firstLine != null) {
			// Takes the text between the first colon and the first 'k', trims it and parses it.
			// For example, "MemTotal:        1038304 kB" gives 1038304. If the file could not be
			// read, firstLine stays null and the result is 0.
			initial_memory = Integer.parseInt(firstLine.substring(firstLine
					.indexOf(':') + 1, firstLine.indexOf('k')).trim());
		}

		return initial_memory;
	}
}
