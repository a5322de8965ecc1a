/*
 * Keeps traveller records for one route in a local SQLite table, with every insert, query, update
 * and delete limited to the routeId passed to the constructor. Each method gets a database from
 * the helper, runs one statement and closes it before returning, so no connection is held between
 * calls. Within a route, rows are matched by clickId for update and querySingleRecord, but by name
 * for delete. Reads map columns by position, 3 to 10, so they depend on the column order created
 * in the helper's onCreate.
 */
package com.raldarix.goutripservice.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raldarix.goutripservice.db.TouristSQLiteOpenHelper;
import com.raldarix.goutripservice.entity.Tourist;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description 旅客信息数据操作类
 */
public class TouristDao {
	
	private TouristSQLiteOpenHelper mHelper;
	
	private String routeId;		//routeId用于标识唯一线路
	
	public TouristDao(Context context, String routeId) {
		
		mHelper = new TouristSQLiteOpenHelper(context);
		
		this.routeId = routeId;
	}
	
	/**
	 * 
	 * @Description 插入旅客信息
	 * @param clickId				点击item位置的ID
	 * @param name					旅客姓名
	 * @param tel					旅客电话
	 * @param sex					性别
	 * @param cardType				证件类型
	 * @param cardNumber			证件号
	 * @param cardValid				证件有效期
	 * @param birthday				出生日期
	 * @param type					人员类型
	 */
	public void insert(int clickId, String name, String tel, int sex, int cardType,
			String cardNumber, long cardValid, long birthday, int type){
		
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// SQLite uses this column only when values is empty, which cannot happen here because
		// every column is put below.
		String nullColumnHack = "name";
		ContentValues values = new ContentValues();
		
		values.put("routeId", routeId);
		values.put("clickId", clickId);
		values.put("name", name);
		values.put("tel", tel);
		values.put("sex", sex);
		values.put("cardType", cardType);
		values.put("cardNumber", cardNumber);
		values.put("cardValid", cardValid);
		values.put("birthday", birthday);
		values.put("type", type);
		
		// No lookup comes before the insert, so calling it twice with the same routeId and clickId
		// leaves two rows; the row id or -1 returned by insert is dropped.
		db.insert(TouristSQLiteOpenHelper.T_TOURIST, nullColumnHack, values);
		
		db.close();
	}
	
	/**
	 * 
	 * @Description 删除本线路的旅客信息
	 * @param name					旅客姓名
	 */
	public void delete(String name){
		
		SQLiteDatabase db = mHelper.getWritableDatabase();
		
		// Removes every row on this route with that name, so two travellers with the same name are
		// both deleted.
		db.delete(TouristSQLiteOpenHelper.T_TOURIST, "routeId = ? and name = ?", new String[]{ routeId, name });
		
		db.close();
	}
	
	/**
	 * 
	 * @Description 更新旅客信息
	 * @param clickId				点击item位置的ID
	 * @param name					旅客姓名
	 * @param tel					旅客电话
	 * @param sex					性别
	 * @param cardType				证件类型
	 * @param cardNumber			证件号
	 * @param cardValid				证件有效期
	 * @param birthday				出生日期
	 * @param type					人员类型
	 */
	public void update(int clickId, String name, String tel, int sex, int cardType,
			String cardNumber, long cardValid, long birthday, int type){
		
		SQLiteDatabase db = mHelper.getWritableDatabase();
		
		// routeId and clickId are left out, so the matched row keeps its keys and only these eight
		// columns change.
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("tel", tel);
		values.put("sex", sex);
		values.put("cardType", cardType);
		values.put("cardNumber", cardNumber);
		values.put("cardValid", cardValid);
		values.put("birthday", birthday);
		values.put("type", type);
		
		String clauses = "routeId = ? and clickId = ?";
		String[] param = { routeId, String.valueOf(clickId) };
		
		// When no row has this routeId and clickId, nothing is written; update does not create a
		// row.
		db.update(TouristSQLiteOpenHelper.T_TOURIST, values, clauses, param);
		
		db.close();
	}

	/**
	 * Returns an empty Tourist rather than null when no row matches, and reads only the first row
	 * if several share the clickId; routeId and clickId are not copied into the result.
	 */
	public Tourist querySingleRecord(int clickId){
		
		Tourist tourist = new Tourist();
		SQLiteDatabase db = mHelper.getReadableDatabase();
		
		String[] cols = null;
		String clauses = "routeId = ? and clickId = ?";
		String[] param = { routeId, String.valueOf(clickId) };
		String groupby = null;
		String having = null;
		String orderby = null;
		
		Cursor cursor = db.query(TouristSQLiteOpenHelper.T_TOURIST, cols, clauses, param, groupby, having, orderby);
		
		if(cursor != null && cursor.moveToFirst()){
			
			// With all columns selected, positions follow the table: _id 0, routeId 1, clickId 2,
			// so name starts at 3 and type ends at 10.
			tourist.setName(cursor.getString(3));
			tourist.setTel(cursor.getString(4));
			tourist.setSex(cursor.getInt(5));
			tourist.setCardType(cursor.getInt(6));
			tourist.setCardNumber(cursor.getString(7));
			tourist.setCardValid(cursor.getLong(8));
			tourist.setBirthday(cursor.getLong(9));
			tourist.setType(cursor.getInt(10));
		}
		
		cursor.close();
		db.close();
		
		return tourist;
	}
	
	public Tourist querySingle(int clickId){
		// clickId is used here as a position in queryAll's list, not as the clickId column:
		// clickId 2 returns the third row read, and a value at or beyond the list size throws
		// IndexOutOfBoundsException.
		return queryAll().get(clickId);
	}
	
	/**
	 * 
	 * @Description 查询当前线路的全部旅客信息
	 * @return
	 */
	public List<Tourist> queryAll(){
		
		List<Tourist> list = new ArrayList<Tourist>();
		Tourist tourist = null;
		SQLiteDatabase db = mHelper.getReadableDatabase();
		
		String[] cols = null;
		String clauses = "routeId = ?";
		String[] param = { routeId };
		String groupby = null;
		String having = null;
		String orderby = null;
		
		Cursor cursor = db.query(TouristSQLiteOpenHelper.T_TOURIST, cols, clauses, param, groupby, having, orderby);
		
		// A route with no rows skips the loop and gets an empty list, not null.
		if(cursor != null && cursor.getCount() > 0){
			
			while(cursor.moveToNext()){
				
				tourist = new Tourist();
				tourist.setName(cursor.getString(3));
				tourist.setTel(cursor.getString(4));
				tourist.setSex(cursor.getInt(5));
				tourist.setCardType(cursor.getInt(6));
				tourist.setCardNumber(cursor.getString(7));
				tourist.setCardValid(cursor.getLong(8));
				tourist.setBirthday(cursor.getLong(9));
				tourist.setType(cursor.getInt(10));
				
				list.add(tourist);
			}
		}
		
		cursor.close();
		db.close();
		
		return list;
	}
}
