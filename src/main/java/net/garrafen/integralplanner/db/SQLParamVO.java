/*
 * Holds the three inputs of one SQL write: table name, column values and a where clause. The
 * constructor and setters store the references they are given as they are, and the getters return
 * those same references.
 */
package net.garrafen.integralplanner.db;

import android.content.ContentValues;

public class SQLParamVO {
	private String mTableName; //sql 테이블명
	private ContentValues mContentValues; //sql 컬럼, 값
	/**
	 * Held as a raw clause string with no separate argument array.
	 */
	private String mWhere; //sql where 절


	/**
	 * 생성자
	 */
	public SQLParamVO () {

	}

	/**
	 * The ContentValues reference is stored, not copied, so later changes to that object show
	 * through getContentValues.
	 */
	public SQLParamVO (String tableName, ContentValues contentValues, String where) {
		mTableName = tableName;
		mContentValues = contentValues;
		mWhere = where;
	}

	public String getTableName() {
		return mTableName;
	}

	public void setTableName(String tableName) {
		this.mTableName = tableName;
	}

	public ContentValues getContentValues() {
		return mContentValues;
	}

	public void setContentValues(ContentValues contentValues) {
		this.mContentValues = contentValues;
	}

	public String getWhere() {
		return mWhere;
	}

	public void setWhere(String where) {
		this.mWhere = where;
	}
}
