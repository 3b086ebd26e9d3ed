/*
 * Plain data holder pairing an ApplyInfo with its source, suid and user id.
 */
package com.zw.express.model;

public class ApplyInfoPacket {
	
	public long aipId;
	
	public String source;
	
	public String authorize;
	
	public String suid;
	
	public long userId;
	
	public ApplyInfo applyInfo;
}
