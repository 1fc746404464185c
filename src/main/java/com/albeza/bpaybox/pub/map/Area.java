/*
 * Base for the named data areas: it stores key/value pairs in an OriginMap and passes every read
 * and write straight to it. The map starts as a TreeMap-backed DataMap and can be swapped with
 * setArea. The typed getters convert the stored value, so a missing key throws from getInt,
 * getFloat, getLong and getDouble but gives "" from getString.
 */
package com.albeza.bpaybox.pub.map;

import java.io.Serializable;
import java.util.SortedMap;

public abstract class Area implements Serializable{
	private static final long serialVersionUID = 5210245313452874086L;

	/**
	 * Keys are kept in sorted order, so the keys used in one area must be comparable with each
	 * other.
	 */
	OriginMap area = new DataMap();


	public void clear() {
		area.clear();
	}

	public SortedMap<Object, Object> getMap() {
		return area.getMap();
	}

	public OriginMap getArea() {
		return area;
	}

	public void setArea(OriginMap area) {
		this.area = area;
	}
	public Object getObject(Object key) {
		return area.getObject(key);
	}
	public String get(Object key) {
		return area.get(key);
	}
	public int getInt(Object key) {
		return area.getInt(key);
	}
	public float getFloat(Object key) {
		return area.getFloat(key);
	}
	public long getLong(Object key) {
		return area.getLong(key);
	}
	public double getDouble(Object key) {
		return area.getDouble(key);
	}
	public String getString(Object key) {
		return area.getString(key);
	}

	public void set(Object key, Object value) {
		area.set(key, value);
	}
	public void add(Object key, Object value) {
		area.add(key, value);
	}
	public void addAll(Area datas)
	{
		// Copies every entry of the other area into this one. A key that exists in both takes the
		// other area's value.
		area.addAll(datas.getMap());
	}
	public void remove(Object key) {
		area.remove(key);
	}
	public void remove(Object key, int index) {
		area.remove(key,index);
	}

	public boolean containsKey(Object key) {
		return area.containsKey(key);
	}
}
