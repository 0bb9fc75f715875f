/*
 * Static helpers that read Linux procfs and sysfs files: page counts from /proc/zoneinfo, the last
 * minfree value, the CPU core count, load averages, the first numbers of /proc/stat and a process
 * command line. Each reader opens its file, parses the bytes by hand and closes the stream in
 * finally. It catches I/O errors, so the caller gets an untouched array, 0 or null. The parse
 * helpers turn malformed numbers into 0 instead of throwing.
 */
package com.alterel.util;

import com.alterel.func.process.ProcessOOMInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 此类为系统状态查询工具类
 */
public class SystemStatReader {
    /**
     * Slots in the values array that readZoneInfo fills: free pages, file pages and shared-memory
     * pages.
     */
    private static final int PRIVATE_INDEX_0 = 0;
    private static final int PRIVATE_INDEX_1 = 1;
    private static final int PRIVATE_INDEX_2 = 2;
    
    public static final int CONST_INDEX_0 = 0;
    public static final int CONST_INDEX_1 = 1;
    public static final int CONST_INDEX_2 = 2;    
    public static final int CONST_INDEX_3 = 3;
    public static final int CONST_INDEX_4 = 4;
    public static final int CONST_INDEX_5 = 5;

    /* 可用页面的key*/
    private static final String FREE_PAGES_KEY = "nr_free_pages";

    /* 文件页面的key */
    private static final String FILE_PAGES_KEY = "nr_file_pages";

    /* 共享内存页面的key */
    private static final String SHMEM_KEY = "nr_shmem";

    private static long cachedValue = -1;

