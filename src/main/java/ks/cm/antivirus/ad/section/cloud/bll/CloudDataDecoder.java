/*
 * Decodes a downloaded rule payload by XOR-ing every byte with a fixed mask and then gunzipping
 * the result; decode returns the plain bytes, or null when any step fails.
 */
package ks.cm.antivirus.ad.section.cloud.bll;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

/**
 * 云规则解码器
 *
 */
class CloudDataDecoder {
    private static final int BUFFER_SIZE = 2048;

    private static ByteArrayOutputStream unxorAndGunzip(byte[] data) {
    	byte[] buf = new byte[BUFFER_SIZE];
        ByteArrayOutputStream os = null;
        GZIPInputStream gs = null;

        try {
			// The mask is applied in place, so the caller's array is changed.
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) (data[i] ^ 0xfc);
			}

			ByteArrayInputStream is = new ByteArrayInputStream(data);
            os = new ByteArrayOutputStream();

			gs = new GZIPInputStream(is);
	        int bytesRead = 0;
	        while ((bytesRead = gs.read(buf)) > 0) {
	            os.write(buf, 0, bytesRead);
	        }
		} catch (Exception e) {
			e.printStackTrace();
			os = null;
		} finally {
			if (gs != null) {
				try {
					gs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

        return os;
    }

    static byte[] decode(byte[] data) {
        byte[] result = null;

        try {
			ByteArrayOutputStream ous = unxorAndGunzip(data);
			// A null from unxorAndGunzip makes this throw, which is caught so decode returns null.
			result = ous.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        return result;
    }
}
