/*
 * Converts a 32-bit int to and from four bytes in big-endian or little-endian order, treating any
 * order other than BIG_ENDIAN as little-endian. The socket binder classes use it for each frame's
 * version and length fields.
 */
package ks.cm.antivirus.socketbinder;

import java.nio.ByteOrder;

/**
 * Byte convert utility.
 */
public class ByteConverter {
    public static int bytesToInt(byte[] b, ByteOrder byteOrder) {
        int i = 0;
        if (byteOrder == ByteOrder.BIG_ENDIAN) {
            for (int j = 0, k = 0; j < 4; j++, k += 1)
                i = i << 8 | b[k] & 0xff;
        } else {
            // Little-endian reads b[3] first, so {0,0,1,2} gives 0x02010000 where big-endian gives
            // 258.
            for (int j = 0, k = 3; j < 4; j++, k -= 1)
                i = i << 8 | b[k] & 0xff;
        }
        return i;
    }

    public static byte[] intToBytes(int iSource, ByteOrder byteOrder) {
        byte[] bLocalArr = new byte[4];
        if (byteOrder == ByteOrder.BIG_ENDIAN) {
            for (int j = 0, k = bLocalArr.length - 1; j < 4; j += 1, k -= 1) {
                bLocalArr[k] = (byte) (iSource & 0xFF);
                iSource = iSource >> 8;
            }
        } else {
            for (int j = 0, k = 0; j < 4; j += 1, k += 1) {
                bLocalArr[k] = (byte) (iSource & 0xFF);
                iSource = iSource >> 8;
            }
        }
        return bLocalArr;
    }
}
