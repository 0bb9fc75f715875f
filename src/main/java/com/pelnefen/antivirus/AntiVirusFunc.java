package com.pelnefen.antivirus;

import com.alterel.util.HashUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * File fingerprints the virus scanners look up: the MD5 of a file's bytes, and the MD5 of the
 * certificate an APK is signed with (its "signature md5"). Null when a file can't be read.
 */
public class AntiVirusFunc {

    /** MD5 (hex) of the file's content. */
    public static String getFileMd5(String path) {
        if (path == null) {
            return null;
        }
        return HashUtil.md5OfFile(new File(path));
    }

    /**
     * MD5 (hex) of the encoded first certificate that signs the APK's AndroidManifest.xml, or null
     * for a file that is not a signed APK.
     */
    public static String getSignMd5(String apkPath) {
        if (apkPath == null || !new File(apkPath).isFile()) {
            return null;
        }
        JarFile jar = null;
        try {
            jar = new JarFile(apkPath, true);
            JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
            if (entry == null) {
                return null;
            }
            // certificates are known only after the entry has been read to its end
            InputStream in = jar.getInputStream(entry);
            byte[] buf = new byte[8192];
            while (in.read(buf) != -1) {
                // read through
            }
            in.close();
            Certificate[] certs = entry.getCertificates();
            if (certs == null || certs.length == 0) {
                return null;
            }
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return HashUtil.toHexString(md5.digest(certs[0].getEncoded()));
        } catch (IOException e) {
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (jar != null) {
                try {
                    jar.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static String getApkSign(String apkPath) {
        return getSignMd5(apkPath);
    }

    public static String computeSignature(String apkPath) {
        return getSignMd5(apkPath);
    }
}
