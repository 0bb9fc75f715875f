/*
 * Reads a packed manifest entry from an archive and turns it into a GpkManifest. The entry text is
 * joined line by line and Base64-decoded. decodeBytePairs then folds each pair of bytes back into
 * one byte, and the result is parsed as GBK-encoded JSON. getZipEntryStream ties the stream's
 * close to its ZipFile, so one close releases both. encodeBytePairs is the byte-for-byte inverse
 * of decodeBytePairs.
 */
package com.alterel.util;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class ApkUtils {
	
	/**
	 * Lowercase hex digits indexed by nibble value 0 to 15.
	 */
	private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static GpkManifest parseManifest(String apkPath) {
    	GpkManifest gm = null;

    	// A null stream means the archive or entry could not be opened, and the method then
    	// returns null.
    	InputStream is = getZipEntryStream(apkPath, "mainifest.dat");
    	
    	if( is != null ){
			try {
				StringBuffer sb = new StringBuffer();
				
				Scanner sc = new Scanner( is );
				
				// Lines are appended with no separator, so text split over several lines is
				// decoded as one string.
				while (sc.hasNext()) {
					sb.append(sc.nextLine());
				}
				
				byte[] enc = Base64Utils.decode(sb.toString().getBytes(), 0 );
				
				// An odd-length decoded array makes decodeBytePairs read past its end. That
				// exception lands in the catch, as does any missing JSON section or key below, and
				// the method returns null.
				String str = new String( decodeBytePairs(enc),"gbk");
				
				System.out.println(str);
			
			    JSONObject jo = new JSONObject(str);
			
			    JSONObject corejo = jo.getJSONObject("gpkBaseInfo");
			    
			    gm = new GpkManifest();
			    
			    gm.setCpuType( corejo.getString("cpuType") );
	    		gm.setSdkVersion( corejo.getInt("sdkVersion") );
	    		gm.setScreenDensity( corejo.getString("screenDensity") );
	    		
	    		corejo = jo.getJSONObject("dataValidation");
	    		
	    		gm.setApkCrc32(corejo.getLong("apkCRC32"));
	    		
	    		corejo = jo.getJSONObject("dataBaseInfo");
	    		
	    		// Newlines inside the stored copy path are stripped.
	    		gm.setCopyPath(corejo.getString("copyPath").replace("\n", ""));
	    		
	    		corejo = jo.getJSONObject("apkBaseInfo");
	    		
	    		gm.setAppName(corejo.getString("appName"));
	    		gm.setAppSize(corejo.getInt("appSize"));
	    		gm.setPackageName(corejo.getString("packageName"));
	    		gm.setVersionName(corejo.getString("versionName"));	
	    		
			} catch (Exception e) {
				// A partly filled manifest is dropped rather than returned.
				gm = null;

			} finally {
				// Closing this stream also closes the ZipFile it came from.
				CursorCloser.closeQuietly(is);
			}
    	}
    	
    	return gm;
    }
    
    // only when the zip can be opened and closed, it is valid.
    public static boolean isValidZip(String apkPath){
    	ZipFile file = null;
    	try {
    		file = new ZipFile(apkPath);
    		
    		// The finally block still closes the file before true is returned.
    		return true;
		} catch (Exception e) {
			
		} finally {
			CursorCloser.closeQuietly(file);
		}
    	
    	return false;
    }
    
    private static InputStream getIconStream(String apkPath) {
    	return getZipEntryStream(apkPath, "icon.png" );
    }

	/**
	 * Returns null on any error, including a missing entry, since getInputStream throws on a null
	 * entry; the ZipFile is then closed. Otherwise closing the returned stream closes the ZipFile.
	 */
	private static InputStream getZipEntryStream(String zipPath, String entryName ){
		ZipFile file = null;
		InputStream ris = null;

		try {
			file = new ZipFile(zipPath);
			// A final copy, so the anonymous stream below can close the archive.
			final ZipFile zip = file;

			ZipEntry ze = file.getEntry(entryName);
			// close is overridden to close the ZipFile, which also ends the entry stream opened
			// from it.
			ris = new FilterInputStream(file.getInputStream(ze)) {
				@Override
				public void close() throws IOException {
					zip.close();
				}
			};

		} catch (Exception e) {
			e.printStackTrace();
			CursorCloser.closeQuietly(file);
		} 

		return ris;
	}
	
	private static byte[] decodeBytePairs(byte[] src){
		ByteArrayOutputStream bo = new ByteArrayOutputStream();

		for (int i = 0; i < src.length; i += 2) {
			// Each output byte is rebuilt from two input bytes: the first minus 120 gives the high
			// nibble, and the second minus 122, masked to four bits, gives the low one. For 0x4A,
			// encodeBytePairs writes 124 and 132 (stored as -124). Here 124-120=4 gives 64,
			// (-124-122)&0xf=10, and 64+10=74=0x4A.
			int temp = (((src[i] - 120) << 4) + (src[i + 1] - 122 & 0xf));
			bo.write(temp);
		}
		
		return bo.toByteArray();
	}
	
	private static byte[] encodeBytePairs(byte[] src){
		ByteArrayOutputStream bo = new ByteArrayOutputStream();

		for (int i = 0; i < src.length; i++) {
			// The shift keeps the sign bits of negative bytes, so the mask is needed to leave only
			// the high nibble.
			int temp1 = ((src[i] >> 4) & 0xf) + 120;
			bo.write(temp1);
			int temp2 = ((src[i]) & 0xf) + 122;
			bo.write(temp2);
		}
		
		return bo.toByteArray();
	}
	
	private static String md5OfString(String salt) {
        // Returns an empty string, not null, if MD5 is unavailable.
        String digest = "";
		try {
			MessageDigest digester = MessageDigest.getInstance("MD5");
           digester.update(salt.getBytes());
           digest = toHexString(digester.digest());
		} catch(Throwable e) {
			e.printStackTrace();
		}
        return digest;
    }

    /**
     * Turn a byte array into a hex string
     */
    private static String toHexString(byte[] array) {
        // Two characters per byte, so the builder is sized once; for example, byte -1 becomes
        // "ff".
        StringBuilder hexStringBuffer = new StringBuilder(array.length * 2);
        for (int i = 0; i < array.length; i++) {
        	hexStringBuffer.append(HEX_DIGITS[(array[i] & 0xf0) >>> 4]);
        	hexStringBuffer.append(HEX_DIGITS[array[i] & 0x0f]);
        }
        return hexStringBuffer.toString();
    }
}
