/*
 * Reads a raw resource completely into a UTF-8 string.
 */
package com.zw.express.tool;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读取
 */
public class FileUtils {

	/**
	 * 读取 res/raw 下的文本文件（UTF-8），读取失败返回 ""
	 */
	public static String readRawFile(Context context, int rawId) {
		// Any failure, including a missing resource id, is logged and returns ""; the stream is
		// closed in finally either way.
		InputStream in = null;
		try {
			in = context.getResources().openRawResource(rawId);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			// Bytes are collected first and decoded once, so a multibyte character split across
			// two 4096-byte reads stays intact.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
