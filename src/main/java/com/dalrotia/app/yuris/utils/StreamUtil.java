/*
 * Reads an input stream to its end and returns all its bytes; the second method first checks for
 * gzip data and decompresses it. Both copy in 8 KB chunks into a ByteArrayOutputStream and return
 * null for a null stream. Both rethrow any failure wrapped in a new Exception.
 */
package com.dalrotia.app.yuris.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class StreamUtil {

	/**
	 * 将输入流转为字节数组
	 */
	public static byte[] toByteArray(InputStream inStream) throws Exception {
		byte[] result = null;

		ByteArrayOutputStream outStream = null;

		try {
			if (inStream != null) {
				BufferedInputStream bufferInStream = new BufferedInputStream(
						inStream);

				outStream = new ByteArrayOutputStream();

				byte[] data = new byte[8192];
				int readCount = -1;

				while ((readCount = bufferInStream.read(data)) != -1) {
					outStream.write(data, 0, readCount);
				}
				outStream.flush();

				result = outStream.toByteArray();
			}
		} catch (Exception e) {
			throw new Exception(e);
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (Exception e) {
					throw new Exception(e);
				}
			}
		}
		return result;
	}

	/**
	 * 从Http接收的流转为字节数组，GZIP压缩的流会自动解压
	 */
	public static byte[] toHttpByteArray(InputStream httpInStream)
			throws Exception {
		byte[] result = null;

		ByteArrayOutputStream outStream = null;

		try {
			if (httpInStream != null) {
				BufferedInputStream bufferInStream = new BufferedInputStream(
						httpInStream);

				InputStream fromHttpInStream = null;

				// Marking with a limit of 2 lets reset push back the two peeked bytes, so the
				// decompressor or the plain copy still reads the whole stream.
				bufferInStream.mark(2);

				byte[] verifyByte = new byte[2];
				int readCount = bufferInStream.read(verifyByte);

				bufferInStream.reset();

				// 读出流的头两个字节
				int head = verifyByte[0] << 8 | verifyByte[1] & 0xFF;

				// The first byte is shifted into the high half and the second is masked to 0-255,
				// so the gzip magic bytes 0x1F and 0x8B give 0x1F8B. An empty stream reads -1 and
				// is never treated as gzip.
				boolean isGzip = (readCount != -1) && (head == 0x1F8B);

				if (isGzip) {
					fromHttpInStream = new GZIPInputStream(bufferInStream);
				} else {
					fromHttpInStream = bufferInStream;
				}

				outStream = new ByteArrayOutputStream();

				byte[] data = new byte[8192];
				readCount = -1;

				while ((readCount = fromHttpInStream.read(data)) != -1) {
					outStream.write(data, 0, readCount);
				}
				outStream.flush();

				result = outStream.toByteArray();
			}
		} catch (Exception e) {
			throw new Exception(e);
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (Exception e) {
					throw new Exception(e);
				}
			}
		}
		return result;
	}

}
