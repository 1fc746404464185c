/*
 * Abstract keyed store built on a sorted TreeMap, with typed readers layered on one abstract
 * getObject(key, index). Subclasses decide how an index maps to a stored value, how set and add
 * store it, and how many values a key has. The no-index readers pass index 0. getInt, getFloat,
 * getLong and getDouble convert Integer, Long, Float, Double or String values. They throw
 * NullPointerException when the value is missing and ClassCastException for any other type. get
 * returns null for a missing value, while getString returns "".
 */
package com.albeza.bpaybox.pub.map;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public abstract class OriginMap implements Serializable {

	private static final long serialVersionUID = 7519332060050091955L;

	/**
	 * Natural ordering means the keys must be mutually Comparable. getSortKeys further needs them
	 * to be Strings.
	 */
	protected SortedMap<Object, Object> map = new TreeMap<Object, Object>();

	public void clear() {
		map.clear();
	}

	public boolean containsKey(Object key) {
		// A null key returns false here instead of reaching TreeMap, which would throw for null
		// under natural ordering.
		return ((key == null) ? false : map.containsKey(key));
	}

	public abstract SortedMap<Object, Object> getMap();

	protected abstract int getRealSize(Object key);

	public abstract Object getObject(Object key, int index);

	public String get(Object key) {
		return get(key, 0);
	}

	public String get(Object key, int index) {
		String ret;

		Object temp = getObject(key, index);
		if ((temp != null) && (temp instanceof Object)) {
			// Any non-null value is turned into text with its toString, so an Integer 5 becomes
			// "5".
			ret = temp.toString();
		} else {
			ret = null;
		}
		return ret;
	}

	public int getInt(Object key, int index) {
		int ret;
		Object temp = getObject(key, index);
		if (temp == null) {
			throw new NullPointerException();
		} else {
			if (temp instanceof Integer) {
				ret = ((Integer) temp).intValue();
			} else if (temp instanceof Float) {
				// Floating values are truncated toward zero, so 3.9f gives 3 and -3.9f gives -3.
				ret = ((Float) temp).intValue();
			} else if (temp instanceof Long) {
				// Long values keep only their low 32 bits, so 4294967301L gives 5.
				ret = ((Long) temp).intValue();
			} else if (temp instanceof Double) {
				ret = ((Double) temp).intValue();
			} else if (temp instanceof String) {
				// Strings must hold a plain integer. "12" gives 12, but "1.5" or "" throws
				// NumberFormatException.
				ret = Integer.parseInt((String) temp);
			} else {
				throw new ClassCastException();
			}
		}
		return ret;
	}

	public int getInt(Object key) {
		return getInt(key, 0);
	}

	public float getFloat(Object key, int index) {
		float ret;
		Object temp = getObject(key, index);
		if (temp == null) {
			throw new NullPointerException();
		} else {
			if (temp instanceof Float) {
				ret = ((Float) temp).floatValue();
			} else if (temp instanceof Integer) {
				ret = ((Integer) temp).floatValue();
			} else if (temp instanceof Long) {
				ret = ((Long) temp).floatValue();
			} else if (temp instanceof Double) {
				ret = ((Double) temp).floatValue();
			} else if (temp instanceof String) {
				// A string such as "2.5" parses to 2.5f. Non-numeric text throws
				// NumberFormatException.
				ret = Float.parseFloat((String) temp);
			} else {
				throw new ClassCastException();
			}
		}
		return ret;
	}

	public float getFloat(Object key) {
		return getFloat(key, 0);
	}

	public long getLong(Object key, int index) {
		long ret;
		Object temp = getObject(key, index);
		if (temp == null) {
			throw new NullPointerException();
		} else {
			if (temp instanceof Long) {
				ret = ((Long) temp).longValue();
			} else if (temp instanceof Float) {
				ret = ((Float) temp).longValue();
			} else if (temp instanceof Integer) {
				ret = ((Integer) temp).longValue();
			} else if (temp instanceof Double) {
				ret = ((Double) temp).longValue();
			} else if (temp instanceof String) {
				// Decimal text such as "1.0" throws NumberFormatException, although a Float 1.0f
				// would convert.
				ret = Long.parseLong((String) temp);
			} else {
				throw new ClassCastException();
			}
		}
		return ret;
	}

	public long getLong(Object key) {
		return getLong(key, 0);
	}

	public double getDouble(Object key, int index) {
		double ret;
		Object temp = getObject(key, index);
		if (temp == null) {
			throw new NullPointerException();
		} else {
			if (temp instanceof Double) {
				ret = ((Double) temp).doubleValue();
			} else if (temp instanceof Long) {
				ret = ((Long) temp).doubleValue();
			} else if (temp instanceof Float) {
				ret = ((Float) temp).doubleValue();
			} else if (temp instanceof Integer) {
				ret = ((Integer) temp).doubleValue();
			} else if (temp instanceof String) {
				ret = Double.parseDouble((String) temp);
			} else {
				throw new ClassCastException();
			}
		}
		return ret;
	}

	public double getDouble(Object key) {
		return getDouble(key, 0);
	}

	public Object getObject(Object key) {
		return getObject(key, 0);
	}

	public String getString(Object key) {
		return getString(key, 0);
	}

	public String getString(Object key, int index) {
		String str = get(key, index);
		if (str == null) {
			// A missing or null value becomes the empty string, so this getter never returns null.
			str = "";
		}
		return str;
	}

	public abstract void set(Object key, Object value);

	public abstract void set(Object key, Object value, int index);

	public abstract int add(Object key, Object value);

	public Object remove(Object key) {
		// This removes the whole key regardless of how a subclass stores indexed values.
		return map.remove(key);
	}

	public abstract Object remove(Object key, int index);

	public int getSize(Object key) {
		int size = getRealSize(key);
		// Subclasses report a missing key as a negative size. Here that is clamped to 0.
		if (size < 0) {
			size = 0;
		}
		return size;
	}

	/**
	 * key 集合
	 *
	 * @return
	 */
	public String[] getSortKeys() {
		int n = 0;
		String[] arr = new String[map.keySet().size()];
		Iterator<Object> ir = map.keySet().iterator();
		while (ir.hasNext()) {
			// Each key is cast to String, so a map holding a non-String key throws
			// ClassCastException here.
			arr[n++] = (String) ir.next();
		}
		return arr;
	}

	 public void addAll(Map<Object, Object> datas)
	{
		// Entries with keys already present are overwritten by the incoming values.
		map.putAll(datas);
	}
}
