package com.zw.express.tools.houseloan.entity;

/**
 * Size spec of a view in design units: its own width and height, the width and height of the
 * design screen they refer to, its left/top offset and how it scales (OR-ed flags).
 */
public class ViewLayout {
	/**
	 * The flags are bits and can be OR-ed together, e.g. FILL | SAM gives 0x3.
	 */
	public static final int FILL = 0x1;
	public static final int SAM = 0x2;

	public int width;
	public int height;
	public int standardWidth;
	public int standardHeight;
	public int left;
	public int top;
	public int scaleFlags;

	/**
	 * All values are stored as given. Width and height are meant in the units of standardWidth by
	 * standardHeight.
	 */
	public static ViewLayout createViewLayoutWithBoundsLT(int width, int height,
			int standardWidth, int standardHeight, int left, int top, int scaleFlags) {
		ViewLayout layout = new ViewLayout();
		layout.width = width;
		layout.height = height;
		layout.standardWidth = standardWidth;
		layout.standardHeight = standardHeight;
		layout.left = left;
		layout.top = top;
		layout.scaleFlags = scaleFlags;
		return layout;
	}
}
