/*
 * Process-wide singleton that turns a text type and a size set (a step from -3 to +5) into a font
 * size, stores the chosen set in shared preferences and notifies listeners when it changes. The
 * first getInstance call creates it and reads the stored set using the given context, which is
 * kept weakly for preferences and display density. A size is the type's base dp value scaled 5%
 * per step; the pixel form multiplies by density and rounds. Changes go out through an
 * EventListenerManager, which calls onTextSizeChanged by name.
 */
package com.zw.express.tools.houseloan.controllor;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

public class TextSizeManager {
	/**
	 * Type constants are indexes into the textSize table, e.g. HEAD_0 is 17 dp, HEAD_2 is 19 dp,
	 * XXS is 12 dp.
	 */
	public static final int TEXT_TYPE_HEAD_0 = 2;
	public static final int TEXT_TYPE_HEAD_1 = 1;
	public static final int TEXT_TYPE_HEAD_2 = 0;
	public static final int TEXT_TYPE_S = 5;
	public static final int TEXT_TYPE_XS = 6;
	public static final int TEXT_TYPE_XXS = 7;
	public static final int TEXT_TYPE_BRIEF = 4;
	public static final int TEXT_TYPE_CONTENT = 3;
	
	public static final int TEXT_SIZE_SET_M_3 = -3;
	public static final int TEXT_SIZE_SET_M_2 = -2;
	public static final int TEXT_SIZE_SET_M_1 = -1;
	public static final int TEXT_SIZE_SET_NORMAL = 0;
	public static final int TEXT_SIZE_SET_A_1 = 1;
	public static final int TEXT_SIZE_SET_A_2 = 2;
	public static final int TEXT_SIZE_SET_A_3 = 3;
	public static final int TEXT_SIZE_SET_A_4 = 4;
	public static final int TEXT_SIZE_SET_A_5 = 5;
	
	/**
	 * Lists set values, not array indexes.
	 */
	public static final int availableTextSizeSets[] = {
		TEXT_SIZE_SET_M_3,
		TEXT_SIZE_SET_M_2,
		TEXT_SIZE_SET_M_1,
		TEXT_SIZE_SET_NORMAL,
		TEXT_SIZE_SET_A_1,
		TEXT_SIZE_SET_A_2,
		TEXT_SIZE_SET_A_3,
		TEXT_SIZE_SET_A_4,
		TEXT_SIZE_SET_A_5,
	};
	
	private static TextSizeManager instance;
	/**
	 * Only the first caller's context is used; later contexts are ignored.
	 */
	public static TextSizeManager getInstance(Context context) {
		if (instance == null) {
			instance = new TextSizeManager();
			// init returns this, so the assignment keeps the same object.
			instance = instance.init(context);
		}
		return instance;
	}
	
	private WeakReference<Context> contextRef;
	// Base sizes in dp, indexed by text type
	private float textSize[] = new float[]{
		19,
		18,
		17,
		16,
		15,
		14,
		13,
		12,
	};
	
	private int currentSizeSet = TEXT_SIZE_SET_NORMAL;
	
	private TextSizeManager() {
		
	}
	
	private EventListenerManager<OnTextSizeChangedListener> eventListenerManager =
			new EventListenerManager<OnTextSizeChangedListener>();
	
	public interface OnTextSizeChangedListener {
		public void onTextSizeChanged(int oldSizeSet, int newSizeSet);
	}
	
	public TextSizeManager init(Context context) {
		contextRef = new WeakReference<Context>(context);
		SharedPreferences preferences = context.getSharedPreferences("textSize", 0);
		// Falls back to NORMAL when nothing has been stored yet.
		currentSizeSet = preferences.getInt("size", TEXT_SIZE_SET_NORMAL);
		return this;
	}
	
	public void setTextSizeSet(int textSizeSet) {
		// Setting the current value writes nothing and sends no event.
		if (textSizeSet != currentSizeSet) {
			int oldTextSizeSet = currentSizeSet;
			currentSizeSet = textSizeSet;
			// If the context has been collected the new set is not saved, but listeners are still
			// notified.
			Context context = contextRef == null ? null : contextRef.get();
			if (context != null) {
				SharedPreferences preferences = context.getSharedPreferences("textSize", 0);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("size", currentSizeSet);
				editor.commit();
			}
			// The ints box to Integer, which the dispatcher maps back to int, matching
			// onTextSizeChanged(int, int).
			eventListenerManager.dispatchEvent("onTextSizeChanged",
				oldTextSizeSet, currentSizeSet);
		}
	}
	
	public int getTextSizeSet() {
		return currentSizeSet;
	}
	
	public float getTextSize(int textType) {
		return getTextSize(textType, currentSizeSet);
	}
	
	// Each size set step scales the base size by 5%
	public float getTextSize(int textType, int textSizeSet) {
		// HEAD_0 at A_2 gives 17*1.10=18.7; at M_3 it gives 17*0.85=14.45.
		return textSize[textType] * (1 + textSizeSet * 0.05f);
	}
	
	public int getTextSizePX(int textType) {
		return getTextSizePX(textType, currentSizeSet);
	}
	
	public int getTextSizePX(int textType, int textSizeSet) {
		// Relies on init having set contextRef, which getInstance does.
		Context context = contextRef.get();
		if (context == null) {
			return 0;
		}
		float textSize = getTextSize(textType, textSizeSet);
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest; 18.7 dp at density 2 is 37.4 and yields
		// 37.
		return (int) (textSize * scale + 0.5f);
	}
	
	/**
	 * Listeners are held weakly, so the caller must keep its own strong reference for events to
	 * keep arriving.
	 */
	public void addOnTextSizeChangedListener(OnTextSizeChangedListener eventListener) {
		eventListenerManager.addEventListener(eventListener);
	}
	
	public void removeOnTextSizeChangedListener(OnTextSizeChangedListener eventListener) {
		eventListenerManager.removeEventListener(eventListener);
	}
}
