/*
 * Builds one level of the product-category tree from category data held on the application
 * singleton. A synthetic root group yields the top-level categories, and any other group is looked
 * up by id among the child categories. Callers expand a node by passing a returned GroupItem back
 * to getSubItems.
 */
package com.welromex.content.products.data;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.products.ProductsCategories;

import java.util.ArrayList;
import java.util.List;

public class DataProvider {
	
	public static List<BaseItem> getInitialItems() {
		return getSubItems(new GroupItem("root"));
	}
	
	public static List<BaseItem> getSubItems(BaseItem baseItem) {
		if (!(baseItem instanceof GroupItem)) {
			throw new IllegalArgumentException("GroupItem required");
		}
		
		// Stays null when the group has no children or no id matches, so callers get null rather
		// than an empty list.
		List<BaseItem> items = null;
		GroupItem groupItem = (GroupItem) baseItem;

        List<ProductsCategories.Childs> childrens = null;
        // Only the name decides root, case-insensitively, so any group named root reads the
        // top-level list and its id is ignored.
        if (!groupItem.getName().equalsIgnoreCase("root")){
            for (ProductsCategories.Childs menuItem : NailSpaApplication.getInstance().mChildsProductsCategories) {
                if (menuItem.id == groupItem.id) {
                    childrens = menuItem.childs;
                    break;
                }
            }
        } else {
            childrens  = NailSpaApplication.getInstance().mProductsCategories.data;
        }
		
		if (childrens != null && !childrens.isEmpty()) {
			items = new ArrayList<>(childrens.size());
			// Root has level 0, so its expandable children get level 1, their expandable children
			// level 2, and so on.
			int itemsLevel = groupItem.getLevel() + 1;
			for (int i = 0; i < childrens.size(); i++) {
                BaseItem itemToAdd;
                    // Categories without children are leaves, the rest can be expanded
                    if (childrens.get(i).childs.isEmpty()) {
                        itemToAdd = new Item(childrens.get(i).name.vi);
                        itemToAdd.id = childrens.get(i).id;
                    } else {
                        itemToAdd = new GroupItem(childrens.get(i).name.vi);
                        itemToAdd.id = childrens.get(i).id;
                        ((GroupItem) itemToAdd).setLevel(itemsLevel);
                    }
				items.add(itemToAdd);
			}
		}
		return items;
	}
	
	public static boolean isExpandable(BaseItem item) {
		return (item instanceof GroupItem);
	}
}
