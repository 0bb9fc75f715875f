/*
 * Computes MD5 digests of a file, a string or a stream and renders them as lowercase hex. Each
 * entry point feeds bytes into a MessageDigest and passes the 16-byte result to toHex, which
 * yields 32 characters. Failures are reported as a null return rather than an exception.
 */
package ks.cm.antivirus.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {

	/**
	 * Returns null when the path is not a regular file or when opening or reading fails. The file
	 * is read in 1024-byte chunks, so it is never held in memory whole.
	 */
	public static String md5File(File file) {

		String value = null;
		if (file.isFile()) {

			MessageDigest digester = null;
			FileInputStream in = null;
			byte buffer[] = new byte[1024];
			int len;
			try {
				digester = MessageDigest.getInstance("MD5");
				in = new FileInputStream(file);
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					digester.update(buffer, 0, len);
				}
				in.close();
			} catch (Exception e) {
				return value;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			value = toHex(digester.digest());
		}
		return value;
	}

	/**
	 * Hashes the bytes of s in the platform default charset, so the result for non-ASCII text
	 * depends on that charset. A null s throws inside the try and returns null.
	 */
	public static String md5String(String s) {
		MessageDigest digester;
		try {
			digester = MessageDigest.getInstance("MD5");
			digester.update(s.getBytes());
		} catch (Exception e) {
			return null;
		}
		return toHex(digester.digest());
	}

	/**
	 * Calculates a md5 on the given InputStream The stream must contains only
	 * one file
	 * 
	 * @param in
	 * @return hex represented md5 String
	 */
	public static String md5Stream(final InputStream in) {
		// A null stream returns null. Otherwise the stream is read to its end and closed before
		// the digest is taken.
		if (in != null) {
			MessageDigest digester;
			byte buffer[] = new byte[1024];
			int len;
			try {
				digester = MessageDigest.getInstance("MD5");
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					digester.update(buffer, 0, len);
				}
				in.close();
			} catch (Exception e) {
				return null;
			}
			return toHex(digester.digest());
		}
		return null;
	}

	/**
	 * Each byte becomes two hex digits, high nibble first. Masking with 0xf0 before the unsigned
	 * shift keeps negative bytes in range: byte -1 (0xff) gives "ff", and byte 10 gives "0a".
	 */
	public static String toHex(byte _b[]) {
		if (_b == null) {
			return null;
		}
		int i = _b.length;
		StringBuilder stringbuilder = new StringBuilder(2 * i);
		for (int j = 0; j < i; j++) {
			stringbuilder.append("0123456789abcdef".charAt((_b[j] & 0xf0) >>> 4));
			stringbuilder.append("0123456789abcdef".charAt(_b[j] & 0xf));
		}

		return stringbuilder.toString();
	}

	/**
	 * Appends a fixed suffix to userId before hashing, so the same id always yields the same
	 * 32-character string. A null id returns null.
	 */
	public static String md5Salted(String userId) {
		if (userId == null)
			return null;

		String miji = "SALT_PLACEHOLDER";
		String mv = userId + miji;
		return md5String(mv);
	}

}
