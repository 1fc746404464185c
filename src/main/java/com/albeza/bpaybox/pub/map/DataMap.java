/*
 * Single-value OriginMap: each key holds one value and every index argument is ignored. It works
 * directly on the inherited TreeMap, or on a caller-supplied SortedMap, which is used as given.
 * toArray2D turns the map into sorted key and value rows.
 */
package com.albeza.bpaybox.pub.map;

import java.lang.reflect.Array;
import java.util.SortedMap;

public class DataMap extends OriginMap {

	private static final long serialVersionUID = -6970518866858287535L;

	public DataMap() {
		super();
	}

	public DataMap(SortedMap<Object, Object> map) {
		super();
		this.map = map;
	}

	@Override
	public Object getObject(Object key, int index) {
		// The index is ignored, so getInt(key, 3) reads the same value as getInt(key).
		return map.get(key);
	}

	@Override
	public void set(Object key, Object value) {
		set(key, value, 0);
	}

	@Override
	public int add(Object key, Object value) {
		set(key, value);
		// The returned position is always 0 because a key can hold only one value.
		return 0;
	}

	@Override
	public Object remove(Object key, int index) {
		return map.remove(key);
	}

	@Override
	public SortedMap<Object, Object> getMap() {
		return this.map;
	}

	@Override
	protected int getRealSize(Object key) {
		// This yields 1 when the key is present and -1 when it is absent, which OriginMap.getSize
		// turns into 0.
		return (!map.containsKey(key)) ? -1 : 1;
	}

	@Override
	public void set(Object key, Object value, int index) {
		map.put(key, value);
	}

	public String[] getArrayString(String[] keys) {
		String[] arr = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			arr[i] = getString(keys[i]);
		}
		return arr;
	}

	/**
	 * 数据Map 转二维数组 第一行key 第二行value
	 *
	 * @return
	 */
	public String[][] toArray2D() {
		String[][] ret;
		int row = map.keySet().size();
		if (row == 0) {
			// An empty map gives null, not an empty array, so callers must check for null.
			ret = null;
		} else {
			int[] is = { 2, row };
			// This builds a 2 by row array. For keys {"a","b"} the result is [["a","b"],[value of
			// a, value of b]].
			ret = (String[][]) Array.newInstance(String.class, is);
			ret[0] = getSortKeys();
			// The values are read in the same sorted key order as row 0, and missing or null
			// values become "".
			ret[1] = getArrayString(ret[0]);
		}
		return ret;
	}

}
