package com.lenovo.android.TorteRel;

import java.util.ArrayList;

/**
 * 条目管理类
 *
 */
public final class ItemHolder {
	/** 条目集合 */
	private ArrayList items;

	public ItemHolder() {
		items = new ArrayList();
	}

	/**
	 * 获取条目集合
	 * 
	 * @return items 条目集合
	 */
	public final ArrayList getItems() {
		return items;
	}
}
