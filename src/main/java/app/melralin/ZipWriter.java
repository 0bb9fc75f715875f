/*
 * Writes an uncompressed ZIP archive from a map of source path to name prefix, naming each entry
 * prefix + "_" + file name. For each file it writes a local header with a placeholder CRC, streams
 * the data while computing CRC32, then seeks back to fill in the CRC. Offsets, CRCs, names and
 * files go into parallel arrays, which then feed the central directory and the end record.
 * writeLong and writeInt emit 4 and 2 little-endian bytes.
 */
package app.melralin;

import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.CRC32;

import com.alterel.util.CursorCloser;

public class ZipWriter {
	private final static int BUFFER_SIZE = 1024 * 1024;

	public static void writeZip(HashMap<String, String> files, File zipFile) {
		byte buffer[] = new byte[BUFFER_SIZE];
		RandomAccessFile bos = null;
		try {
			bos = new RandomAccessFile(zipFile, "rw");
			// Truncates an existing file so no old bytes remain after the new end record.
			bos.setLength(0);

			// Parallel arrays filled at index count, in the map's iteration order.
			long[] crc_arr = new long[files.size()];
			byte[][] filename_arr = new byte[files.size()][];
			File[] files_arr = new File[files.size()];
			long[] attr_arr = new long[files.size()];

			Iterator<String> itor = files.keySet().iterator();
			int count = 0;
			while (itor.hasNext()) {
				String filePath = itor.next();

				File file = new File(filePath);
				// For example, key "/sdcard/x.apk" with value "3" gives "3_x.apk". Two paths with
				// the same prefix and file name produce duplicate entry names.
				String outputName = files.get(filePath) + "_" + file.getName();
				byte[] nameBytes = outputName.getBytes();

				// The local header's offset, which the central directory records for this entry.
				long x_file = bos.getFilePointer();
				attr_arr[count] = x_file;
				writeLong(bos, 0x04034b50L);// x_encode

				writeInt(bos, 10);// x_veres_needed

				writeInt(bos, 0);// x_file_flag

				// Method 0 stores data uncompressed, so both size fields are file.length().
				writeInt(bos, 0);// x_zip_method

				writeInt(bos, 0);// x_file_time

				writeInt(bos, 0);// x_file_day

				// Remembers where the CRC goes, so it can be filled in once the data has been
				// read.
				long x_crc32_check_code_off = bos.getFilePointer();

				writeLong(bos, 0x0);// x_crc32_check_code

				// Sizes are taken before copying; a file that changes during the copy leaves the
				// header wrong.
				writeLong(bos, file.length());// x_compress_size

				writeLong(bos, file.length());// x_original_size

				writeInt(bos, nameBytes.length);// x_filename_len

				writeInt(bos, 0);// x_ext_len

				bos.write(nameBytes);

				// 2.文件数据

				CRC32 x_crc32 = new CRC32();
				FileInputStream fin = new FileInputStream(file);
				try {
					int n = -1;
					while ((n = fin.read(buffer)) > 0) {
						x_crc32.update(buffer, 0, n);
						bos.write(buffer, 0, n);
					}
				} finally {
					fin.close();
				}

				long x_end_packet_file = bos.getFilePointer();
				// Jumps back to fill in the CRC, then returns to the end so the next entry follows
				// the data.
				bos.seek(x_crc32_check_code_off);
				writeLong(bos, x_crc32.getValue());
				bos.seek(x_end_packet_file);

				// 3.记录
				crc_arr[count] = x_crc32.getValue();
				filename_arr[count] = nameBytes;
				files_arr[count] = file;
				count++;
			}

			// 4.文件压缩记录
			long x_crc32_off = bos.getFilePointer();
			// Relies on count reaching files.size(), so index i matches the order used when the
			// entries were written.
			for (int i = 0; i < files.size(); i++) {
				// header
				writeLong(bos, 0x02014b50);// x_head

				writeInt(bos, 0x14);// x_older_version

				writeInt(bos, 0x0a);// x_veres_needed

				writeInt(bos, 0x0000);// x_file_flag

				writeInt(bos, 0x0000);// x_zip_method

				writeInt(bos, 0x0000);// x_file_time

				writeInt(bos, 0x0000);// x_file_day

				writeLong(bos, crc_arr[i]);// x_crc32Check

				writeLong(bos, files_arr[i].length());// x_compress_size

				writeLong(bos, files_arr[i].length());// x_original_size

				writeInt(bos, filename_arr[i].length);// x_filename_len

				writeInt(bos, 0x0000);// x_ext_len

				writeInt(bos, 0x0000);// x_comm_len
				writeInt(bos, 0x0000);// x_block_num
				writeInt(bos, 0x0000);// x_internal_file_flags

				writeLong(bos, 0x00000000);// x_external_file_flags

				writeLong(bos, attr_arr[i]);// x_offset

				bos.write(filename_arr[i]);
			}

			long x_eof_off = bos.getFilePointer();
			writeLong(bos, 0x06054b50);// x_head

			writeInt(bos, 0x0000);// x_cur_roll_num

			writeInt(bos, 0x0000);// x_compress_roll_num

			writeInt(bos, files.size());// x_cur_up_file_num

			writeInt(bos, files.size());// x_total_file_num

			// Central directory size. For example, a start at 1000 and an end at 1150 gives 150.
			writeLong(bos, (x_eof_off - x_crc32_off));// x_crc32_len

			writeLong(bos, x_crc32_off);// x_head_off

			writeInt(bos, 0x0000);// x_comm_len
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs even after the explicit close; if an error occurred, a partial archive stays on
			// disk.
			CursorCloser.closeQuietly(bos);
		}
	}

	/**
	 * Only the low 32 bits are written. For example, 0x04034b50 becomes the bytes 50 4b 03 04.
	 */
	private static long writeLong(DataOutput bos, long old) throws IOException {
		bos.write((int) (0xFF & old));
		bos.write((int) ((old >> 8) & 0xFF));
		bos.write((int) ((old >> 16) & 0xFF));
		bos.write((int) ((old >> 24) & 0xFF));
		return old;
	}

	/**
	 * Writes the low 16 bits, so 10 becomes 0a 00.
	 */
	private static int writeInt(DataOutput bos, int old) throws IOException {
		bos.write(old & 0xFF);
		bos.write((old >> 8) & 0xFF);
		return old;
	}
}
