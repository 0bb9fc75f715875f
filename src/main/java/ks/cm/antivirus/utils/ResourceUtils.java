/*
 * Helpers for raw resources and file modes: copying a raw resource to a file only when the file is
 * missing or its length differs, finding a resource's byte size from its descriptor or else from
 * its entry in the installed package archive, appending a platform notice to a message, and
 * applying an octal mode string to a path. copyRawResource relies on getRawResourceSize to decide
 * whether a copy is needed.
 */
package ks.cm.antivirus.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.os.Build;
import android.os.FileUtils;
import android.text.TextUtils;

import com.alterel.util.CursorCloser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Provide utility methods for resource operations.
 */
public class ResourceUtils {
	public static String appendVersionNotice(String msg) {
		// A null or empty message yields null, not the bare notice.
		if (TextUtils.isEmpty(msg)) {
			return null;
		}

		// API level 19 is Android 4.4; the appended text says that version is not supported yet,
		// while older levels get a note that root access is required.
		if (Build.VERSION.SDK_INT >= 19) {
			msg += "暂不支持安卓4.4系统，我们将尽快解决，请关注版本更新。";
		} else {
			msg += "需要ROOT权限，请您在手机获取ROOT后使用。";
		}

		return msg;
	}

	public static boolean copyRawResource(final int id, final File file, final Context context) {
		return copyRawResource(id, file, context, false);
	}

	public static boolean copyRawResource(final int id, final File file, final Context context, boolean forceOverwrite) {
		boolean result = false;
		FileOutputStream out = null;
		InputStream in = null;
		long size = getRawResourceSize(id, file, context);
		// Example: a 5000-byte resource and an existing 5000-byte file skip the copy and return
		// false, the same result as a failed copy; a 4096-byte file is overwritten.
		if (forceOverwrite || !file.exists() || file.length() != size) {
            try {
				// Opening with append false truncates the file first; an exception midway is
				// swallowed and leaves a partial file with result false.
				out = new FileOutputStream(file, false);
				in = context.getResources().openRawResource(id);
				byte[] buf = new byte[1024];
				int len = 0;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				result = true;
            } catch (Exception e) {
            } finally {
            	try{
            		if (out != null) {
            			out.close();
            		}
            		
            		if (in != null) {
            			in.close();
            		}
            	} catch (IOException ee) {
            	}
            }
        }
        return result;
    }
	
	public static long getRawResourceSize(final int id, final File file,
			final Context context) {
		long size = 0;
		Resources res = context.getResources();
		String appFilename = file.getName();
		boolean needCheck = true;
		try {
            // openRawResourceFd throws NotFoundException for a resource it cannot map to a
            // descriptor, such as one stored compressed, which sends control to the archive
            // lookup.
            AssetFileDescriptor afd = res.openRawResourceFd(id);
            size = afd.getLength();
            CursorCloser.closeQuietly(afd);
        } catch (Resources.NotFoundException e) {
        	// Fall back to reading the entry size from the package archive
        	String packagePath = context.getPackageCodePath();
        	// The entry name comes from the target file name: libx.so becomes res/raw/libx.mp3, a
        	// name without a dot gets .mp3 appended, and any other extension skips the lookup so 0
        	// is returned.
        	if (appFilename.contains(".jar")) {
        		appFilename = appFilename.replace(".jar", ".mp3");
        	} else if(appFilename.contains(".so")) {
        		appFilename = appFilename.replace(".so", ".mp3");
        	} else if(!appFilename.contains(".")) {
            	appFilename += ".mp3";
            } else {
            	needCheck = false;
            }
        	
        	if (needCheck) {
        		String filePath = "res/raw/" + appFilename;
	        	ZipFile zipFile = null;
	        	try {
	        		zipFile = new ZipFile(packagePath);
	        		if (zipFile != null) {
	        			ZipEntry entry = zipFile.getEntry(filePath);
	        			if (entry != null) {
	        				// ZipEntry.getSize gives the uncompressed size, or -1 when the archive
	        				// does not record it.
	        				size = entry.getSize();
	        			}
	        		}
					zipFile.close();
				} catch (IOException e1) {
				}
        	}
        }
		return size;
	}

	/**
	 * Same lookup as getRawResourceSize but from an explicit name, and skipped entirely, returning
	 * 0, when getResources returns null.
	 */
	public static long getNamedRawResourceSize(final int id, String appFilename,
			final Context context) {
		long size = 0;
		Resources res = context.getResources();
		boolean needCheck = true;
		if (res != null) {
			try {
				AssetFileDescriptor afd = res.openRawResourceFd(id);
				size = afd.getLength();
				CursorCloser.closeQuietly(afd);
			} catch (Resources.NotFoundException e) {
				String packagePath = context.getPackageCodePath();
				if (appFilename.contains(".jar")) {
					appFilename = appFilename.replace(".jar", ".mp3");
				} else if (appFilename.contains(".so")) {
					appFilename = appFilename.replace(".so", ".mp3");
				} else if (!appFilename.contains(".")) {
					appFilename += ".mp3";
				} else {
					needCheck = false;
				}

				if (needCheck) {
					String filePath = "res/raw/" + appFilename;
					ZipFile zipFile = null;
					try {
						zipFile = new ZipFile(packagePath);
						if (zipFile != null) {
							ZipEntry entry = zipFile.getEntry(filePath);
							if (entry != null) {
								size = entry.getSize();
							}
						}
						zipFile.close();
					} catch (IOException e1) {
					}
				}
			}
		}
		return size;
	}

    public static void setFileMode(String path, String mode) {  
        int perm = 0;  
        try {
	        // Parse the octal mode string digit by digit
	        for (int i = 0; i < mode.length(); i++) {    
	            // Each character adds one octal digit: "755" gives 7, then 7*8+5=61, then
	            // 61*8+5=493, which is 0755. Characters are not checked; each is taken as its
	            // offset from '0'.
	            perm <<= 3;    
	            byte b = (byte)(mode.charAt(i) - '0');    
	            perm |= b;    
	        }

            FileUtils.setPermissions(path, perm, -1, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }  
}
