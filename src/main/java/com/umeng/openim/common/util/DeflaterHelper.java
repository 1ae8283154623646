/*
 * Compresses a string's bytes in a given charset with the zlib Deflater and restores them with
 * Inflater. Each call creates and ends its own Deflater or Inflater, while the static TOTAL_LEN
 * keeps the compressed size from the most recent compression.
 */
package com.umeng.openim.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class DeflaterHelper {
	/**
	 * Reset to zero at the start of each compression and summed over the deflate passes, so
	 * afterwards it equals the returned array's length; all callers share it.
	 */
	public static int TOTAL_LEN = 0;

	public static byte[] deflaterCompress(String srcString, String charEncoding)
			throws IOException {
		// Input that Helper.isEmpty rejects gives null, not an empty array.
		if (Helper.isEmpty(srcString)) {
			return null;
		}

		Deflater deflater = new Deflater();
		deflater.setInput(srcString.getBytes(charEncoding));
		// finish marks the input as complete, so deflate writes the stream end and finished() can
		// become true.
		deflater.finish();
		// 压缩一次也不一定能压缩完全，所以循环压缩，直到压缩完全为止
		byte[] buffer = new byte[8192];
		TOTAL_LEN = 0;
		ByteArrayOutputStream outputStream = null;
		try {
			outputStream = new ByteArrayOutputStream();
			while (!deflater.finished()) {
				int countLen = deflater.deflate(buffer); // 压缩的长度
				TOTAL_LEN = TOTAL_LEN + countLen;
				outputStream.write(buffer, 0, countLen);
			}

			// Frees the deflater's native zlib memory.
			deflater.end();
		} finally {
			if (outputStream != null) {
				outputStream.close();
			}
		}

		return outputStream.toByteArray();
	}

	public static String deflaterDecompress(byte[] bytes, String charEncoding)
			throws UnsupportedEncodingException, DataFormatException {
		if (bytes == null || bytes.length == 0) {
			return null;
		}

		Inflater inflater = new Inflater();
		// Each pass yields at most 100 bytes; longer output takes more passes.
		byte[] output = new byte[100]; // 用来记录解码好的数据
		inflater.setInput(bytes, 0, bytes.length);

		// 解压一次也不一定能解压完全，所以循环解压，直到输入用完为止
		// 先收集全部字节再解码，避免多字节字符被分块截断
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		while (!inflater.needsInput()) {
			int count = inflater.inflate(output);
			outputStream.write(output, 0, count);
		}

		inflater.end();

		return new String(outputStream.toByteArray(), charEncoding);
	}
}
