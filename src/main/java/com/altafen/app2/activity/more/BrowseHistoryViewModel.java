/*
 * Drives the browse-history screen. setContent loads the history from BrowseHistoryManager,
 * calling getHistoryRecordList with 10, and either binds the records to the list through
 * BrowseHistoryAdapter or hides the list and shows the empty layout. A tap opens the product
 * detail screen by the record's code. A long press and the clear-all button each ask for
 * confirmation, change the stored history and call setContent again, so the views follow the
 * store. Each setContent builds a new adapter from a fresh read.
 */
package com.altafen.app2.activity.more;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.entity.product.HistoryRecord;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.BrowseHistoryManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.StringUtil;

import java.util.List;

public class BrowseHistoryViewModel implements
        android.widget.AdapterView.OnItemClickListener,android.widget.AdapterView.OnItemLongClickListener {

    private Activity mActivity;
    /**
     * Holds the last list read by getBrowseHistoryRecords and is overwritten on every call.
     */
    private List<HistoryRecord> mHistoryRecords;
    private BrowseHistoryAdapter mBrowseHistoryAdapter;
    /**
     * May be null; setContent checks it before changing its visibility.
     */
    private View mClearAllButtonView;
    private ListView mListView;
    private LinearLayout mEmptyLayout;

    public BrowseHistoryViewModel(Activity activity, View clearAllButton,
    		ListView listView,LinearLayout emptyLayout) {
        this.mActivity = activity;
        this.mClearAllButtonView = clearAllButton;
        this.mListView = listView;
        this.mEmptyLayout = emptyLayout;
    }
    
    
    public void setContent()
    {
    	// getBrowseHistoryRecords can be called up to three times here, each time as a new read
    	// from BrowseHistoryManager, and the adapter receives the list from the last read.
    	if (getBrowseHistoryRecords() != null
                && getBrowseHistoryRecords().size() > 0) {
            mBrowseHistoryAdapter = new BrowseHistoryAdapter(
                    getBrowseHistoryRecords(), mActivity);
            
            mListView.setAdapter(mBrowseHistoryAdapter);
            // Listeners are attached only when there are records; in the empty branch any earlier
            // adapter stays attached, but the list is hidden.
            mListView.setOnItemClickListener(this);
            mListView.setOnItemLongClickListener(this);
            
            mEmptyLayout.setVisibility(View.GONE);
            
            mListView.setVisibility(View.VISIBLE);
            if(mClearAllButtonView!=null)
            {    mClearAllButtonView.setVisibility(View.VISIBLE);
            }
        } else {


            mListView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            
            if(mClearAllButtonView!=null)
            {    mClearAllButtonView.setVisibility(View.GONE);
            }
           
        }
    }

    private List<HistoryRecord> getBrowseHistoryRecords() {
        BrowseHistoryManager browseHistoryManager = new BrowseHistoryManager(mActivity);
        // An empty result is turned into null, so callers test only for null.
        mHistoryRecords = browseHistoryManager.getHistoryRecordList(10);
        if (mHistoryRecords != null && mHistoryRecords.size() > 0) {
            return mHistoryRecords;
        } else {
            return null;
        }
    }

    /**
     * Holds a row's three cell views in its tag so that recycled rows skip findViewById.
     */
    private static class BroweHistoryViewHolder {
        ImageView itemImageView;
        TextView itemTitleTextView, itemCurrentPriceTextView;
    }

    private class BrowseHistoryAdapter extends BaseAdapter {
        private List<HistoryRecord> historyRecords;
        private Context context;

        public BrowseHistoryAdapter(List<HistoryRecord> records, Context context2) {
            this.historyRecords = records;
            this.context = context2;
        }

        @Override
        public int getCount() {
            return historyRecords.size();
        }

        @Override
        public Object getItem(int position) {
            return historyRecords.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids do not stay with a record across reloads.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            BroweHistoryViewHolder viewHolder = null;
            // A null view means there is no row to recycle, so a new cell is inflated and its
            // holder is stored as the tag; otherwise the holder comes from the recycled view's
            // tag.
            if (view == null) {
                view = inflater.inflate(R.layout.more_browse_history_list_cell,
                        null);
                viewHolder = new BroweHistoryViewHolder();
                viewHolder.itemImageView = (ImageView) view
                        .findViewById(R.id.more_browse_history_product_image);
                viewHolder.itemTitleTextView = (TextView) view
                        .findViewById(R.id.more_browse_history_product_title);
                viewHolder.itemCurrentPriceTextView = (TextView) view
                        .findViewById(R.id.more_browse_history_product_price);
                view.setTag(viewHolder);
            } else {
                viewHolder = (BroweHistoryViewHolder) view.getTag();
            }
            fillData(position, viewHolder);
            return view;
        }

        private void fillData(int position, BroweHistoryViewHolder viewHolder) {
            HistoryRecord historyRecord = historyRecords.get(position);
            // Each field is set only when present, so a recycled row keeps the previous record's
            // image, title or price when the new record lacks that field.
            if (historyRecord.getImageurl() != null) {
                String imageUrl = ImageUrlUtil.getImageUrl(historyRecord
                        .getImageurl());
                if (imageUrl != null) {
                    setImageView(viewHolder.itemImageView, imageUrl);
                }
            }

            if (historyRecord.getTitle() != null) {
                viewHolder.itemTitleTextView.setText(historyRecord.getTitle());
            }

            // A negative price is skipped; a price of zero is still shown.
            if (historyRecord.getCurrentPrice() >= 0) {
                viewHolder.itemCurrentPriceTextView
                        .setText(StringUtil.priceToString(historyRecord
                                .getCurrentPrice()));
            }
        }
    }

    private void setImageView(ImageView imageView, String imageURL) {
        if (imageView != null) {
        	ImageLoaderUtil.displayImage(imageURL, imageView, R.drawable.loadingimg_h);
        }
    }

    public void clearAll() {
        String title = mActivity.getString(R.string.more_browse_history_clearhistory_dialog_title);
        String msg = mActivity.getString(R.string.more_browse_history_clearhistory_dialog_message);
        DialogUtil.getConfirmAlertDialog(mActivity, title, msg, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                BrowseHistoryManager browseHistoryManager = new BrowseHistoryManager(mActivity);
                browseHistoryManager.emptyHistory();
                // Reloads from storage, so after the history is emptied the empty layout appears
                // and the clear-all button is hidden.
                setContent();
                
                MyToast.show(mActivity, "操作成功。");
				
            }
        }).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    	// The record's code is passed as the product ID to the detail screen.
    	String productID = ((HistoryRecord)mBrowseHistoryAdapter.getItem(position)).getCode();
    	ProductUtil.goProductDetail(mActivity, productID);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Returns true so the long press is consumed and does not also trigger onItemClick.
        HistoryRecord record = (HistoryRecord)parent.getItemAtPosition(position);
        deleteSelectedItem(record);
        return true;
    }

    /**
     * record is final so that the dialog listener can still use it after this method returns.
     */
    private void deleteSelectedItem(final HistoryRecord record) {
        String msg = "确认删除此商品?";
        DialogUtil.getConfirmAlertDialog(mActivity, "提示", msg, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                BrowseHistoryManager browseHistoryManager = new BrowseHistoryManager(mActivity);
                // Deletes by product code rather than by position; setContent then rebuilds the
                // list from storage and switches to the empty layout if nothing is left.
                browseHistoryManager.deleteProduct(record.getCode());    
                setContent();
                MyToast.show(mActivity, "删除成功。");
            }
        }).show();
    }

}
