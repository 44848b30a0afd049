/*
 * Shows one help topic, chosen by an integer extra. onCreate first resolves the title, because
 * putContentView needs it, and then getData loads two arrays for that topic: question titles and
 * answer texts. The titles go straight into the adapter, while the answers are kept in the
 * activity field listContentStrings, which the inner adapter reads at the same position. Row i
 * pairs title i with content i, so the content array must be at least as long as the title array.
 */
package com.altafen.app2.activity.more;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MoreHelpListCellActivity extends BaseActivity {

	private String mTitleString;
	private List<String> listContentStrings;
	/**
	 * Extra key; MoreHelpListActivity stores the tapped row position under the same literal.
	 */
	public static final String MORE_HELP_TYPE = "more_help_type_tag";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleString();
		putContentView(R.layout.more_help_content, mTitleString);
		getData();
		returnPrevious(this);
	}

	private void getTitleString() {
		if (getIntent() != null) {
			// The default 99 matches no case, so a missing extra gives the generic help title; for
			// example helpType 2 selects titleStrings[2], the third entry of the list on the
			// previous screen.
			int helpType = getIntent().getIntExtra(MORE_HELP_TYPE, 99);
			String[] titleStrings = getResources().getStringArray(
					R.array.more_help_list);
			switch (helpType) {
			case 0:
				mTitleString = titleStrings[0];
				break;
			case 1:
				mTitleString = titleStrings[1];
				break;
			case 2:
				mTitleString = titleStrings[2];
				break;
			case 3:
				mTitleString = titleStrings[3];
				break;
			case 4:
				mTitleString = titleStrings[4];
				break;

			default:
				mTitleString = getString(R.string.more_help_list);
				break;
			}
		}

	}

	private void getData() {
		// Reads the extra again with the same default, so this method and getTitleString agree on
		// the topic.
		int helpType = getIntent().getIntExtra(MORE_HELP_TYPE, 99);
		// Starting from empty arrays means an unknown topic leaves both lists empty.
		String[] titleStrings = new String[0], contentStrings = new String[0];
		switch (helpType) {
		case 0:
			titleStrings = getResources().getStringArray(
					R.array.more_help_use_title);
			contentStrings = getResources().getStringArray(
					R.array.more_help_use_value);
			break;
		case 1:
			titleStrings = getResources().getStringArray(
					R.array.more_help_shopping_title);
			contentStrings = getResources().getStringArray(
					R.array.more_help_shopping_value);
			break;
		case 2:
			titleStrings = getResources().getStringArray(
					R.array.more_help_payment_title);
			contentStrings = getResources().getStringArray(
					R.array.more_help_payment_value);
			break;
		case 3:
			titleStrings = getResources().getStringArray(
					R.array.more_help_shipping_title);
			contentStrings = getResources().getStringArray(
					R.array.more_help_shipping_value);
			break;
		case 4:
			titleStrings = getResources().getStringArray(
					R.array.more_help_return_title);
			contentStrings = getResources().getStringArray(
					R.array.more_help_return_value);
			break;

		default:
			mTitleString = getString(R.string.more_help_list);
			break;
		}

		List<String> listTitleStrings = new ArrayList<String>();
		for (String titleString : titleStrings) {
			listTitleStrings.add(titleString);
		}
		
		// Kept in a field rather than passed to the adapter, because fillData reads it by
		// position.
		listContentStrings = new ArrayList<String>();
		for (String string : contentStrings) {
			listContentStrings.add(string);
		}

		// The list view gets an adapter only when the topic has at least one title, so an unknown
		// topic leaves the list blank.
		if (listTitleStrings != null && listTitleStrings.size() > 0) {
			ListView helpContentListView = (ListView) findViewById(R.id.help_list);
			HelpListAdapter adapter = new HelpListAdapter(this, listTitleStrings);
			helpContentListView.setAdapter(adapter);
		}
	}

	private class HelpListAdapter extends BaseAdapter {

		private List<String> helpliList;
		private LayoutInflater layoutInflater;
		private Context context;

		public HelpListAdapter(Context context, List<String> list) {
			this.context = context;
			this.helpliList = list;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Row count comes from the titles alone, which is why the content list must be at
			// least as long.
			return helpliList.size();
		}

		@Override
		public Object getItem(int position) {
			return helpliList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HelpViewHolder viewHolder = null;

			// A recycled view is reused only when it carries a holder; otherwise the two-text cell
			// is inflated and its views are cached in the tag.
			if (convertView == null || convertView.getTag() == null) {
				viewHolder = new HelpViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.more_help_content_cell, null);
				viewHolder.titleTextView = (TextView) convertView
						.findViewById(R.id.more_help_cell_title_text);
				viewHolder.contentTextView = (TextView) convertView
						.findViewById(R.id.more_help_cell_content_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (HelpViewHolder) convertView
						.getTag();
			}
			fillData(viewHolder, position);
			return convertView;
		}

		private void fillData(HelpViewHolder viewHolder, int position) {
			viewHolder.titleTextView.setText(helpliList.get(position)
					.toString());
			// Uses the title's position as the content index; for example row 3 shows title 3
			// above content 3.
			viewHolder.contentTextView.setText(listContentStrings
					.get(position).toString());
		}

		private final class HelpViewHolder {
			TextView titleTextView;
			TextView contentTextView;
		}

	}
}
