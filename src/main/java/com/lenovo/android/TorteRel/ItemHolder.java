/*
 * Holds one list of WeatherData, created empty at construction; getItems returns that same list,
 * so changes made by callers change the holder.
 */
package com.lenovo.android.TorteRel;

import java.util.ArrayList;

/**
 * 条目管理类
 *
 */
public final class ItemHolder {
	/** 条目集合 */
	private ArrayList<WeatherData> items;

	public ItemHolder() {
		items = new ArrayList<WeatherData>();
	}

	/**
	 * 获取条目集合
	 * 
	 * @return items 条目集合
	 */
	public final ArrayList<WeatherData> getItems() {
		return items;
	}
}
