/*
 * Plain data holder for version, url, update time and code, all kept as strings.
 */
package com.zw.express.model;

public class LatestVersion {
	
	public String version;
	public String url;
	public String updateTime;
	public String code;
}
