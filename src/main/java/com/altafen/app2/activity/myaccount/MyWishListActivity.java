/*
 * Shows the signed-in customer's wish list as a paged ListView, where a tap opens the product,
 * in-stock rows can be added to the cart, and items can be deleted after a confirmation dialog.
 * onCreate checks login and creates a Handler, then getData builds a resolver whose query fetches
 * one page, advances mCurrentPageNumber and posts the page to that Handler. The Handler switches
 * between the list and the empty layout and installs the Edit button. The adapter reads the shared
 * isEdit flag on every bind, and showEdit and hideEdit flip that flag and redraw the list.
 * Deletion runs on an AsyncTask and removes the matching row from the adapter's list only when the
 * server answers with status 1.
 */
package com.altafen.app2.activity.myaccount;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.myaccount.WishListInfo;
import com.altafen.app2.entity.myaccount.WishListItemInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

/**
 * 收藏夹产品列表
 *
 */
public class MyWishListActivity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

	private static final int PAGE_SIZE = 10;
	/**
	 * Next page to request. query sets it to the returned page number plus one, so a reply for
	 * page 1 moves it to 2, while a null or empty reply leaves it unchanged.
	 */
	private int mCurrentPageNumber = 1;
	private MyWishListAdapter mAdapter;
    private CBCollectionResolver<WishListItemInfo> mResolver;
	private Handler mHandler;
	/**
	 * Code that query attaches to its message and handleMessage checks for; messages with any
	 * other code are ignored.
	 */
	private static final int MSG_WISHLIST_GET = 1;
	
	private ListView mMyWishListListView;
	private LinearLayout mMyWishListEmptyViewLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When checkLogin returns false, none of the layout, Handler, adapter or query is set up.
		if(checkLogin(this, MyWishListActivity.class)){
			putContentView(R.layout.myaccount_mywishlist,R.string.myaccount_mywishlist_title);
			findview();
			
			// A Handler built in onCreate uses the main thread's looper, so handleMessage touches
			// views on the UI thread whichever thread calls query.
			mHandler = new Handler(new Handler.Callback() {
				
				public boolean handleMessage(Message msg) {
					if (msg.what==MSG_WISHLIST_GET) {
						WishListInfo entity= (WishListInfo) msg.obj;
						// Null, a null list or a size of 0 all count as "no items" and fall
						// through to the empty layout when no earlier page is loaded.
						if(entity!=null && entity.getList()!=null && entity.getList().size()!=0){//如果有列表
							setEmptyViewInvisible();
							// Only a non-empty page shows the list and installs the Edit button
							// that enters edit mode.
							showRightNormalButton("编辑", new View.OnClickListener() {
								
								public void onClick(View v) {
									showEdit();
								}
							});
						}else if(mAdapter.getList()==null || mAdapter.getList().isEmpty()){
							setEmptyViewVisible();
						}
					}
					// Returning false also passes the message to the Handler's own handleMessage,
					// which does nothing here because Handler is not subclassed.
					return false;
				}
			});
			
			// The query posts its page to mHandler, so it starts once the handler exists.
			getData();
			returnPrevious(this);
		}

	}
	
	/**
	 * Enters edit mode: the rebind makes every row hide its cart button and stock label and show
	 * its delete button, and the right button switches to calling hideEdit.
	 */
	private void showEdit(){
		isEdit=true;
		mAdapter.notifyDataSetChanged();
		showRightNormalButton("完成",new View.OnClickListener() {
			
			public void onClick(View v) {
				hideEdit();
			}
		});
	}
	
	/**
	 * Leaves edit mode: rebinding hides the delete buttons and restores the stock-based
	 * visibility, because fillControllerData sets those views before it checks isEdit.
	 */
	private void hideEdit(){
		isEdit=false;
		mAdapter.notifyDataSetChanged();
		showRightNormalButton("编辑",new View.OnClickListener() {
			
			public void onClick(View v) {
				showEdit();
			}
		});
	}
	
	private void findview(){
		mMyWishListListView=(ListView)findViewById(R.id.myaccount_mywishlist_listview);
		mMyWishListEmptyViewLayout=(LinearLayout)findViewById(R.id.myaccount_mywishlist_listview_empty_layout);
	}


    /**
     * This method and setEmptyViewInvisible always leave exactly one of the list and the empty
     * layout visible.
     */
    protected void setEmptyViewVisible(){
    	mMyWishListListView.setVisibility(View.GONE);
    	mMyWishListEmptyViewLayout.setVisibility(View.VISIBLE);
    }
    
    protected void setEmptyViewInvisible(){
    	mMyWishListListView.setVisibility(View.VISIBLE);
    	mMyWishListEmptyViewLayout.setVisibility(View.GONE);
    }
	
	/**
	 * Creates the resolver, adapter and listeners, then starts the first query. The adapter is
	 * assigned before startQuery, so the mAdapter.getList() check in handleMessage never runs
	 * against a null adapter.
	 */
	private void getData(){
    	
        mResolver = new CBCollectionResolver<WishListItemInfo>() {
			
            public HasCollection<WishListItemInfo> query() throws IOException,
                    ServiceException {
                MyAccountService service = new MyAccountService();
                // Reads mCurrentPageNumber when the call runs, so each query asks for the page
                // after the last non-empty one, PAGE_SIZE items at a time.
                WishListInfo entity = service.getWishListInfoList(CustomerAccountManager.getInstance().getCustomer().getId(), PAGE_SIZE, mCurrentPageNumber);
                // For example, a non-empty reply whose page info says page 3 makes the next
                // request ask for page 4.
                if (entity != null && entity.getWishListInfoList() != null && entity.getWishListInfoList().size() > 0) {
                    mCurrentPageNumber = entity.getPageInfo().getPageNumber() + 1;
                }
                // The page goes to mHandler as well as being returned, so the empty-view and
                // Edit-button logic sees every reply, null ones included.
                Message msg=new Message();
    			msg.what=MSG_WISHLIST_GET;
    			msg.obj=entity;
    			mHandler.sendMessage(msg);
                return entity;
            }
        };
        
        mAdapter = new MyWishListAdapter(this);
        mMyWishListListView.setAdapter(mAdapter);
        mMyWishListListView.setOnItemClickListener(this);
        mMyWishListListView.setOnItemLongClickListener(this);
        CollectionStateObserver observer = new CollectionStateObserver();
        mAdapter.setVisible(true);
        observer.setActivity(this);
        observer.setAdapters(mAdapter);
        
        mAdapter.startQuery(mResolver);
        
        // The scroll listener gets the same adapter and resolver, so any further page it loads
        // goes through this query and its page counter.
        mMyWishListListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mAdapter, mResolver));
    }
    /**
     * hasError and errorMsg are written in doInBackground and read in onPostExecute, which
     * AsyncTask runs on the UI thread after the background work finishes.
     */
    private void deleteFavorite(final int productID){

		AsyncTask<Void, Void, CommonResultInfo> deleteFavoriteTask=new AsyncTask<Void, Void, CommonResultInfo>() {
			boolean hasError = false;
			String errorMsg=null;
			
			@Override
			protected CommonResultInfo doInBackground(Void... params) {
				try {
					MyAccountService myAccountService = new MyAccountService();
					return myAccountService.deleteProductWishList(CustomerAccountManager.getInstance().getCustomer().getId(),productID);
				} catch (JsonParseException e) {
					hasError = true;
					errorMsg=getResources().getString(R.string.json_error_message);
				} catch (IOException e) {
					errorMsg=getResources().getString(R.string.web_io_error_message);
					hasError = true;
				} catch (ServiceException e) {
					// A client-side ServiceException and a server-side one map to different
					// message strings.
					if(e.isClientError()){
						errorMsg=getResources().getString(R.string.web_client_error_message);
					}else{
						errorMsg=getResources().getString(R.string.web_server_error_message);
					}
					hasError = true;
				}
				// Reached only after a caught exception, so a null result together with hasError
				// means the request failed.
				return null;
			}
			
			@Override
			protected void onPostExecute(CommonResultInfo result) {
				// Success needs no error, a non-null result and a status other than 0. Status 1
				// removes the row; any other non-zero status ends here with no message.
				if (!hasError && (result!=null && result.getStatus()!=0)) {
					if(result.getStatus()==1){
						// Looks up the row by product ID and takes the first match.
						Collection<WishListItemInfo> tmpcol=mAdapter.getList();
						WishListItemInfo removedItem=null;
						for (WishListItemInfo item : tmpcol) {
							if(item.getID()==productID){
								removedItem=item;
								break;
							}
						}
						//列表中没有该商品时不做处理
						if(removedItem==null){
							return;
						}
						tmpcol.remove(removedItem);
						//如果全部删除了，跳到列表的空界面
						if(tmpcol.size()<=0){
							setEmptyViewVisible();
						}
						//通知Adapter改变
						mAdapter.notifyDataSetChanged();
						//提示success
						MyToast.show(MyWishListActivity.this, getResources().getString(R.string.myaccount_mywishlist_delete_success_message));
					}
				} else {
					// errorMsg is null when no exception occurred but the result was null or had
					// status 0, and that case gets the generic failure message.
					if(errorMsg!=null){
						MyToast.show(MyWishListActivity.this, errorMsg);
					}else{
						MyToast.show(MyWishListActivity.this, getResources().getString(R.string.myaccount_mywishlist_delete_failure_message));
					}
				}
			}
		};
		deleteFavoriteTask.execute();
	}
    
    /**
     * The deletion runs only from the confirm dialog's click listener; closing the dialog another
     * way sends nothing.
     */
    private void deleteSelectedItem(final int productID){
    	String msg="确认删除此商品?";
    	DialogUtil.getConfirmAlertDialog(this, "提示", msg,new DialogInterface.OnClickListener(){
    		public void onClick(DialogInterface dialog,int which){
    			deleteFavorite(productID);
    		}
    	}).show();
    }
    
    
	/**
	 *ListView的Adapter
	 */
	   private class MyWishListAdapter extends MyDecoratedAdapter<WishListItemInfo> {
        private final LayoutInflater inflater;

        private final Context currentContext;

        /**
         * Gets the inflater once from the given context, and every row, loading view and error
         * view below is inflated through it.
         */
        public MyWishListAdapter(Context context) {
            super(context);
            this.currentContext = context;
            inflater = (LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public MyWishListAdapter(Context context, List<WishListItemInfo> list) {
            super(context, list);
            this.currentContext = context;
            inflater = (LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * The error row's retry button calls retry() on the base adapter, which repeats the failed
         * load.
         */
        @Override
        protected View newErrorView(Context context, ViewGroup parent) {
            View view = inflater.inflate(R.layout.list_item_error, parent,
                    false);
            view.findViewById(R.id.retry).setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            retry();
                        }
                    });
            return view;
        }

        @Override
        protected View newLoadingView(Context context, ViewGroup parent) {
            return inflater.inflate(R.layout.list_item_loading, parent, false);
        }

        @Override
        protected View newNormalView(int position, View convertView,
                ViewGroup viewGroup) {
        	// A recycled view is reused only if it carries a holder tag; one without a tag is
        	// thrown away and a new cell is inflated.
        	ViewHolderWishListInfoCell holder=null;
            if (convertView != null && convertView.getTag() != null) {
            	holder = (ViewHolderWishListInfoCell)convertView.getTag();
            }
            else {
                convertView = inflater.inflate(R.layout.myaccount_mywishlist_listview_cell,null);
                holder = new ViewHolderWishListInfoCell();
                holder.productPhotoImageView=(ImageView)convertView.findViewById(R.id.myaccount_mywishlist_product_photo_imageview);
                holder.productNameTextView=(TextView)convertView.findViewById(R.id.myaccount_mywishlist_produdct_name_textview);
                holder.currentPriceTextView=(TextView)convertView.findViewById(R.id.myaccount_mywishlist_product_price);
                holder.goAddtoCartButton=(Button)convertView.findViewById(R.id.myaccount_mywishlist_go_addtocart_button);
                holder.outOfStockTextView=(TextView)convertView.findViewById(R.id.myaccount_outofstock_textview);
                holder.deleteButton=(Button)convertView.findViewById(R.id.myaccount_mywishlist_delete_button);
                convertView.setTag(holder);
            }
            fillControllerData(holder,position);
            return convertView;
        }
        
        /**
         * Binds one item to its cell. Every listener is set again on each bind, so a recycled cell
         * always acts on its current item.
         */
        private void fillControllerData(final ViewHolderWishListInfoCell holder, int position){
        	final WishListItemInfo data=getItem(position);
        	
        	// The image is requested only when ImageUrlUtil returns a URL.
        	String imageURL=ImageUrlUtil.getImageUrl(data.getImageUrl());
        	if(imageURL!=null){
        		ImageLoaderUtil.displayImage(imageURL, holder.productPhotoImageView,R.drawable.loadingimg_m);
        	}

        	// A quantity above zero shows the add-to-cart button; zero or less shows the
        	// out-of-stock label instead.
        	if(data.getQuantityForSale()>0){
        		holder.goAddtoCartButton.setVisibility(View.VISIBLE);
        		holder.outOfStockTextView.setVisibility(View.GONE);
        		holder.goAddtoCartButton.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						String addToCartTips=getResources().getString(R.string.myaccount_mywishlist_addtocart_success);
						ProductUtil.checkProductPromoInfoBeforeAddToCart(mContext, data.getID(), data.getCode(), addToCartTips);
					}
				});
        	}else{
        		holder.goAddtoCartButton.setVisibility(View.GONE);
        		holder.outOfStockTextView.setVisibility(View.VISIBLE);
        		holder.outOfStockTextView.setText("缺货中");
        	}
        	
        	holder.productNameTextView.setText(data.getTitle());
        	holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					deleteSelectedItem(data.getID());
				}
			});

        	// Point type 2 shows the point-exchange amount with the credit label, and a cash
        	// rebate of 0 or less is written back onto the item as 100. Other types show the
        	// current price plus the rebate, so a price of 50 with a rebate of 5 displays
        	// priceToString(55).
        	if(2==data.getPrice().getPointType()){
        		if(data.getPrice().getCashRebate()<=0){
        			data.getPrice().setCashRebate(100);
        		}
        		String pointString = StringUtil.getPointToString(data.getPrice().getPointExchange());
        		holder.currentPriceTextView.setText(pointString + getString(R.string.product_list_credit_exchange));
        	}else{
        		//当前价格+返点
        		holder.currentPriceTextView.setText(StringUtil.priceToString(data.getPrice().getCurrentPrice()+data.getPrice().getCashRebate()));
        	}

        	// Edit mode runs last and overrides the stock-based visibility set above.
        	if(isEdit){
				holder.outOfStockTextView.setVisibility(View.GONE);
				holder.goAddtoCartButton.setVisibility(View.GONE);
				holder.deleteButton.setVisibility(View.VISIBLE);
			}else{
				holder.deleteButton.setVisibility(View.GONE);
			}
        }

        private final class ViewHolderWishListInfoCell {
        	ImageView productPhotoImageView;
        	TextView productNameTextView;
        	TextView currentPriceTextView;
        	Button goAddtoCartButton;
        	TextView outOfStockTextView;
        	Button deleteButton;
        }
        
    }

	/**
	 * Returning true consumes the long press, so onItemClick does not also open the product.
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		int productId=mAdapter.getItem(position).getID();
		deleteSelectedItem(productId);
		return true;
	}

	/**
	 * Opens the detail screen by the product code, while deletion uses the numeric ID.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String productID = mAdapter.getItem(position).getCode();
		ProductUtil.goProductDetail(this, productID);
	}
	
	/**
	 * Read by every bind through auto-unboxing; it starts as false and is only ever set to true or
	 * false.
	 */
	private Boolean isEdit=false;
}
