/*
 * Callback that turns a query's Cursor into an Object chosen by the caller.
 */
package net.garrafen.integralplanner.db;

import android.database.Cursor;

/**
 * DB 조회 콜백
 */
public interface OnDBSelectListener {

	/**
	 * The return type is Object, so the caller must cast the result to what its callback built.
	 */
	public Object onSelect(Cursor cursor);
}
