/*
 * Lists the help topics from the more_help_list string array and opens the detail screen for the
 * tapped one. The tapped row position is put into a Bundle under more_help_type_tag.
 * MoreHelpListCellActivity reads that key back as MORE_HELP_TYPE and uses it to pick the topic's
 * title and content arrays. The row order here must therefore match that screen's switch cases,
 * where position 0 is the first topic.
 */
package com.altafen.app2.activity.more;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreHelpListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.more_help_list, R.string.more_help_list);
		ListView moreList = (ListView) findViewById(R.id.more_help_list);
		ListVIewAdapter moreListAdapter = new ListVIewAdapter(getListStrings(),
				this);
		moreList.setOnItemClickListener(this);
		moreList.setAdapter(moreListAdapter);
		returnPrevious(this);
	}

	/**
	 * Copies the resource array into a list; an empty array yields null instead of an empty list.
	 */
	private List<String> getListStrings() {
		String[] arrayStrings = getResources().getStringArray(
				R.array.more_help_list);
		List<String> listStrings = new ArrayList<String>();
		for (String str : arrayStrings) {
			listStrings.add(str);
		}
		if (listStrings == null || listStrings.size() <= 0) {
			listStrings = null;
		}
		return listStrings;
	}

	/**
	 * Renders each topic name as a single title cell, reusing the more_list_cell layout.
	 */
	private class ListVIewAdapter extends BaseAdapter {

		private List<String> listStrings;
		private Context context;

		public ListVIewAdapter(List<String> listStrings, Context context) {
			this.listStrings = listStrings;
			this.context = context;
		}

		@Override
		public int getCount() {
			return listStrings.size();
		}

		@Override
		public Object getItem(int position) {
			return listStrings.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Here the row id is the position itself.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			MoreListViewHolder viewHolder = null;

			// A recycled view is reused only when it already carries a holder; otherwise a new
			// cell is inflated and tagged.
			if (convertView == null || convertView.getTag() == null) {
				viewHolder = new MoreListViewHolder();
				convertView = layoutInflater.inflate(R.layout.more_list_cell,
						null);
				viewHolder.moreListItemTitle = (TextView) convertView
						.findViewById(R.id.more_list_title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (MoreListViewHolder) convertView.getTag();
			}

			filllData(position, viewHolder);
			return convertView;
		}

		private void filllData(int position, MoreListViewHolder viewHolder) {
			viewHolder.moreListItemTitle.setText(listStrings.get(position));
		}

	}

	private static class MoreListViewHolder {
		TextView moreListItemTitle;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Bundle bundle = new Bundle();
		// The key must equal MoreHelpListCellActivity.MORE_HELP_TYPE; a position above 4 reaches
		// that screen's default case, which shows the generic title and an empty list.
		bundle.putInt("more_help_type_tag", position);
		IntentUtil.redirectToNextActivity(this, MoreHelpListCellActivity.class,
				bundle);
	}

}
