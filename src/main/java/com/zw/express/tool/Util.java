/*
 * General helpers: date reformatting, avatar lookup among the built-in faces, dp-to-pixel
 * conversion, conversion of JSON into an ordered map, and cutting a bitmap into a grid of pieces.
 * The helpers share no state; the faces table is read only by getFaceDefault.
 */
package com.zw.express.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.zw.express.tool.image.ImagePiece;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.am990.am990.R;
import org.json.JSONObject;

/**
 * 常用工具方法
 */
public class Util {

	/**
	 * 头像编号 1~17 对应的图片
	 */
	private static final int[] faces = { R.drawable.portrait_1, R.drawable.portrait_2,
			R.drawable.portrait_3, R.drawable.portrait_4, R.drawable.portrait_5,
			R.drawable.portrait_6, R.drawable.portrait_7, R.drawable.portrait_8,
			R.drawable.portrait_9, R.drawable.portrait_10, R.drawable.portrait_11,
			R.drawable.portrait_12, R.drawable.portrait_13, R.drawable.portrait_14,
			R.drawable.portrait_15, R.drawable.portrait_16, R.drawable.portrait_17 };

	/**
	 * 日期格式转换，例如 dataFormat("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "2014-05-06 10:20:30") 得到 "2014-05-06"。
	 * 无法解析时原样返回
	 */
	public static String dataFormat(String outPattern, String inPattern, String date) {
		try {
			// Both formats use Locale.CHINA. Any parse error, including a null date, returns the
			// input unchanged.
			Date d = new SimpleDateFormat(inPattern, Locale.CHINA).parse(date);
			return new SimpleDateFormat(outPattern, Locale.CHINA).format(d);
		} catch (Exception e) {
			return date;
		}
	}

	/**
	 * 用户头像：编号 1~17 为预置头像，其它为默认头像
	 */
	public static Drawable getFaceDefault(Context context, int avatar) {
		int resId = R.drawable.info_userface_default;
		// Numbers 1 to 17 index faces at avatar - 1, so 3 gives portrait_3; 0, negative numbers
		// and anything above 17 fall back to the default face.
		if (avatar >= 1 && avatar <= faces.length) {
			resId = faces[avatar - 1];
		}
		return context.getResources().getDrawable(resId);
	}

	/**
	 * dp 转为像素
	 */
	public static int dp2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Rounds half away from zero: 3dp at density 1.5 is 4.5 + 0.5 = 5, and -3dp is -4.5 - 0.5
		// = -5.
		return (int) (dp * scale + (dp >= 0 ? 0.5f : -0.5f));
	}

	/**
	 * 把 JSON 对象字符串按原顺序放入 map：嵌套对象成为 LinkedHashMap，其它值为字符串
	 */
	public static LinkedHashMap<String, Object> jsonStringToMap(String json,
			LinkedHashMap<String, Object> map) {
		// A string that is not a JSON object is logged, and the map comes back as it was passed
		// in.
		try {
			jsonToMap(new JSONObject(json), map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	private static void jsonToMap(JSONObject jo, LinkedHashMap<String, Object> map) {
		// Entries go in the order jo.keys() yields them, and the LinkedHashMap keeps that order.
		Iterator<String> keys = jo.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = jo.opt(key);
			if (value instanceof JSONObject) {
				LinkedHashMap<String, Object> child = new LinkedHashMap<String, Object>();
				jsonToMap((JSONObject) value, child);
				map.put(key, child);
			} else {
				// Numbers, booleans and arrays become text through String.valueOf, so 12 becomes
				// "12"; arrays are not descended into.
				map.put(key, String.valueOf(value));
			}
		}
	}

	/**
	 * 把图片切成 xPiece 列、yPiece 行的小图，按行依次编号
	 */
	public static List<ImagePiece> split(Bitmap bitmap, int xPiece, int yPiece) {
		// Pieces are numbered row by row as column + row × xPiece, so with 3 columns the piece at
		// row 1, column 2 has index 5. Both counts must be positive and no larger than the
		// bitmap's size, or a division or a zero-sized piece fails.
		List<ImagePiece> pieces = new ArrayList<ImagePiece>(xPiece * yPiece);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int pieceWidth = width / xPiece;
		int pieceHeight = height / yPiece;
		for (int i = 0; i < yPiece; i++) {
			for (int j = 0; j < xPiece; j++) {
				ImagePiece piece = new ImagePiece();
				piece.index = j + i * xPiece;
				int x = j * pieceWidth;
				int y = i * pieceHeight;
				// 最后一列、最后一行包含除不尽的余下像素
				int w = (j == xPiece - 1) ? width - x : pieceWidth;
				// With 3 rows over a height of 100, the rows are 33, 33 and 34 pixels high.
				int h = (i == yPiece - 1) ? height - y : pieceHeight;
				piece.bitmap = Bitmap.createBitmap(bitmap, x, y, w, h);
				pieces.add(piece);
			}
		}
		return pieces;
	}
}
