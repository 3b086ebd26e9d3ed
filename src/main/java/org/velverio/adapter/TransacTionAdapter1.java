package org.velverio.adapter;

import android.content.Context;

/**
 * 办理中心: the streets of one district, in the same rows as TransacTionAdapter.
 */
public class TransacTionAdapter1 extends TransacTionAdapter {

	/**
	 * Same rows and behaviour as TransacTionAdapter.
	 */
	public TransacTionAdapter1(Context mContext, String[] streets) {
		super(mContext, streets);
	}
}
