/*
 * Expandable tree node that also records its depth, 0 unless set.
 */
package com.welromex.content.products.data;

public class GroupItem extends BaseItem {
	
	private int mLevel = 0;
	
	public GroupItem(String name) {
		super(name);
	}
	
	public void setLevel(int level) {
		mLevel = level;
	}
	
	public int getLevel() {
		return mLevel;
	}

}
