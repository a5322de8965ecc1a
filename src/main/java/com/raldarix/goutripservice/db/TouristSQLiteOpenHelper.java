/*
 * Creates the database file glytourist.db at version 1 with one table, tourist, whose column order
 * TouristDao's positional reads rely on. onUpgrade does nothing, so raising the version leaves the
 * existing table as it is.
 */
package com.raldarix.goutripservice.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 * @Description 我的旅客表
 */
public class TouristSQLiteOpenHelper extends SQLiteOpenHelper{

	public static final String T_TOURIST = "tourist";
	
	public TouristSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
		super(context, name, factory, version);
	}
	
	/**
	 * 
	 * @Description 构造函数
	 * @param context
	 */
	public TouristSQLiteOpenHelper(Context context){
		this(context, "glytourist.db", null, 1);
	}
	
	/**
	 * 
	 * @Description 在创建表时调用
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		String sql = "create table "+ T_TOURIST + " (_id integer primary key autoincrement, routeId varchar(20), "
				+ "clickId integer, name varchar(20), "
				+ "tel varchar(20), sex integer, cardType integer, cardNumber varchar(20), cardValid long, birthday long, "
				+ "type integer" + ");";
		
		// SQLiteOpenHelper calls onCreate only when the database file does not exist yet.
		db.execSQL(sql);
	}

	/**
	 * 
	 * @Description 升级时调用,定义原来表结构如何升级到新的表结构
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVerson) {
		
	}

}
