/*
 * Shows a list of ProductDetailsInfo rows, each built and filled by ProductListViewHolder. A null
 * list yields no rows. A recycled row is reused only when it carries a tag; otherwise generateView
 * builds a new one. The item id is simply the row position.
 */
package com.altafen.app2.activity.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.altafen.app2.entity.product.ProductDetailsInfo;

import java.util.List;

/**
 * 搜索无结果时“为您推荐”的商品列表，行与商品列表相同（ProductListViewHolder），点击进入商品。
 */
public class SearchRecommendListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ProductDetailsInfo> mList;

	public SearchRecommendListAdapter(Context context, List<ProductDetailsInfo> list) {
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Throws on a null list, but the list never asks for items when getCount is 0.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// An untagged recycled view is treated as foreign and replaced, because fillData is only
		// given rows made by generateView.
		if (convertView == null || convertView.getTag() == null) {
			convertView = ProductListViewHolder.generateView(mInflater);
		}
		ProductListViewHolder.fillData(convertView, mList.get(position));
		return convertView;
	}
}
