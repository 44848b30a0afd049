/*
 * Shows a screen where each product filter group can be opened into a radio list of its values,
 * with one value picked per group. The filter list arrives as a serializable intent extra and is
 * edited in place as the user picks or resets. That same list goes back as the result when the
 * confirm button is pressed. renderData builds one collapsible row per filter, and opening a row
 * calls generateSubItems, which rebuilds that group's radio buttons from the filter's current
 * selection after every pick.
 */
package com.altafen.app2.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.product.ProductFilter;
import com.altafen.app2.entity.product.ProductFilterItem;

import java.io.Serializable;
import java.util.List;

public class ProductFilterActivity extends BaseActivity {

	/**
	 * Intent extra key under which the caller passes the filter list in.
	 */
	public final static String FILTERS_DEFAULT_LIST_FILTER = "FILTERS_DEFAULT_LIST_FILTER";
	/**
	 * Intent extra key under which the edited filter list is returned.
	 */
	public final static String FILTERS_SELECTED_LIST_FILTER = "FILTERS_SELECTED_LIST_FILTER";

	/**
	 * Label of the synthetic item that means no restriction; addAllIfNeeded and onClickReset both
	 * compare against or assign it.
	 */
	private String mAllString;
	private List<ProductFilter> mDefaultFilters;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		putContentView(R.layout.product_filter, getResources().getString(R.string.product_filter_title));
		showRightIconButton(R.drawable.btn_yes, new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				// The list sent back is the field itself, edited in place, so it carries every
				// selection made on this screen.
				in.putExtra(FILTERS_SELECTED_LIST_FILTER, (Serializable) mDefaultFilters);
				// The list screen's key constant is used as the result code.
				setResult(ProductListActivity.PRODUCT_LIST_TO_FILTER_KEY, in);
				finish();
			}
		});

		// Must be loaded before renderData, since addAllIfNeeded matches item names against it.
		mAllString = this.getResources().getString(R.string.product_filter_all);

		@SuppressWarnings("unchecked")
		List<ProductFilter> filters = (List<ProductFilter>) getIntent().getSerializableExtra(ProductFilterActivity.FILTERS_DEFAULT_LIST_FILTER);
		this.mDefaultFilters = filters;
		renderData();
		returnPrevious(this);		
	}

	/**
	 * Clearing the selected id and setting the all label makes the null-id all item count as
	 * checked in fillChildItem, so every group shows all after the re-render.
	 */
	public void onClickReset(View view) {
		for (int i = 0; i < this.mDefaultFilters.size(); i++) {
			this.mDefaultFilters.get(i).setSelectedEnID(null);
			this.mDefaultFilters.get(i).setSelectedName(this.mAllString);
		}
		this.renderData();
	}

	private void renderData() {
		if (this.mDefaultFilters == null || this.mDefaultFilters.size() <= 0) {
			return;
		}

		LinearLayout containerLinearLayout = (LinearLayout) findViewById(R.id.product_filer_container);
		// Clearing first keeps a re-render after reset from duplicating groups; each group also
		// gets a new holder, so it starts collapsed again.
		containerLinearLayout.removeAllViews();

		for (final ProductFilter filter : mDefaultFilters) {
			String filterNameString = filter.getName();
			// Groups named by the literal string "null" or by the fixed label here are left out of
			// the screen but stay in the returned list.
			if ("null".equals(filterNameString) || "促销类型".equals(filterNameString)) {
				continue;
			}

			// Runs before the group is drawn, so the all option is in place as the first radio
			// choice when the group is opened.
			addAllIfNeeded(filter);

			View groupView = this.getLayoutInflater().inflate(R.layout.product_filter_group_cell, null);
			final GroupViewHolder holder = new GroupViewHolder();
			holder.groupLabelTextView = (TextView) groupView.findViewById(R.id.product_filter_group_label);
			holder.groupValueTextView = (TextView) groupView.findViewById(R.id.product_filter_group_value);
			holder.groupImageImageView = (ImageView) groupView.findViewById(R.id.product_filter_group_expandStatus);
			holder.itemsLinearLayout = (RadioGroup) groupView.findViewById(R.id.product_filter_group_itemList);
			groupView.setTag(holder);
			// set data
			fillGroupItem(holder, filter);

			containerLinearLayout.addView(groupView);

			groupView.findViewById(R.id.product_filter_group_itemLayout).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles between showing the radio list and showing only the current choice
					// beside the label.
					if (holder.expanded) {
						holder.itemsLinearLayout.setVisibility(View.GONE);
						holder.groupValueTextView.setVisibility(View.VISIBLE);
						holder.groupImageImageView.setImageResource(R.drawable.arrow_down);
						// Refreshing the summary on collapse shows any value picked while the
						// group was open.
						holder.groupValueTextView.setText(filter.getSelectedName());
						holder.expanded = false;
					} else {
						holder.itemsLinearLayout.setVisibility(View.VISIBLE);
						holder.groupValueTextView.setVisibility(View.INVISIBLE);
						holder.groupImageImageView.setImageResource(R.drawable.arrow_up);
						holder.expanded = true;
					}

					// The radio list is rebuilt on both opening and closing, so it always reflects
					// the filter's current selection.
					generateSubItems(filter, holder.itemsLinearLayout);
				}
			});
		}
	}

	private void generateSubItems(final ProductFilter filter, final RadioGroup containerLayout) {
		containerLayout.removeAllViews();

		List<ProductFilterItem> filterItems = filter.getItems();
		if (filterItems == null || filterItems.size() <= 0) {
			return;
		}
		for (final ProductFilterItem filterItem : filterItems) {
			View childView = this.getLayoutInflater().inflate(R.layout.product_filter_child_cell, null);
			ChildViewHoler holder = new ChildViewHoler();
			holder.childValueRadioButton = (RadioButton) childView.findViewById(R.id.product_filter_child_radioButton);
			childView.setTag(holder);

			fillChildItem(holder, filter, filterItem);

			containerLayout.addView(childView);
			
			holder.childValueRadioButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Picking the all item stores a null id, the same state that reset produces.
					filter.setSelectedEnID(filterItem.getEnId());
					filter.setSelectedName(filterItem.getName());
					// Rebuilding redraws every button, so only the new choice is checked and shown
					// in red.
					generateSubItems(filter, containerLayout);
				}
			});
		}
	}

	private void fillGroupItem(GroupViewHolder holder, ProductFilter filter) {// 填充item数据
		holder.groupLabelTextView.setText(filter.getName() + ":");
		String selectedName = filter.getSelectedName();
		if (selectedName != null) {
			holder.groupValueTextView.setText(selectedName);
		} else {
			holder.groupValueTextView.setText(this.getResources().getString(R.string.product_filter_all));
		}

	}

	private void fillChildItem(ChildViewHoler holder, ProductFilter filter, ProductFilterItem filterItem) {// 填充item数据
		String filterName = filterItem.getName();
		String chooseEnid = filter.getSelectedEnID();
		// Example: selected id "a" and item id "a" give true; selected null never matches here.
		Boolean isTheEnId = (chooseEnid != null) && chooseEnid.equals(filterItem.getEnId());
		// A null selected id checks the null-id all item, so a filter with no choice shows all as
		// picked.
		Boolean isAllNullBoolean = (chooseEnid == null) && (filterItem.getEnId() == null);
		if (isTheEnId || isAllNullBoolean) {
			holder.childValueRadioButton.setChecked(true);
			holder.childValueRadioButton.setTextColor(getResources().getColor(R.color.product_red));
		} else {
			// Buttons are not unchecked here; each rebuild uses fresh views, so only the matching
			// one is checked.
			holder.childValueRadioButton.setTextColor(getResources().getColor(R.color.product_black));
		}
		holder.childValueRadioButton.setText(filterName);
	}

	private void addAllIfNeeded(ProductFilter filter) {
		List<ProductFilterItem> filterItems = filter.getItems();
		if (filterItems != null && filterItems.size() > 0) {
			Boolean foundAll = false;
			for (ProductFilterItem filterItem : filterItems) {
				// Matching by name keeps later renders, such as after reset, from inserting a
				// second all item.
				if (filterItem.getName().equals(this.mAllString)) {
					foundAll = true;
					break;
				}
			}

			if (!foundAll) {
				ProductFilterItem allItem = this.buildProductFilterItem();
				// Inserted at the front so it is the first option; groups with no items get none.
				filterItems.add(0, allItem);
			}
		}
	}

	private ProductFilterItem buildProductFilterItem() {
		ProductFilterItem allItem = new ProductFilterItem();
		allItem.setEnId(null);
		allItem.setName(this.mAllString);
		return allItem;
	}

	/**
	 * Per-group views plus the open state; expanded starts false, matching the collapsed layout.
	 */
	private class GroupViewHolder {
		public TextView groupLabelTextView;
		public TextView groupValueTextView;
		public ImageView groupImageImageView;
		public boolean expanded;
		public RadioGroup itemsLinearLayout;
	}

	private class ChildViewHoler {
		public RadioButton childValueRadioButton;
	}

}
