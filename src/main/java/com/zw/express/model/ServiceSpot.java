/*
 * Serializable service location. Equality and hashing use only streetId, so two spots with the
 * same street id but different names compare equal, and a HashSet or HashMap keeps just one of
 * them. Every other field is ignored when comparing.
 */
package com.zw.express.model;

import java.io.Serializable;

public class ServiceSpot implements Serializable{
	
	private static final long serialVersionUID = -2929386178665404870L;
	
	public String name;
	public String streetId;
	public String street;
	public String district;
	public String address;
	public String workingTime;
	public String tel;
	public String location;
	public String postcode;

	/** Spots are the same when their street ids are. */
	@Override
	public boolean equals(Object o) {
		return o instanceof ServiceSpot && streetId != null && streetId.equals(((ServiceSpot) o).streetId);
	}

	@Override
	public int hashCode() {
		return streetId == null ? 0 : streetId.hashCode();
	}
}
