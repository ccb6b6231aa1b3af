/*
 * Leaf tree node; its type alone marks it as not expandable.
 */
package com.welromex.content.products.data;

public class Item extends BaseItem {
	
	public Item(String name) {
		super(name);
	}

}
