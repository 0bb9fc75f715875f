/*
 * Builds one binary report packet from a header and fixed-size items, then writes the packet size
 * and a checksum into its leading bytes. setHeader must come before addItem, since it creates the
 * item list and resets the count.
 */
package ks.cm.antivirus.neweng.report;

import java.util.ArrayList;
import java.util.List;

class ReportBatch {

	private ReportHeader2 header;
	private List<ReportItem2> items; // data
	private int count;

	/**
	 * A null header is refused, and the earlier batch stays untouched.
	 */
	boolean setHeader(ReportHeader2 head) {
		if (head == null) {
			return false;
		}
		header = head;
		count = 0;
		items = new ArrayList<ReportItem2>();
		return true;
	}

	void addItem(ReportItem2 item) {
		items.add(item);
		count++;
	}

	final byte[] serialize() {
		// One byte holds the item count; with two items, size is 25 + 1 + 2 × 74 = 174.
		int size = ReportHeader2.getSize() + 1 + items.size()
				* ReportItem2.getSize();
		byte[] result = new byte[size];
		byte[] countBytes = ReportProtocolV2.byteOf(count);
		byte[] headerBytes = header.serialize();
		byte[] sizeBytes = ReportProtocolV2.shortBytesOf(size);
		int position = 0;
		// the packet size takes the place of the header's leading bytes
		System.arraycopy(sizeBytes, 0, result, position, sizeBytes.length);
		// The size and the header's first field both come from shortBytesOf, so skipping
		// sizeBytes.length header bytes drops exactly the replaced slot.
		System.arraycopy(headerBytes, sizeBytes.length, result, position + sizeBytes.length,
				headerBytes.length - sizeBytes.length);
		position += headerBytes.length;
		System.arraycopy(countBytes, 0, result, position, countBytes.length);
		position += countBytes.length;
		for (int i = 0; i < count; i++) {
			byte[] itemBytes = items.get(i).toBytes();
			System.arraycopy(itemBytes, 0, result, position, itemBytes.length);
			position += itemBytes.length;
		}
		// The checksum is computed after this call, so it covers the transformed bytes.
		ReportProtocolV2.xorCrypt(result, 8, result.length);
		// checksum over everything from byte 6 on, stored at byte 2
		int crc = (int) ReportProtocolV2.crc32(result, 6, size - 6);
		byte[] crcBytes = ReportProtocolV2.intBytesOf(crc);
		System.arraycopy(crcBytes, 0, result, 2, crcBytes.length);
		return result;
	}

}
