/*
 * Holds one menu entry: a title with an optional subtitle, a tag, a type, normal and highlighted
 * icon resource ids, and an optional list of child entries that forms a tree. Each constructor
 * sets a different subset of these fields and leaves the rest at Java defaults (0 or null).
 * Children can be passed in at construction or appended later, and the child list is created on
 * the first append if none was given.
 */
package com.zw.express.tools.houseloan.entity;

import java.util.ArrayList;

public class MenuValue {
	public int id;
	public int tag;
	public String title;
	public String subTitle;
	public int type;
	public int iconResourceNormal;
	public int iconResourceHighlight;
	
	/**
	 * Null until a constructor supplies a list or addSubMenuValue creates one, so callers must
	 * allow for null or use getSubMenuValueCount.
	 */
	public ArrayList<MenuValue> subMenuValues;
	
	public MenuValue(String title,String subTitle) {
		this.title = title;
		this.subTitle = subTitle;
	}
	public MenuValue(int id,String title,String subTitle,int type, int iconResNormal, int iconResHighlight,
			ArrayList<MenuValue> subMenuValues) {
		this.id = id;
		this.subTitle = subTitle;
		this.tag = 0;
		this.title = title;
		this.type = type;
		this.iconResourceNormal = iconResNormal;
		this.iconResourceHighlight = iconResHighlight;
		this.subMenuValues = subMenuValues;
	}

	public MenuValue(int tag, String title,int type, ArrayList<MenuValue> subMenuValues) {
		this.tag = tag;
		this.title = title;
		this.type = type;
		this.subMenuValues = subMenuValues;
	}

	public MenuValue(int tag, String title,  int iconResNormal, int iconResHighlight,
			ArrayList<MenuValue> subMenuValues) {
		this.tag = tag;
		this.title = title;
		this.iconResourceNormal = iconResNormal;
		this.iconResourceHighlight = iconResHighlight;
		this.subMenuValues = subMenuValues;
	}
	
	public MenuValue(int tag, String title, int type, int iconResNormal, int iconResHighlight,
			ArrayList<MenuValue> subMenuValues) {
		this.tag = tag;
		this.title = title;
		this.type = type;
		this.iconResourceNormal = iconResNormal;
		this.iconResourceHighlight = iconResHighlight;
		this.subMenuValues = subMenuValues;
	}
	
	public void setIconResource(int iconResNormal, int iconResHighlight) {
		this.iconResourceNormal = iconResNormal;
		this.iconResourceHighlight = iconResHighlight;
	}
	
	public void addSubMenuValue(MenuValue subValue) {
		if (subMenuValues == null) {
			subMenuValues = new ArrayList<MenuValue>();
		}
		subMenuValues.add(subValue);
	}
	
	public int getSubMenuValueCount() {
		// A null list counts as zero children, so callers need no null check.
		return subMenuValues == null ? 0 : subMenuValues.size();
	}
}
