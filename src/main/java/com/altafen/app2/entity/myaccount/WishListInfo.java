/*
 * One page of wish-list items plus its paging data. The page is exposed through its own getters
 * and also through the HasCollection and HasPageInfo interfaces, so code written against those
 * interfaces can read it.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;

import java.util.Collection;
import java.util.List;

public class WishListInfo implements HasCollection<WishListItemInfo>, HasPageInfo {
	
	@SerializedName("UIWishListInfoList")
	private List<WishListItemInfo> wishListInfoList;
	
	@SerializedName("PageInfo")
	private PageInfo pageInfo;

	public List<WishListItemInfo> getWishListInfoList() {
		return wishListInfoList;
	}

	public void setWishListInfoList(List<WishListItemInfo> wishListInfoList) {
		this.wishListInfoList = wishListInfoList;
	}

	/* (non-Javadoc)
	 * @see com.altafen.app2.entity.HasPageInfo#getPageInfo()
	 */
	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	

	/* (non-Javadoc)
	 * @see com.altafen.app2.entity.HasCollection#getList()
	 */
	public Collection<WishListItemInfo> getList() {
		// Returns the same list object as getWishListInfoList, not a copy, so changes made through
		// either view affect both. It is null when the UIWishListInfoList key was absent.
		return wishListInfoList;
	}

}
