/*
 * Shows the signed-in customer's fast-pay orders in two tabs, unpaid and paid, and lets the user
 * pick unpaid orders and go on to electronic or cash payment. onCreate binds the views, reads the
 * customer id, and opens the unpaid tab; tab clicks go through onClick to selectNotPaid or
 * selectPaid. Each tab method resets its paging state, builds a CBContentResolver that fetches
 * page 0 through MyAccountService, and on a pull adds later pages with an AsyncTask. Several
 * fields are public static, including the unpaid list, its adapter, the running total and the
 * total and select-all views, so other classes can reach them.
 */
package com.altafen.app2.activity.myaccount;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.base.OnRefreshListener;
import com.altafen.app2.activity.base.RefreshListView;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.myaccount.FastPayOrderInfo;
import com.altafen.app2.entity.myaccount.FastPayOrderListRequestResult;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DoubleOperationUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;
import com.altafen.app2.zxing.activity.CashPayActivity;
import com.altafen.app2.zxing.activity.ElePayActivity;
import com.altafen.app2.zxing.activity.FastPayNotPaidOrderAdapter;
import com.altafen.app2.zxing.activity.FastPayPaidOrderAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 快捷支付订单页面（未支付/已支付）
 */
public class MyFastPayActivity extends BaseActivity implements View.OnClickListener
{

	public static final String ACTIVITY_FROM = "activity_from";

	/**
	 * Holds the unpaid orders the adapter shows. The first-page list from the server replaces it,
	 * and load-more appends to that same object, so the server's list must accept add. Select-all
	 * and edit mode walk this list.
	 */
	public static List<FastPayOrderInfo> notPaidList = new ArrayList<FastPayOrderInfo>();

	public static List<FastPayOrderInfo> paidList = new ArrayList<FastPayOrderInfo>();

	public static RefreshListView notPaidRefreshListView;

	private static RefreshListView paidRefreshListView;

	/**
	 * Tracks which unpaid orders are selected or marked deleted. It is assigned only when a
	 * non-empty unpaid first page loads, and setEdit, toElePay and toCashPay all call it.
	 */
	public static FastPayNotPaidOrderAdapter fastPayOrderAdapter;

	private FastPayPaidOrderAdapter fastPayPaidOrderAdapter;

	private CBContentResolver<FastPayOrderListRequestResult> paidResolver;

	private CBContentResolver<FastPayOrderListRequestResult> notPaidResolver;

	/**
	 * Zero-based page index, sent to the service as a string. It is reset to 0 when the tab is
	 * selected, raised before each load-more, and lowered again if that request fails.
	 */
	private int notPaidPage = 0;

	private int notPaidPageSize = 5;

	private int paidPage = 0;

	private int paidPageSize = 5;

	private String customerId;

	/**
	 * Set to false once a load-more returns an empty page. From then on the page counter stops
	 * rising, so each later pull asks for the same page again.
	 */
	private Boolean isHasMoreNotPaid = true;

	private Boolean isHasMorePaid = true;

	// 当前选中的标签：notPaid / paid
	private String currentSelect = "notPaid";

	private LinearLayout notPaidLayout;

	private LinearLayout paidLayout;

	private TextView emptyTextView;

	private TextView notPaidTabTextView;

	private TextView paidTabTextView;

	private View notPaidLineView;

	private View paidLineView;

	public static LinearLayout selectLayout;

	/**
	 * Sum of the selected unpaid amounts, shown in allpriceTextView and passed to the payment
	 * screens. Double concatenation renders zero as "￥0.0".
	 */
	public static Double totalPrice = 0.0;

	public static TextView allpriceTextView;

