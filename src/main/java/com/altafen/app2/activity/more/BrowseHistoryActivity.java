/*
 * Lists recently browsed products. onCreate sets the layout, then setCustomerTitle adds a delete
 * icon to the title bar and passes it, the list and the empty-state layout to
 * BrowseHistoryViewModel, which fills them and toggles which one is visible. Tapping the icon runs
 * the model's clearAll.
 */
package com.altafen.app2.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;

public class BrowseHistoryActivity extends BaseActivity {
	BrowseHistoryViewModel mViewModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.putContentView(R.layout.more_browse_history_list, R.string.more_browse_history);
		setCustomerTitle();
		returnPrevious(this );
	}

	
	private void setCustomerTitle() {
		LinearLayout clearAllButton = showRightIconButton(R.drawable.delete, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// mViewModel is assigned just after this listener is built, in the same call, so
				// it is set before any click can arrive.
				mViewModel.clearAll();
			}
		});
		
		ListView listView = (ListView) this
                .findViewById(R.id.browse_history_listview);
		LinearLayout emptyLayout=(LinearLayout) this
				.findViewById(R.id.more_browse_history_empty_layout);
		mViewModel = new BrowseHistoryViewModel(this,clearAllButton,listView,emptyLayout);
		mViewModel.setContent();
		
	}

}
