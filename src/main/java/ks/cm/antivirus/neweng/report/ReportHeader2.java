/*
 * Holds the fixed header of a report packet and packs it into 25 bytes in this order: two reserved
 * fields that create sets to zero, the device type, the version and the device id. ReportBatch
 * later overwrites the leading bytes with the packet size and a checksum.
 */
package ks.cm.antivirus.neweng.report;

class ReportHeader2 {

	private static final int SIZE = 25;
	private int reserved1;
	private int reserved2;
	private int deviceType;
	private int version;
	private String deviceId;

	ReportHeader2() {
	}

	static ReportHeader2 create(short deviceType, byte version,
			String deviceId) {
		ReportHeader2 reportHeader2 = new ReportHeader2();
		reportHeader2.reserved1 = 0;
		reportHeader2.reserved2 = 0;
		reportHeader2.deviceType = deviceType;
		reportHeader2.version = version;
		reportHeader2.deviceId = deviceId;
		return reportHeader2;
	}

	/**
	 * Fields are copied back to back into a zero-filled array; if any step throws, the exception
	 * is swallowed and the array comes back with the bytes written so far and zeros after them.
	 */
	public byte[] serialize() {
		byte[] result = new byte[SIZE];
		try {
			byte[] reserved1Bytes = ReportProtocolV2.shortBytesOf(reserved1);
			byte[] reserved2Bytes = ReportProtocolV2.intBytesOf(reserved2);
			byte[] deviceTypeBytes = ReportProtocolV2.shortBytesOf(deviceType);
			byte[] versionBytes = ReportProtocolV2.byteOf(version);
			byte[] deviceIdBytes = ReportProtocolV2.padLeft(deviceId, 16, '0').getBytes();
			int offset = 0;
			System.arraycopy(reserved1Bytes, 0, result, offset, reserved1Bytes.length);
			offset += reserved1Bytes.length;
			System.arraycopy(reserved2Bytes, 0, result, offset, reserved2Bytes.length);
			offset += reserved2Bytes.length;
			System.arraycopy(deviceTypeBytes, 0, result, offset, deviceTypeBytes.length);
			offset += deviceTypeBytes.length;
			System.arraycopy(versionBytes, 0, result, offset, versionBytes.length);
			offset += versionBytes.length;
			System.arraycopy(deviceIdBytes, 0, result, offset, deviceIdBytes.length);
			offset += deviceIdBytes.length;
		} catch (Exception e) {
		}
		return result;
	}

	static int getSize() {
		return SIZE;
	}

}