    /**
     * 转换字符串为int，失败时返回0
     */
    public static int parseIntOrZero(String value) {
        // Any failure, including null or "12a", yields 0, so a failed parse can't be told apart
        // from a real zero.
        int ret = 0;
        try {
            ret = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 转换字符串为long，失败时返回0
     */
    public static long parseLongOrZero(String value) {
        // Same rule as parseIntOrZero: null or malformed text gives 0.
        long ret = 0;
        try {
            ret = Long.parseLong(value);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 转换字符串为float，失败时返回0
     */
    public static float parseFloatOrZero(String value) {
        // Float.parseFloat(null) throws NullPointerException rather than NumberFormatException,
        // and catching Exception covers both.
        float ret = 0;
        try {
            ret = Float.parseFloat(value);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 获取目标进程内存优先级
     * 
     * @param pid
     */
    public static int getProcessOom(int pid) {
        return ProcessOOMInfo.GetProcessOOM(pid);
    }

    /**
     * 解析/proc/zoneinfo中的一行，累加到对应的记录中
     * 
     * @param line
     * @param values
     */
    private static void accumulateZoneLine(String line, long[] values) {
        String key = null;
        String value = null;
        byte[] lineBuf = line.getBytes();
        int marker = 0;
        int state = 0;
        // States: 0 skips leading blanks, 1 reads the key, 2 skips blanks after the key, 3 reads
        // the value, and 4 ends the scan at the blank that closes the value.
        for (int i = 0; i < lineBuf.length; i++) {
            switch (state) {
            case PRIVATE_INDEX_0:
                if (lineBuf[i] != ' ' && lineBuf[i] != '\t') {
                    state = 1;
                    marker = i;
                }
                break;
            case 1:
                if (lineBuf[i] == ' ' || lineBuf[i] == '\t') {
                    state = 2;
                    key = new String(lineBuf, marker, i - marker);
                }
                break;
            case 2:
                if (lineBuf[i] != ' ' && lineBuf[i] != '\t') {
                    state = 3;
                    marker = i;
                }
                break;
            case 3:
                if (lineBuf[i] == ' ' || lineBuf[i] == '\t') {
                    state = 4;
                    // A value that reaches the end of the line is taken after the loop, so
                    // "nr_shmem 42" yields "42".
                    value = new String(lineBuf, marker, i - marker);
                }
                break;
            }
            if (state > 3) break;
        }
        if (state == 3) {
            value = new String(lineBuf, marker, lineBuf.length - marker);
        }
        // A one-word line has no value and is ignored, as is any key other than the three tracked
        // ones. Values are added, not assigned: zones listing nr_free_pages 100 and 200 raise
        // values[0] by 300, so the caller must zero the array for a fresh reading.
        if (key != null && value != null) {
            if (FREE_PAGES_KEY.equals(key)) {
                values[PRIVATE_INDEX_0] += (parseLongOrZero(value));
            } else if (FILE_PAGES_KEY.equals(key)) {
                values[PRIVATE_INDEX_1] += (parseLongOrZero(value));
            } else if (SHMEM_KEY.equals(key)) {
                values[PRIVATE_INDEX_2] += (parseLongOrZero(value));
            }
        }
    }
    
    /**
     * 读取/proc/zoneinfo中物理内存信息
     * @param tmpBuff
     * @param values
     */
    public static void readZoneInfo(byte[] tmpBuff, long[] values) {
        // tmpBuff is only the read buffer; a zero-length buffer reads nothing. The file arrives in
        // chunks and is split into lines at '\n', and each line goes to accumulateZoneLine.
        int index = 0;
        StringBuffer lineBuf = new StringBuffer();
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream("/proc/zoneinfo");
            // At most 1000 reads are made. A line still pending after the last read is handled
            // below.
            while (inputStream != null && index < 1000) {
                int readLen;
                if ((readLen = inputStream.read(tmpBuff)) > 0) {
                    for (int i = 0; i < readLen; i++) {
                        if (tmpBuff[i] == '\n') {
                            String line = lineBuf.toString();
                            lineBuf.setLength(0);
                            accumulateZoneLine(line, values);
                        } else {
                            // Bytes are cast one by one to chars, which keeps ASCII text intact.
                            lineBuf.append((char) tmpBuff[i]);
                        }
                    }
                } else {
                    break;
                }
                index++;
            }
            // 处理没有以换行结尾的最后一行
            if (lineBuf.length() > 0) {
                accumulateZoneLine(lineBuf.toString(), values);
            }
        } catch (FileNotFoundException ex) {
            ;
        } catch (IOException e) {
            ;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 读取minfree中的杀进程阀值
     */
	public static final int readLowMemoryThreshold() {
		// Returns 0 when the file is missing, empty or ends in a non-number.
		int threshold = 0;
		byte[] lineBuf = new byte[64];
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream("/sys/module/lowmemorykiller/parameters/minfree");
			// Only one read of up to 64 bytes is made, so a longer list is cut and the last
			// visible entry is parsed.
			int len = inputStream.read(lineBuf);
			if (len > 0) {
				String buf = new String(lineBuf, 0, len).trim();
				String split[] = buf.split(",");
				if (split != null && split.length > 0) {
					buf = split[split.length - 1];
					try {
						// Takes the last comma-separated entry times 4: "1536,2048,4096,16384"
						// gives 16384 * 4 = 65536.
						threshold = Integer.parseInt(buf) * 4;
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if(inputStream!=null)inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return threshold;
	}

    /**
     * 字符串截取至冒号' : '为止
     */
    public static String stripAfterColon(String value) {
        // "abc:def" gives "abc", text with no colon is returned whole, and null gives null.
        String ret = null;
        if (null == value) {
            return ret;
        }
        int index = value.indexOf(':');
        if (index >= 0) {
            ret = value.substring(0, index);
        } else {
            ret = value;
        }
        return ret;
    }

    /**
     * 获取CPU核数
     */
    public static int countCpuCores() {
        // Counts cpu0, cpu1 and so on until the first missing directory, so a gap in the numbering
        // ends the count. It returns 0 when cpu0 is absent.
        int cores = 0;
        while (true) {
            File file = new File("/sys/devices/system/cpu/cpu" + cores);
            if (file.exists()) {
                cores++;
            } else {
                break;
            }
        }
        return cores;
    }
    
    /**
     * 读取/proc/loadavg的相关数据
     * @param loads
     */
    public static void readLoadAverage(float[] loads) {
        // Fills loads[0..2] from the first three space-separated fields, so "0.52 0.48 0.40 1/512
        // 1234" gives 0.52, 0.48 and 0.40. loads needs at least three slots.
        InputStream loadInputStream = null;
        byte[] lineBuf = new byte[128];
        try {            
            loadInputStream = new FileInputStream("/proc/loadavg");
            int readLen = loadInputStream.read(lineBuf);
            // Starting at -1 makes the first field begin at index 0, and each later field begins
            // one past the space that ended the previous one.
            int marker = -1;
            for (int i = 0; i < 3; i++) {
                int marker2 = marker + 1;
                for (marker = marker2; marker < readLen; marker++) {
                    if (lineBuf[marker] == ' ') {
                        break;
                    }
                }
                // An empty field, or a read that returned nothing, leaves that slot as the caller
                // set it.
                if (marker2 < marker) {
                    loads[i] = parseFloatOrZero(new String(lineBuf, marker2, marker - marker2));
                }
            }
        } catch (FileNotFoundException ex) {
        } catch (IOException e) {
        } finally {
            try {
                if (loadInputStream != null) {
                    loadInputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 读取/proc/stat中CPU相关数据
     * @param stats
     */
    public static void readCpuStat(long[] stats) {
        // Fills stats[0..4] with the first five numbers on the first /proc/stat line, so "cpu  100
        // 20 300 4000 50 ..." gives 100, 20, 300, 4000, 50. stats needs at least five slots.
        InputStream cpuInputStream = null;
        byte[] lineBuf = new byte[512];
        try {
            cpuInputStream = new FileInputStream("/proc/stat");            
            int readLen = cpuInputStream.read(lineBuf);
            int i = 0;
            while (true) {
                // Skip the first word
                if (lineBuf[i] >= '0' && lineBuf[i] <= '9') {
                    break;
                }
                i++;
            }
            // Scanning to the first digit also skips the run of spaces after the label. Starting
            // one place before that digit lets the field loop begin exactly on it.
            int marker = i - 1;
            for (i = 0; i < 5; i++) {
                int marker2 = marker + 1;
                for (marker = marker2; marker < readLen; marker++) {
                    if (lineBuf[marker] == ' ') {
                        break;
                    }
                }
                if (marker2 < marker) {
                    stats[i] = parseLongOrZero(new String(lineBuf, marker2, marker - marker2));
                }
            }
        } catch (FileNotFoundException ex) {
        } catch (IOException e) {
        } finally {
            try {
                if (cpuInputStream != null) {
                    cpuInputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }
    
    /**
     * 读取/proc/[pid]/cmdline的第一行
     */
    public static String readProcessCmdline(int pid) {
        // The arguments are separated by NUL bytes with no newline, so readLine returns the whole
        // content. trim drops trailing NULs because it removes every char up to a space, but NULs
        // inside the text remain.
        String cmdline = null;
        final File cmdFile = new File("/proc/" + pid + "/cmdline");
        // A missing file, for example for a process that has exited, gives null without opening a
        // stream.
        if (!cmdFile.exists() || cmdFile.isDirectory()) {
            return null;
        }
        
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(cmdFile)));
            cmdline = reader.readLine().trim();
        } catch (Exception e) {
            // may be FileNotFoundException, NullPointerException on an empty file,
            // or others
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        return cmdline;
    }

    /**
     * The command line of a process (/proc/pid/cmdline, arguments joined by spaces), or null when
     * it can't be read.
     */
    public static String readCmdline(int pid) {
        // Reads the whole file in 256-byte chunks, so long command lines are not cut. An empty
        // file gives "" rather than null.
        java.io.FileInputStream in = null;
        try {
            in = new java.io.FileInputStream("/proc/" + pid + "/cmdline");
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[256];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            byte[] bytes = out.toByteArray();
            int len = bytes.length;
            // Trailing NULs are dropped before the inner ones become spaces, so "app\0--flag\0"
            // becomes "app --flag" and not "app --flag ".
            while (len > 0 && bytes[len - 1] == 0) {
                len--;
            }
            for (int i = 0; i < len; i++) {
                if (bytes[i] == 0) {
                    bytes[i] = ' ';
                }
            }
            return new String(bytes, 0, len);
        } catch (java.io.IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (java.io.IOException e) {
                }
            }
        }
    }
}
