/*
 * Reads the ys_area table from a database opened through DBManager, using one shared instance
 * returned by getInstance. getCityIndo loads every row into cityInfo as maps keyed by column name.
 * getShenAreaId and getAreaBankCode then search that cached list by exact area_name, so
 * getCityIndo must run first. initSheng and initShi return area names straight from the database,
 * each opening it, storing the manager and handle in dbm and db, and closing it on both success
 * and exception.
 */
package com.albeza.bpaybox.sqlite.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProvinceCity {
	
	public DBManager dbm;
	public SQLiteDatabase db;
	
	/**
	 * Null until getCityIndo runs; each entry holds area_id, area_name, par_area_id and
	 * bank_area_code as strings.
	 */
	List<Map<String,String>> cityInfo=null;
	
	public static ProvinceCity mProvinceCity=null;
	
	
	/**
	 * Creates the instance lazily on the first call and returns the same object afterwards, so a
	 * cityInfo loaded once is shared by every caller.
	 */
	public static ProvinceCity getInstance(){
		
		if (mProvinceCity==null) {
			mProvinceCity=new ProvinceCity();
		}
		
		return mProvinceCity;
	}
	
	public void getCityIndo(Context ctx){
		
		dbm=new DBManager(ctx);
		dbm.openDatabase();
		db=dbm.getDatabase();
		
		// Replaces any earlier result, so a second call reloads from scratch instead of appending.
		cityInfo=new ArrayList<Map<String,String>>();
		Map<String,String> cityMap=null;
		
		try {
			
			String sql="select * from ys_area";
			Cursor cursor=db.rawQuery(sql, null);
			cursor.moveToFirst();
			
			String area_id="";
			String area_name="";
			String par_area_id="";
			String bank_area_code="";
			
			// The loop stops while the cursor sits on the last row, so that row is read by the
			// copy of the body after the loop. For three rows, the loop adds rows one and two and
			// the trailing block adds row three.
			while( !cursor.isLast()){
				
				area_id=cursor.getString(cursor.getColumnIndex("area_id"));
				area_name=cursor.getString(cursor.getColumnIndex("area_name"));
				par_area_id=cursor.getString(cursor.getColumnIndex("par_area_id"));
				bank_area_code=cursor.getString(cursor.getColumnIndex("bank_area_code"));
				
				cityMap=new HashMap<String, String>();
				cityMap.put("area_id", area_id);
				cityMap.put("area_name", area_name);
				cityMap.put("par_area_id", par_area_id);
				cityMap.put("bank_area_code", bank_area_code);
				
				cityInfo.add(cityMap);
				
				cursor.moveToNext();
				
			}
			
			area_id=cursor.getString(cursor.getColumnIndex("area_id"));
			area_name=cursor.getString(cursor.getColumnIndex("area_name"));
			bank_area_code=cursor.getString(cursor.getColumnIndex("bank_area_code"));
			par_area_id=cursor.getString(cursor.getColumnIndex("par_area_id"));
			
			cityMap=new HashMap<String, String>();
			cityMap.put("area_id", area_id);
			cityMap.put("area_name", area_name);
			cityMap.put("par_area_id", par_area_id);
			cityMap.put("bank_area_code", bank_area_code);
			
			cityInfo.add(cityMap);
			
			dbm.closeDatabase();
			
		} catch (Exception e) {
			dbm.closeDatabase();
		}
		
		System.out.println("----city  size===-----"+cityInfo.size());
		
		for (int i = 0; i < cityInfo.size(); i++) {
			System.out.println("---area_id---"+cityInfo.get(i).get("area_id"));
			System.out.println("---area_name---"+cityInfo.get(i).get("area_name"));
			System.out.println("---par_area_id---"+cityInfo.get(i).get("par_area_id"));
			System.out.println("---bank_area_code---"+cityInfo.get(i).get("bank_area_code"));
		}
		
	}
	
	public List<String> initSheng(Context ctx){
		dbm=new DBManager(ctx);
		dbm.openDatabase();
		db=dbm.getDatabase();
		
		List<String> provinceList=new ArrayList<String>();
		
		try {
			
			// area_level=2 limits the result to level-2 rows; only their area_name values are
			// collected, in the order the query returns them.
			String sql="select * from ys_area where area_level=2";
			Cursor cursor=db.rawQuery(sql, null);
			cursor.moveToFirst();
			
			String area_id="";
			String area_name="";
			String par_area_id="";
			String bank_area_code="";
			
			// Same last-row pattern as getCityIndo: the final row's name is added after the loop.
			while( !cursor.isLast()){
				
				area_name=cursor.getString(cursor.getColumnIndex("area_name"));
				area_id=cursor.getString(cursor.getColumnIndex("area_id"));
				par_area_id=cursor.getString(cursor.getColumnIndex("par_area_id"));
				bank_area_code=cursor.getString(cursor.getColumnIndex("bank_area_code"));
				
				
				provinceList.add(area_name);
				
				cursor.moveToNext();
				
			}
			
			area_name=cursor.getString(cursor.getColumnIndex("area_name"));
			area_id=cursor.getString(cursor.getColumnIndex("area_id"));
			bank_area_code=cursor.getString(cursor.getColumnIndex("bank_area_code"));
			par_area_id=cursor.getString(cursor.getColumnIndex("par_area_id"));

			provinceList.add(area_name);
			
			dbm.closeDatabase();
			
		} catch (Exception e) {
			dbm.closeDatabase();
		}
		
		return provinceList;
		
	}
	
	/**
	 * Linear search for the first entry whose area_name equals sheng exactly. It returns an empty
	 * string when none matches, so callers cannot tell a missing name from an empty id.
	 */
	public String getShenAreaId(String sheng){
		String area_id="";
		
		for (int i = 0; i < cityInfo.size(); i++) {
			if (cityInfo.get(i).get("area_name").equals(sheng)) {
				area_id=cityInfo.get(i).get("area_id");
				break;
			}
		}
		
		return area_id;
		
	}

	/**
	 * Same lookup as getShenAreaId but returns bank_area_code; if names repeat, the first matching
	 * entry in cityInfo wins.
	 */
	public String getAreaBankCode(String text) {
String bank_area_code="";
		
		for (int i = 0; i < cityInfo.size(); i++) {
			if (cityInfo.get(i).get("area_name").equals(text)) {
				bank_area_code=cityInfo.get(i).get("bank_area_code");
				break;
			}
		}
		
		return bank_area_code;
		
	}
	
	public List<String> initShi(Context ctx, String sheng_area_id) {
		
		dbm=new DBManager(ctx);
		dbm.openDatabase();
		db=dbm.getDatabase();
		
		List<String> shiList=new ArrayList<String>();
		
		try {
			
			// Matches rows whose par_area_id equals sheng_area_id, which is bound as a query
			// argument. The value can be, for example, an id returned by getShenAreaId.
			String sql="select * from ys_area where par_area_id=?";
			System.out.println("--------------------sql-------------------"+sql);
			Cursor cursor=db.rawQuery(sql, new String[]{sheng_area_id});
			cursor.moveToFirst();
			
			String area_name="";
			String bank_area_code="";
			
			// Same last-row pattern: the loop adds every name but the last, which the block after
			// it adds.
			while( !cursor.isLast()){
				
				bank_area_code=cursor.getString(cursor.getColumnIndex("bank_area_code"));
				System.out.println("--------------bank_area_code------------------"+bank_area_code);
				area_name=cursor.getString(cursor.getColumnIndex("area_name"));
				System.out.println("--------------area_name------------------"+area_name);
				
				shiList.add(area_name);
				
				cursor.moveToNext();
				
			}
			
			bank_area_code=cursor.getString(cursor.getColumnIndex("bank_area_code"));
			System.out.println("--------------bank_area_code------------------"+bank_area_code);
			area_name=cursor.getString(cursor.getColumnIndex("area_name"));
			System.out.println("--------------area_name------------------"+area_name);

			shiList.add(area_name);
			
			dbm.closeDatabase();
			
		} catch (Exception e) {
			dbm.closeDatabase();
		}
		
		return shiList;
		
		
	}
	
	

}
