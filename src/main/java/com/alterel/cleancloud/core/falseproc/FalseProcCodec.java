/*
 * Encodes the residual request packet and decodes its response. The request carries the client id
 * and version, two keys and three local versions. It is enciphered with localKey and sealed by a
 * CRC32 that also covers localKey. A response is deciphered, checked against its own CRC32, and
 * split into up to three sections in the order dir, pkg, repkg. Each section is read only if the
 * one before it parsed, and status becomes 0 only when the dir section parsed.
 */
package com.alterel.cleancloud.core.falseproc;

import com.alterel.cleancloud.core.state.ResidualDetail;
import com.alterel.cleancloud.core.state.ResidualItem;
import com.alterel.cleancloud.core.util.ByteUtils;

import java.util.zip.CRC32;

public class FalseProcCodec {
    private static final int HEADER_SIZE = 8;
    private static final int MIN_HEADER_LEN = 12;
    public static final int PAYLOAD_OFFSET = 34;

    public FalseProcCodec() {
    }

    // Layout: length (short), crc32 (int), client id (short), client version (int),
    // key (6 bytes), cache key (16 bytes), three versions (int each); encrypted from offset 8
    public static byte[] buildPacket(int versionDir, int versionPkg, int versionRepkg, short clientId, int clientVersion, byte[] key, byte[] cacheKey, byte[] localKey) {
        byte[] packet;
        // Returns null when key is shorter than 6 bytes, cacheKey shorter than 16, or localKey
        // empty.
        if (key != null && key.length >= 6 && cacheKey != null && cacheKey.length >= 16 && localKey != null && localKey.length >= 1) {
            // The 46 bytes are 34 bytes of header and keys plus three 4-byte versions.
            packet = new byte[46];
            ByteUtils.putShort((short) 46, packet, 0);
            ByteUtils.putShort(clientId, packet, 6);
            ByteUtils.putInt(clientVersion, packet, 8);
            System.arraycopy(key, 0, packet, 12, 6);
            System.arraycopy(cacheKey, 0, packet, 18, 16);
            ByteUtils.putInt(versionDir, packet, 34);
            ByteUtils.putInt(versionPkg, packet, 38);
            ByteUtils.putInt(versionRepkg, packet, 42);
            // Bytes 0 to 7 stay plain: the length, the CRC slot and the client id.
            ByteUtils.cipher(packet, 8, packet.length - 8, localKey);
            CRC32 checksum = new CRC32();
            // The CRC covers the enciphered bytes 6 to 45 and then localKey. It is written last
            // because its own slot at offset 2 is outside the covered range.
            checksum.update(packet, 6, packet.length - 6);
            checksum.update(localKey);
            ByteUtils.putInt((int) checksum.getValue(), packet, 2);
        } else {
            packet = null;
        }

        return packet;
    }

    public static FalseProcRecord parsePacket(byte[] data, byte[] key) {
        FalseProcRecord r = new FalseProcRecord();
        r.info = new ResidualDetail();
        // A record is always returned, and it stays at -1 unless the dir section parses.
        r.status = -1;
        if (data == null || data.length < 8) {
            return r;
        } else {
            try {
                // The buffer is deciphered in place, which alters the caller's array.
                ByteUtils.cipher(data, 0, data.length, key);
                int packetLen = ByteUtils.getInt(data, 0);
                // The declared length must exceed the 8-byte header and fit within the array.
                if (packetLen > data.length || packetLen <= 8) {
                    return r;
                }

                int packetCrc32 = ByteUtils.getInt(data, 4);
                CRC32 crc32 = new CRC32();
                // The checksum spans bytes 8 up to packetLen and excludes the header.
                crc32.update(data, 8, packetLen - 8);
                if (packetCrc32 != (int) crc32.getValue()) {
                    return r;
                }

                // Sections follow the 8-byte header; each is 12 bytes plus 4 bytes per id
                ResidualItem dirItem = parseSection(data, 8);
                ResidualItem pkgItem = null;
                ResidualItem repkgItem = null;
                int offset = 0;
                if (dirItem != null) {
                    // Each section is 12 bytes plus 4 per id. A dir section with 2 ids therefore
                    // spans bytes 8 to 27, and pkg starts at 20 + 8 = 28.
                    offset = 20;
                    if (dirItem.ids != null) {
                        offset += dirItem.ids.length * 4;
                    }

                    pkgItem = parseSection(data, offset);
                }

                if (pkgItem != null) {
                    offset += 12;
                    if (pkgItem.ids != null) {
                        offset += pkgItem.ids.length * 4;
                    }

                    repkgItem = parseSection(data, offset);
                }

                // The pkg and repkg sections may remain null even when status is 0.
                if (dirItem != null) {
                    r.status = 0;
                    r.info.dirItem = dirItem;
                    r.info.pkgItem = pkgItem;
                    r.info.repkgItem = repkgItem;
                }
            } catch (Exception e) {
                // Any exception while decoding leaves status at -1.
                e.printStackTrace();
            }

            return r;
        }
    }

    /**
     * The section is read as version, score and count, each an int. It needs 12 bytes plus 4 per
     * id remaining at offset. A count of 0 gives null ids.
     */
    private static ResidualItem parseSection(byte[] data, int offset) {
        ResidualItem s = null;
        int remain = data.length - offset;
        if (remain >= 12) {
            int version = ByteUtils.getInt(data, offset);
            int score = ByteUtils.getInt(data, offset + 4);
            int count = ByteUtils.getInt(data, offset + 8);
            int sizeCompIds = count * 4;
            // A negative count produces a negative byte size, and null is returned.
            if (sizeCompIds >= 0) {
                int size = 12 + sizeCompIds;
                if (size >= 0) {
                    if (remain >= size) {
                        int[] compIds = null;
                        int p = offset + 12;
                        if (count > 0) {
                            try {
                                int i = 0;
                                compIds = new int[count];
                                while (i < count) {
                                    compIds[i] = ByteUtils.getInt(data, p + i * 4);
                                    ++i;
                                }
                            } catch (OutOfMemoryError n) {
                                n.printStackTrace();
                                return s;
                            }
                        }

                        s = new ResidualItem();
                        s.version = version;
                        s.score = score;
                        s.ids = compIds;
                    }
                }
            }
        }

        return s;
    }
}