	public static ImageView allselectedImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When checkLogin reports false, the activity closes without building any views.
		if (!checkLogin(this, MyFastPayActivity.class))
		{
			finish();
		}
		else
		{
			putContentView(R.layout.myaccount_myfastpay, R.string.myaccount_myfirstpay_title);
			initView();
			initData();
			returnPrevious(this);
		}
	}

	/**
	 * The static view fields get their values here, so they point at the views of the most
	 * recently created instance.
	 */
	private void initView()
	{
		paidTabTextView = (TextView)findViewById(R.id.myaccount_myfastpay_paid_tab_textview);
		notPaidTabTextView = (TextView)findViewById(R.id.myaccount_myfastpay_notpaid_tab_textview);
		notPaidLineView = findViewById(R.id.myaccount_myfastpay_notpaid_line_view);
		paidLineView = findViewById(R.id.myaccount_myfastpay_paid_line_view);
		emptyTextView = (TextView)findViewById(R.id.empty_textview);
		notPaidRefreshListView = (RefreshListView)findViewById(R.id.notpaid_refresh_listview);
		paidRefreshListView = (RefreshListView)findViewById(R.id.paid_refresh_listview);
		selectLayout = (LinearLayout)findViewById(R.id.capture_fastpay_order_allselect_layout);
		allpriceTextView = (TextView)findViewById(R.id.capture_fastpay_order_allprice_textview);
		allselectedImageView = (ImageView)findViewById(R.id.capture_fastpay_order_allselected_imageview);
		notPaidLayout = (LinearLayout)findViewById(R.id.notpaid_layout);
		paidLayout = (LinearLayout)findViewById(R.id.paid_layout);

	}

	/**
	 * Must run after initView, because selectNotPaid writes to the views found there.
	 */
	private void initData()
	{
		customerId = CustomerAccountManager.getInstance().getCustomer().getId();
		selectNotPaid();
	}

	@Override
	public void onClick(View v)
	{
		// Switching tabs always reloads that tab from page 0; nothing cached from an earlier visit
		// is reused.
		switch (v.getId())
		{
		case R.id.myaccount_myfastpay_notpaid_tab_textview:
			selectNotPaid();
			break;
		case R.id.myaccount_myfastpay_paid_tab_textview:
			selectPaid();
			break;

		}
	}

	/**
	 * 未支付
	 */
	private void selectNotPaid()
	{
		// Each entry to the unpaid tab clears the running total before any order can be selected.
		totalPrice = 0d;
		allpriceTextView.setText("￥" + totalPrice);
		currentSelect = "notPaid";
		notPaidPage = 0;
		isHasMoreNotPaid = true;
		emptyTextView.setVisibility(View.GONE);
		notPaidLayout.setVisibility(View.VISIBLE);
		paidLayout.setVisibility(View.GONE);
		// Removing the adapter clears the old rows while the new first page loads.
		notPaidRefreshListView.setAdapter(null);
		paidTabTextView.setTextColor(getResources().getColor(R.color.black));
		paidLineView.setBackgroundColor(getResources().getColor(R.color.white));
		notPaidLineView.setBackgroundColor(getResources().getColor(R.color.red));
		notPaidTabTextView.setTextColor(getResources().getColor(R.color.red));
		// The visibility of this check mark is the select-all state that the listener below
		// toggles.
		allselectedImageView.setVisibility(View.GONE);

		selectLayout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// With no unpaid orders loaded, tapping select-all does nothing.
				if (notPaidList != null && notPaidList.size() > 0)
				{
					if (allselectedImageView.getVisibility() == View.GONE)
					{
						allselectedImageView.setVisibility(View.VISIBLE);
						// The selection is cleared before every order is added back, so no order
						// ends up selected twice.
						fastPayOrderAdapter.removeselected();
						totalPrice = 0d;
						for (int i = 0; i < notPaidList.size(); i++)
						{

							// Worked example: with two orders of 12.5 and 7.3, totalPrice becomes
							// add(add(0, 12.5), 7.3). The label then reads "￥" followed by that
							// sum.
							totalPrice = DoubleOperationUtil.add(totalPrice, notPaidList
									.get(i).getTotalAmount());
							fastPayOrderAdapter.addSelected(notPaidList.get(i));
							fastPayOrderAdapter.notifyDataSetChanged();
						}
						allpriceTextView.setText("￥" + totalPrice);
					} else
					{
						// When the mark was already visible, the tap deselects everything and sets
						// the total back to zero.
						fastPayOrderAdapter.removeselected();
						fastPayOrderAdapter.notifyDataSetChanged();
						allselectedImageView.setVisibility(View.GONE);
						totalPrice = 0d;
						allpriceTextView.setText("￥" + totalPrice);
					}
				}
			}
		});

		// query fetches page notPaidPage, which is 0 here. onLoaded then either fills the list or
		// shows an empty or error message.
		notPaidResolver = new CBContentResolver<FastPayOrderListRequestResult>()
		{
			@Override
			public FastPayOrderListRequestResult query() throws IOException, ServiceException,
					BizException
			{
				return new MyAccountService().getMyFastPayNotPaid(customerId, notPaidPage + "",
						notPaidPageSize + "");
			}

			@Override
			public void onLoaded(FastPayOrderListRequestResult result)
			{
				// A null result or null order data shows "服务器错误" in place of the list.
				if (result != null && result.getFastPayOrderData() != null)
				{
					if (result.getFastPayOrderData().getFastPayOrderInfos() != null
							&& result.getFastPayOrderData().getFastPayOrderInfos().size() > 0)
					{
						// The Edit button appears only after a non-empty unpaid page arrives.
						setEdit();
						notPaidList = result.getFastPayOrderData().getFastPayOrderInfos();
						fastPayOrderAdapter = new FastPayNotPaidOrderAdapter(MyFastPayActivity.this,
								notPaidList);
						notPaidRefreshListView.setAdapter(fastPayOrderAdapter);
						// Load-more is wired only after a non-empty first page, so an empty tab
						// never pages.
						notPaidRefreshListView.setOnRefreshListener(new OnRefreshListener()
						{
							public void onLoadMoring()
							{
								new AsyncTask<Void, Void, FastPayOrderListRequestResult>()
								{
									String errorMessage = null;

									@Override
									protected FastPayOrderListRequestResult doInBackground(
											Void[] params)
									{
										// This runs on a background thread. The page counter rises
										// only while more pages are expected.
										if (isHasMoreNotPaid)
										{
											notPaidPage++;
										}
										try
										{
											return new MyAccountService().getMyFastPayNotPaid(
													customerId, notPaidPage + "", notPaidPageSize
															+ "");
										} catch (JsonParseException e)
										{
											// On any failure the task returns null. onPostExecute
											// then shows this message and steps the page counter
											// back.
											errorMessage = getString(R.string.json_error_message);
										} catch (IOException e)
										{
											errorMessage = getString(R.string.web_io_error_message);
										} catch (ServiceException e)
										{
											// Client-side and server-side service errors get
											// different messages.
											if (e.isClientError())
											{
												errorMessage = getString(R.string.web_client_error_message);
											} else
											{
												errorMessage = getString(R.string.web_server_error_message);
											}
										}
										return null;
									}

									@Override
									protected void onPostExecute(
											FastPayOrderListRequestResult result)
									{
										// This runs on the UI thread. A non-empty page is appended
										// to the shared list and the adapter is refreshed.
										if (result != null && result.getFastPayOrderData() != null)
										{
											if (result.getFastPayOrderData().getFastPayOrderInfos() != null
													&& result.getFastPayOrderData()
															.getFastPayOrderInfos().size() > 0)
											{
												for (FastPayOrderInfo fastPayOrderInfo : result
														.getFastPayOrderData()
														.getFastPayOrderInfos())
												{
													notPaidList.add(fastPayOrderInfo);
												}
												fastPayOrderAdapter.notifyDataSetChanged();
											} else
											{
												// An empty page means the end has been reached. The
												// user is told so, and the counter stops advancing.
												MyToast.show(MyFastPayActivity.this, "没有更多数据了");
												isHasMoreNotPaid = false;
											}
										} else if (!StringUtil.isEmpty(errorMessage))
										{
											MyToast.show(MyFastPayActivity.this, errorMessage);
										}
										// Worked example: page 1 fails, so the result is null and
										// the page goes back to 0. The next pull asks for page 1
										// again.
										if (result == null && isHasMoreNotPaid)
										{
											notPaidPage--;
										}
										// Called on every outcome so the list's loading state
										// always ends.
										notPaidRefreshListView.onRefreshFinish();

									};
								}.execute();
							}

						});
					} else
					{
						// A first page with no orders hides the list and shows "暂无未支付订单".
						notPaidLayout.setVisibility(View.GONE);
						emptyTextView.setVisibility(View.VISIBLE);
						emptyTextView.setText("暂无未支付订单");
					}
				} else
				{
					notPaidLayout.setVisibility(View.GONE);
					emptyTextView.setVisibility(View.VISIBLE);
					emptyTextView.setText("服务器错误");
				}
			}

		};
		// Binds the resolver to the content, loading and error views under the window's content
		// root. The query is then started.
		ContentStateObserver observer = new ContentStateObserver();
		observer.setView(getWindow().getDecorView().findViewById(android.R.id.content),
				R.id.contentLayout, R.id.loading, R.id.error);
		observer.setResolver(notPaidResolver);
		notPaidResolver.setVisible(true);
		notPaidResolver.startQuery();
	}

	/**
	 * 已支付
	 */
	private void selectPaid()
	{
		// The Edit button belongs only to the unpaid tab, so it is hidden here.
		hideRightNormalButton();
		currentSelect = "paid";
		paidPage = 0;
		isHasMorePaid = true;
		emptyTextView.setVisibility(View.GONE);
		paidLayout.setVisibility(View.VISIBLE);
		notPaidLayout.setVisibility(View.GONE);
		paidRefreshListView.setAdapter(null);
		paidTabTextView.setTextColor(getResources().getColor(R.color.red));
		paidLineView.setBackgroundColor(getResources().getColor(R.color.red));
		notPaidLineView.setBackgroundColor(getResources().getColor(R.color.white));
		notPaidTabTextView.setTextColor(getResources().getColor(R.color.black));

		// Same flow as the unpaid resolver, but it uses the paid service, paidList and the paid
		// adapter. There is no select-all and no edit mode.
		paidResolver = new CBContentResolver<FastPayOrderListRequestResult>()
		{
			@Override
			public FastPayOrderListRequestResult query() throws IOException, ServiceException,
					BizException
			{
				return new MyAccountService().getMyFastPayPaid(customerId, paidPage + "",
						paidPageSize + "");
			}

			@Override
			public void onLoaded(FastPayOrderListRequestResult result)
			{
				if (result != null && result.getFastPayOrderData() != null)
				{
					if (result.getFastPayOrderData().getFastPayOrderInfos() != null
							&& result.getFastPayOrderData().getFastPayOrderInfos().size() > 0)
					{
						// As in the unpaid tab, this list object is appended to on later pages.
						paidList = result.getFastPayOrderData().getFastPayOrderInfos();
						fastPayPaidOrderAdapter = new FastPayPaidOrderAdapter(
								MyFastPayActivity.this, paidList);
						paidRefreshListView.setAdapter(fastPayPaidOrderAdapter);
						paidRefreshListView.setOnRefreshListener(new OnRefreshListener()
						{
							public void onLoadMoring()
							{
								new AsyncTask<Void, Void, FastPayOrderListRequestResult>()
								{
									String errorMessage = null;

									@Override
									protected FastPayOrderListRequestResult doInBackground(
											Void[] params)
									{
										// Same paging rule as the unpaid tab: the counter rises
										// only while isHasMorePaid is true.
										if (isHasMorePaid)
										{
											paidPage++;
										}
										try
										{
											return new MyAccountService().getMyFastPayPaid(
													customerId, paidPage + "", paidPageSize + "");
										} catch (JsonParseException e)
										{
											errorMessage = getString(R.string.json_error_message);
										} catch (IOException e)
										{
											errorMessage = getString(R.string.web_io_error_message);
										} catch (ServiceException e)
										{
											if (e.isClientError())
											{
												errorMessage = getString(R.string.web_client_error_message);
											} else
											{
												errorMessage = getString(R.string.web_server_error_message);
											}
										}
										return null;
									}

									@Override
									protected void onPostExecute(
											FastPayOrderListRequestResult result)
									{
										if (result != null && result.getFastPayOrderData() != null)
										{
											if (result.getFastPayOrderData().getFastPayOrderInfos() != null
													&& result.getFastPayOrderData()
															.getFastPayOrderInfos().size() > 0)
											{
												for (FastPayOrderInfo fastPayOrderInfo : result
														.getFastPayOrderData()
														.getFastPayOrderInfos())
												{
													paidList.add(fastPayOrderInfo);
												}
												fastPayPaidOrderAdapter.notifyDataSetChanged();
											} else
											{
												MyToast.show(MyFastPayActivity.this, "没有更多数据了");
												isHasMorePaid = false;
											}
										} else if (!StringUtil.isEmpty(errorMessage))
										{
											MyToast.show(MyFastPayActivity.this, errorMessage);
										}
										// A failed load-more puts the page back so the next pull
										// retries the same page.
										if (result == null && isHasMorePaid)
										{
											paidPage--;
										}
										// Ends the list's loading state whatever the outcome.
										paidRefreshListView.onRefreshFinish();
									};
								}.execute();
							}

						});
					} else
					{
						paidLayout.setVisibility(View.GONE);
						emptyTextView.setVisibility(View.VISIBLE);
						emptyTextView.setText("暂无已支付订单");
					}
				} else
				{
					paidLayout.setVisibility(View.GONE);
					emptyTextView.setVisibility(View.VISIBLE);
					emptyTextView.setText("服务器错误");
				}
			}

		};
		ContentStateObserver observer = new ContentStateObserver();
		observer.setView(getWindow().getDecorView().findViewById(android.R.id.content),
				R.id.contentLayout, R.id.loading, R.id.error);
		observer.setResolver(paidResolver);
		paidResolver.setVisible(true);
		paidResolver.startQuery();
	}

	/**
	 * 设置为编辑状态
	 */
	public void setEdit()
	{
		// setEdit and setFinish swap the one right-hand button between "编辑" and "完成".
		showRightNormalButton("编辑", new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Clearing first means every unpaid order ends up in the deleted set exactly once.
				fastPayOrderAdapter.removeDeleted();
				for (int i = 0; i < notPaidList.size(); i++)
				{
					fastPayOrderAdapter.addDeleted(notPaidList.get(i));
					fastPayOrderAdapter.notifyDataSetChanged();
				}
				// After marking, the button switches to "完成" for leaving edit mode.
				setFinish();
			}
		});
	}

	/**
	 * 设置编辑完成状态
	 */
	public void setFinish()
	{
		showRightNormalButton("完成", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Leaving edit mode clears every deleted mark and puts the "编辑" button back.
				fastPayOrderAdapter.removeDeleted();
				fastPayOrderAdapter.notifyDataSetChanged();
				setEdit();
			}
		});
	}

	/**
	 * 跳转至电子支付
	 */
	public void toElePay(View view)
	{
		// 电子支付只支持单笔交易
		if (fastPayOrderAdapter.getSelected().size() > 1)
		{
			// Two or more selected orders are refused for electronic payment.
			MyToast.show(MyFastPayActivity.this, "抱歉，电子支付只支持单笔交易");
		} else if (fastPayOrderAdapter.getSelected().size() == 0)
		{
			// With no orders selected, nothing opens and only a message is shown.
			MyToast.show(this, "未选中任何单号，无法支付");
		} else
		{
			// With exactly one order selected, this string is just that order's getSysNo value.
			String orderIds = "";
			for (int i = 0; i < fastPayOrderAdapter.getSelected().size(); i++)
			{
				if (i != fastPayOrderAdapter.getSelected().size() - 1)
				{
					orderIds = orderIds + fastPayOrderAdapter.getSelected().get(i).getSysNo() + ",";
				} else
				{
					orderIds = orderIds + fastPayOrderAdapter.getSelected().get(i).getSysNo();
				}
			}
			// The order ids and the current totalPrice are handed to ElePayActivity in the bundle.
			Bundle bd = new Bundle();
			bd.putString("orderIds", orderIds);
			bd.putDouble("totalPrice", totalPrice);
			IntentUtil.redirectToNextActivity(MyFastPayActivity.this, ElePayActivity.class, bd);
		}
	}

	/**
	 * 跳转至现金支付
	 */
	public void toCashPay(View view)
	{
		// Cash payment accepts any number of selected orders from one upward.
		if (fastPayOrderAdapter.getSelected().size() > 0)
		{
			// Worked example: orders with ERP numbers 101, 102 and 103 give "101,102,103". A comma
			// follows every id except the last.
			String orderIds = "";
			for (int i = 0; i < fastPayOrderAdapter.getSelected().size(); i++)
			{
				if (i != fastPayOrderAdapter.getSelected().size() - 1)
				{
					orderIds = orderIds + fastPayOrderAdapter.getSelected().get(i).getErpSysNo()
							+ ",";
				} else
				{
					orderIds = orderIds + fastPayOrderAdapter.getSelected().get(i).getErpSysNo();
				}
			}
			// Cash payment uses the same bundle keys as electronic payment, but the ids come from
			// getErpSysNo.
			Bundle bd = new Bundle();
			bd.putString("orderIds", orderIds);
			bd.putDouble("totalPrice", totalPrice);
			IntentUtil.redirectToNextActivity(MyFastPayActivity.this, CashPayActivity.class, bd);
		} else
		{
			MyToast.show(this, "未选中任何单号，无法支付");
		}
	}
}
