/*
 * Builds a side-by-side comparison table of product specifications in one shared instance: a list
 * of groups, each with rows keyed by spec name, and each row holding one ChildItemValue per
 * product column. The caller seeds the first row of the first group with product IDs, counts
 * products with addProductMember, and then calls addCompareData, which fills the columns in order.
 * Rows a product lacks are padded with the shared EmptyValue, so every row stays column-aligned.
 */
package com.altafen.app2.entity.product;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ProductCompareData {
	
	private int mCountProduct = 0;
	/**
	 * Index of the product column being filled; the merge and padding steps use it as the number
	 * of slots that must come before the new value.
	 */
	private int mCurrentItemPostion = 0;
	public static String EMPTY_DATA = "empty data";
	/**
	 * One shared object is placed in every padded slot, so a change to it shows in all of them.
	 */
	private static ChildItemValue EmptyValue = new ChildItemValue();

	private List<GroupItemData> mCompareData = new ArrayList<GroupItemData>();

	private static ProductCompareData mData = new ProductCompareData();

	private ProductCompareData() {

	}

	public static ProductCompareData getCompareInstance() {
		EmptyValue.content = EMPTY_DATA;
		return mData;
	}

	public List<GroupItemData> getCompareData() {
		return mCompareData;
	}

	public void addGroupItem(GroupItemData item) {
		mCompareData.add(item);
	}

	public void addProductMember() {
		mCountProduct += 1;
	}

	public void addCompareData(List<ProductSpecificationsInfo> data) {
		// Requires at least one group whose first row holds mCountProduct values, because each
		// column's ID is read from there.
		if (mCountProduct > 0) {
			for (int i = 0; i < mCountProduct; i++) {
				// 以第一个产品为标准进行筛选
				String id = mCompareData.get(0).childData.get(0).value.get(i).ID;
				
				mCurrentItemPostion = i;

				for (ProductSpecificationsInfo productItem : data) {
					if (id.equals(productItem.getProductBasicInfo().getCode())) {
						addGroupList(productItem);
					}
				}

			}
		}
	}

	public void addGroupList(ProductSpecificationsInfo group) {
		if (null != group && null != group.getSpecificationInfo()) {
			for (ProductSpecificationInfo item : group.getSpecificationInfo()) {
				addGroupItem(item);
			}

			if (mCurrentItemPostion > 0) {
				fullEmptyByGroup(group);
			}

		}

	}

	public void addGroupItem(ProductSpecificationInfo item) {
		// Groups match by exact name; rows within a group match by trimmed spec key.
		int position = findGroup(item);
		// 如果查询到据显有数据
		if (position >= 0) {
			GroupItemData itemGp = mCompareData.get(position);
			boolean newItem = true;
			for (ProductSpecificationItemInfo itemDatasrc : item
					.getSpecificationList()) {
				String srcKey = itemDatasrc.getKey().trim();
				for (ChildItemData itemDataDes : itemGp.childData) {
					String desKey = itemDataDes.key.trim();
					// 例如宽度，高度
					if (srcKey.equals(desKey)) {
						ChildItemValue childItemValue = new ChildItemValue();
						childItemValue.content = itemDatasrc.getValue();

						// 判断填充对象中，是不是产品前边填补过
						if (itemDataDes.value.size() == (mCurrentItemPostion + 1)) {
							itemDataDes.value.remove(mCurrentItemPostion);
							itemDataDes.value.add(childItemValue);
						} else {
							itemDataDes.value.add(childItemValue);
						}

						// 判断是否所有的value都相同
						itemDataDes.same = true;
						for (ChildItemValue vale : itemDataDes.value) {
							String tmpSrc = vale.content.replace(" ", "")
									.toString();
							String tmpDes = childItemValue.content.replace(" ",
									"");
							if (!tmpSrc.equals(tmpDes)) {
								itemDataDes.same = false;
								break;
							}
						}
						newItem = false;

					}

				}

				// 如果组内待加的子项目在已经存在的子项目列表中没有找到
				if (newItem) {
					ChildItemData childItem = new ChildItemData();
					childItem.key = srcKey;

					// 填充前边的空项
					for (int l = 0; l < mCurrentItemPostion; l++) {
						childItem.value.add(EmptyValue);
						childItem.same = false;
					}

					ChildItemValue childItemValue = new ChildItemValue();
					childItemValue.content = itemDatasrc.getValue();

					childItem.value.add(childItemValue);

					itemGp.childData.add(childItem);
				}
				newItem = true;
			}

			// 增加不够的后边项
			for (ChildItemData itemChild : itemGp.childData) {
				if (itemChild.value.size() <= mCurrentItemPostion) {
					itemChild.value.add(EmptyValue);
					itemChild.same = false;
				}
			}

		}
		// 所有的组都没有找到 该组是新增加的一组数据
		else {
			GroupItemData itemGp = new GroupItemData();
			itemGp.groupName = item.getGroupName();

			for (ProductSpecificationItemInfo itemChildSrc : item
					.getSpecificationList()) {
				ChildItemData itemChild = new ChildItemData();
				ChildItemValue itemChildValue = new ChildItemValue();

				itemChild.key = itemChildSrc.getKey();
				itemChildValue.content = itemChildSrc.getValue();

				// 填补前边的数据
				for (int i = 0; i < mCurrentItemPostion; i++) {
					itemChild.value.add(EmptyValue);
					itemChild.same = false;
				}
				itemChild.value.add(itemChildValue);

				itemGp.childData.add(itemChild);
			}

			mCompareData.add(itemGp);
		}

	}

	public void clearData() {
		// Only the count and the groups are reset; the column index restarts at 0 in the next
		// addCompareData loop.
		mCountProduct = 0;
		mCompareData = null;
		mCompareData = new ArrayList<ProductCompareData.GroupItemData>();
	}

	private void fullEmptyByGroup(ProductSpecificationsInfo groups) {
		// For each existing group this product does not list, rows shorter than position + 1 get
		// one EmptyValue, so the column stays aligned.
		boolean finded=false;
		for (GroupItemData groupDes : mCompareData) {
			String groupNameDes = groupDes.groupName;
			for (ProductSpecificationInfo groupSrc : groups
					.getSpecificationInfo()) {
				String groupNameSrc = groupSrc.getGroupName();
				if (groupNameSrc.equals(groupNameDes)) {
					finded = true;
					break;
				}

			}

			if (!finded) {
				for (ChildItemData childItem : groupDes.childData) {
					if (childItem.value.size() < (mCurrentItemPostion + 1)) {
						childItem.value.add(EmptyValue);
						childItem.same = false;
					}
				}
			}
			
			finded = false;

		}
	}

	private int findGroup(ProductSpecificationInfo item) {
		int count = mCompareData.size();
		int i = 0;
		for (i = 0; i < count; i++) {
			if (mCompareData.get(i).groupName.equals(item.getGroupName()))
				return i;
		}

		return -1;

	}

	public int getCountProduct() {
		return mCountProduct;
	}

	public void setCountProduct(int countProduct) {
		this.mCountProduct = countProduct;
	}

	// *****************************数据结构************************************

	/**
	 * 二级results
	 */
	public static class GroupItemData {
		public String groupName;

		public List<ChildItemData> childData = new ArrayList<ProductCompareData.ChildItemData>();
		
	}

	/**
	 * 一级results
	 */
	public static class ChildItemData {
		public String key;

		/**
		 * True by default; set false when a row receives a padded slot or a differing value.
		 */
		public boolean same=true;

		public List<ChildItemValue> value = new ArrayList<ProductCompareData.ChildItemValue>();
	}

	public static class ChildItemValue {
		public String ID;
		public String content;
		public String description;
		public Drawable icon;
		public float level;
		public double price;
		public int credit;
		public int review;

	}
}
