/*
 * Reads an input stream to its end in 1024-byte chunks, returns every byte read in order, and
 * closes the stream once it reaches the end. An empty stream gives an empty array.
 */
package org.velverio.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public class StreamTools {

	/**
	 * 读完输入流, 返回读到的全部字节, 并关闭输入流。
	 */
	public static byte[] getBytes(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		// read returns -1 only at the end of the stream. A short read writes just its len bytes.
		while ((len = is.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		is.close();
		return bos.toByteArray();
	}
}
