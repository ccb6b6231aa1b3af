/*
 * Tree node holding a fixed name and a public, separately set id.
 */
package com.welromex.content.products.data;

public class BaseItem {
	
	public int id;
	
	private String mName;
	
	public BaseItem(String name) {
		mName = name;
	}
	
	public String getName() {
		return mName;
	}

}
