/*
 * Describes one image request: its URL and an optional target size, where 0 keeps the decoded
 * image at full size.
 */
package com.zw.express.tool.image;

/**
 * 要加载的图片：地址和期望的宽高（0 表示原图大小）
 */
public class ImageCacheSrcInfo {

	public String url;
	public int width = 0;
	public int height = 0;

	public ImageCacheSrcInfo(String url) {
		this.url = url;
	}

	public ImageCacheSrcInfo(String url, int width, int height) {
		this.url = url;
		this.width = width;
		this.height = height;
	}
}
