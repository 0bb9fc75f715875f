/*
 * MD5 helpers that return lowercase hex, or null instead of throwing when input is missing or
 * hashing fails. The salted variants append the fixed salt before hashing. hashPathSegments hashes
 * each path segment separately and joins the results with '+'. HashedPathResolver splits that form
 * back apart, and PackageNameIndex matches against it.
 */
package com.alterel.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class HashUtil {
	
private final static String salt = "acmesoft";
	
	public static String md5OfFile(File f) {
		 String digest = null;
	     // Directories and missing paths give null before any stream is opened.
	     if (!f.isFile()) return null;
	     MessageDigest digester;
	     FileInputStream in = null;
	     byte buffer[] = new byte[1024];
	     int len;
	     try {
	            digester = MessageDigest.getInstance("MD5");
	            in = new FileInputStream(f);
	            // Reads in 1 KB chunks, so the file is never held in memory whole.
	            while ((len = in.read(buffer, 0, 1024)) != -1) {
	                   digester.update(buffer, 0, len);
	            }
	            in.close();
	            digest = toHexString(digester.digest());
	     }
	     catch (Exception e) {
	            // On failure the stream is closed here; on success it was already closed above.
	            CursorCloser.closeQuietly(in);
	            return null;
	     }
	        
	     return digest;
	}

	public static String md5WithSalt(String path) {
		String digest = null;
		
		if (null != path) {
			// The salt is appended, so md5WithSalt(p) equals md5Hex(p + salt).
			digest = md5Hex(path + salt);
		}
		return digest;
	}
	public static String hashPathSegments(String path) {
		String fullHash = null;
		String hashstr;
		
		// Only one leading slash is removed, and a null path throws here.
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		
		if (TextUtils.isEmpty(path)) {
			fullHash = "";
		}
		else {
			// Example: "a//B/" splits into ["a", "", "B"], because trailing empty strings are
			// dropped. It yields hash(a+salt)++hash(b+salt): the empty segment adds no hash but
			// still gets its separator.
			String[] nameSlices = path.split("/");
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < nameSlices.length; i++) {
				if (!TextUtils.isEmpty(nameSlices[i])) {
					// Lowercasing makes segment hashes case-insensitive.
					hashstr = nameSlices[i].toLowerCase();
					hashstr += salt;
					sb.append(HashUtil.md5Hex(hashstr));
				}
				if (i != nameSlices.length - 1) {
					sb.append('+');
				}
			}
			fullHash = sb.toString();
		}
		
		return fullHash;
	}
	public static String md5Hex(String salt) {
        String digest = null;
	    MessageDigest digester;
	    try {
	           digester = MessageDigest.getInstance("MD5");
	           // getBytes uses the platform default charset, so non-ASCII input is hashed in that
	           // encoding.
	           digester.update(salt.getBytes());
	    }
	    catch (Exception e) {
	           return null;
	    }
	    digest = toHexString(digester.digest());
	    return digest;
	}
	
	public static String md5OfStream(InputStream in) {
        String digest = null;
		if (in == null) return null;
	     MessageDigest digester;
	     byte buffer[] = new byte[1024];
	     int len;
	     try {
	            digester = MessageDigest.getInstance("MD5");
	            while ((len = in.read(buffer, 0, 1024)) != -1) {
	                   digester.update(buffer, 0, len);
	            }
	            // The caller's stream is closed here, and the catch closes it on failure too.
	            in.close();
	            digest = toHexString(digester.digest());
	     }
	     catch (Exception e) {
	            CursorCloser.closeQuietly(in);
	            return null;
	     }
	        
	     return digest;
	}
	
	public static String md5OfBytes(byte[] data) {
        String digest = null;
	    MessageDigest digester;
	    if (null != data) {
	        try {
	               digester = MessageDigest.getInstance("MD5");
	               digester.update(data);
	        }
	        catch (Exception e) {
	               return null;
	        }
	        digest = toHexString(digester.digest());
	    }
	    return digest;
	}
	
	public static String toHexString(final byte[] buf) {
		if (buf == null) {
			return null;
		}

		final int len = buf.length;
		final StringBuilder builder = new StringBuilder(len * 2);

		for (int i = 0; i < len; i++) {
			// High nibble first: byte 0x0A gives '0' then 'a'.
			builder.append("0123456789abcdef".charAt((buf[i] & 0xf0) >>> 4));
			builder.append("0123456789abcdef".charAt(buf[i] & 0xf));
		}

		return builder.toString();
	}	
}
