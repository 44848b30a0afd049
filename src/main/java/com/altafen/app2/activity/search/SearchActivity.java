/*
 * Runs a search screen with three tabs (hot keywords, the user's past search keywords and browsed
 * products), plus a text box and a scan entry. Hot keywords are fetched once in onCreate by an
 * AsyncTask, cached in a content provider addressed by the URI constants, and laid out as
 * coloured, shuffled cells in a TableLayout; the page button later reads the cached words back
 * nine at a time. Every search, typed or tapped, is first written to the provider as a history row
 * and then hands the keyword to ProductListActivity. The history tab and onResume re-read history
 * through setHistoryData into a list-backed adapter, asking the provider to trim it when more than
 * ten rows come back.
 */
package com.altafen.app2.activity.search;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.more.BrowseHistoryViewModel;
import com.altafen.app2.activity.product.ProductListActivity;
import com.altafen.app2.entity.product.SearchKeywordInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;
import com.altafen.app2.zxing.activity.CaptureActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Serves as its own item-click listener for the history list (registered in onCreate), so tapping
 * a history row runs onItemClick.
 */
public class SearchActivity extends BaseActivity implements OnItemClickListener {

	/**
	 * Each URI below is this base plus one path segment; the base itself is the insert target for
	 * both history and hot-word rows, which are told apart by the column_type value.
	 */
	public static final String URI_BASE_STRING = "content://com.altafen.app2.SearchProvider/";
	public static final String URI_DELETE_STRING = "content://com.altafen.app2.SearchProvider/delete";
	public static final String URI_CLEAR_ALL_STRING = "content://com.altafen.app2.SearchProvider/clear_all_word";
	public static final String URI_CLEAR_HOTWORD_STRING = "content://com.altafen.app2.SearchProvider/clear_hotword";
	public static final String URI_CLEAR_HISTORY_STRING = "content://com.altafen.app2.SearchProvider/clear_history";
	public static final String URI_QUERY_HOTWORD_STRING = "content://com.altafen.app2.SearchProvider/search_hotword_query";
	public static final String URI_QUERY_HISTORYWORD_STRING = "content://com.altafen.app2.SearchProvider/search_history_query";
	public static final String URI_DELETE_HISTORY_EXCEPT_TOP_N_STRING = "content://com.altafen.app2.SearchProvider/delete_except_top_n";

	private LinearLayout tabBodyBrowsedLayout;
	private View tabBodyHotLayout;
	private ListView mHistoryListView;
	private EditText mSearchEditText;
	private String errorMessage;
	private Cursor mHotwordCursor;
	private Cursor mHistoryWordCursor;
	private MyCursorAdapter2 mHistoryAdapter;
	private Button mClearHistoryButton;
	private ImageView mTabHotPressedImageView;
	private ImageView mTabHistoryPressedImageView;
	private ImageView mTabBrowsePressedImageView;
	private TextView mTabTitileHotTextView;
	private TextView mTabTitileHistoryTextView;
	private TextView mTabTitileBrowseTextView;
	private LinearLayout mTabHotLayout;
	private LinearLayout mTabHistoryLayout;
	private LinearLayout mTabBrowseLayout;
	private LinearLayout mSearchHistoryLayout;
	private LinearLayout mSearchEmptyHistoryLayout;
	/**
	 * Page size for hot words and the cap on words shown at once; generateHotUI picks a colour by
	 * a word's list position, so this must not exceed the nine entries of hotWordColors.
	 */
	private static int HotWordCount = 9;
	private int[] hotWordColors = new int[]{R.color.hot_color0, R.color.hot_color1,
			R.color.hot_color2, R.color.hot_color3, R.color.hot_color4,
			R.color.hot_color5, R.color.hot_color6, R.color.hot_color7,
			R.color.hot_color8};

	/**
	 * True from onCreate until the first onResume, which skips the history reload then; each later
	 * resume reloads it.
	 */
	private boolean isFirstCreate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.putContentView(R.layout.search, "");
		isFirstCreate = true;

		// Loads the bundled font and applies it to the whole view tree from the root, before the
		// views are looked up.
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/wryh.ttf");
		ViewGroup mContainer = (ViewGroup) findViewById(android.R.id.content)
				.getRootView();
		setAppFont(mContainer, mFont, true);

		findView();
		// The adapter must exist before setAdapter below, or the list would be bound to null; this
		// creates it empty.
		setupSuggestionTextView();

		mHistoryListView.setAdapter(mHistoryAdapter);
		mHistoryListView.setOnTouchListener(listViewTouchListener);
		mHistoryListView.setOnItemClickListener(this);
		// A long press asks for confirmation and then deletes that keyword; returning true stops
		// the press from also firing a click.
		mHistoryListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapter, View view,
					int position, long id) {
				KeywordSet keywordSet = (KeywordSet) adapter.getItemAtPosition(position);
				deleteHistoryWord(keywordSet);
				return true;
			}
		});

		// setClick also selects the hot tab, so the screen opens on hot words while
		// requestHotSearchKeywords loads them in the background.
		setClick();
		requestHotSearchKeywords();

		// Any editor action, such as the keyboard's search or done key, runs the search; returning
		// false leaves the default handling in place.
		mSearchEditText.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				doSearchInputKeyword();
				return false;
			}
		});
	}

	/**
	 * Public with a View parameter, the form Android's XML onClick attribute expects; it runs the
	 * same search as the keyboard action.
	 */
	public void onClickSearch(View view) {
		doSearchInputKeyword();
	}

	/**
	 * Trims the typed text; empty or whitespace-only input only shows the hint as a toast.
	 * Otherwise the keyword is saved to history before the product list opens, so it shows up when
	 * the user returns here.
	 */
	private void doSearchInputKeyword() {
		String keyword = mSearchEditText.getText().toString().trim();
		if (!StringUtil.isEmpty(keyword)) {
			addToSearchHistory(keyword);

			IntentUtil.redirectToNextActivity(this, ProductListActivity.class,
					"PRODUCT_KEYWORD_FROM_SEARCH_KEY", keyword);

			//hide input keyboard
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard only when the input method is active, so it is not left over
			// the next screen.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(mSearchEditText.getApplicationWindowToken(), 0);
			}
		} else {
			String tipString = getResources().getString(R.string.search_edittext_hint);
			MyToast.show(SearchActivity.this, tipString);
		}
	}

	/**
	 * Asks for confirmation first; only on confirm is the row removed through SearchDatabase with
	 * type history and the list rebuilt from the provider.
	 */
	private void deleteHistoryWord(final KeywordSet keywordSet) {
		final String msg = StringUtil.format("确认删除关键字\"{0}\"?", keywordSet.getKeyword());

		DialogUtil.getConfirmAlertDialog(this, "确认", msg, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				SearchDatabase database = new SearchDatabase(SearchActivity.this);
				database.deleteProductWord(keywordSet.getKeyword(), "history");
				setHistoryData();
				MyToast.show(SearchActivity.this, "删除成功。");
			}
		}).show();
	}

	/**
	 * Looks up every view the other methods keep in fields; it must run before setClick, which
	 * registers listeners on them.
	 */
	private void findView() {
		mHistoryListView = (ListView) findViewById(R.id.search_history_listview);
		mSearchEditText = (EditText) findViewById(R.id.search_keyword_edittext);
		mClearHistoryButton = (Button) findViewById(R.id.search_clear_history_button);
		mTabHotPressedImageView = (ImageView) findViewById(R.id.search_tab_hot_pressed_imageview);
		mTabHistoryPressedImageView = (ImageView) findViewById(R.id.search_tab_history_pressed_imageview);
		mTabBrowsePressedImageView = (ImageView) findViewById(R.id.search_tab_browse_pressed_imageview);
		mTabTitileHotTextView = (TextView) findViewById(R.id.search_tab_title_hotword_textview);
		mTabTitileHistoryTextView = (TextView) findViewById(R.id.search_tab_title_history_textview);
		mTabTitileBrowseTextView = (TextView) findViewById(R.id.search_tab_title_browse_textview);
		mTabHotLayout = (LinearLayout) findViewById(R.id.search_tab_hotword_layout);
		mTabHistoryLayout = (LinearLayout) findViewById(R.id.search_tab_history_layout);
		mTabBrowseLayout = (LinearLayout) findViewById(R.id.search_tab_browse_layout);
		mSearchHistoryLayout = (LinearLayout) findViewById(R.id.search_history_layout);
		mSearchEmptyHistoryLayout = (LinearLayout) findViewById(R.id.search_history_empty_layout);
		tabBodyHotLayout = findViewById(R.id.tabBodyHotLayout);
		tabBodyBrowsedLayout = (LinearLayout) findViewById(R.id.tabBodyBrowsedLayout);
	}

	/**
	 * Each tab listener shows its own pressed indicator and red title, greys the other two and
	 * shows only its own body; the history and browse tabs also reload their data on every
	 * selection.
	 */
	private void setClick() {
		mTabHotLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTabHotPressedImageView.setVisibility(View.VISIBLE);
				mTabHistoryPressedImageView.setVisibility(View.INVISIBLE);
				mTabBrowsePressedImageView.setVisibility(View.INVISIBLE);
				mTabTitileHotTextView.setTextColor(getResources().getColor(R.color.search_red));
				mTabTitileHistoryTextView.setTextColor(getResources().getColor(R.color.search_grey));
				mTabTitileBrowseTextView.setTextColor(getResources().getColor(R.color.search_grey));
				tabBodyHotLayout.setVisibility(View.VISIBLE);
				tabBodyBrowsedLayout.setVisibility(View.GONE);
				mSearchHistoryLayout.setVisibility(View.GONE);
			}
		});

		mTabHistoryLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTabHistoryPressedImageView.setVisibility(View.VISIBLE);
				mTabHotPressedImageView.setVisibility(View.INVISIBLE);
				mTabBrowsePressedImageView.setVisibility(View.INVISIBLE);
				mTabTitileHotTextView.setTextColor(getResources().getColor(R.color.search_grey));
				mTabTitileHistoryTextView.setTextColor(getResources().getColor(R.color.search_red));
				mTabTitileBrowseTextView.setTextColor(getResources().getColor(R.color.search_grey));
				tabBodyHotLayout.setVisibility(View.GONE);
				tabBodyBrowsedLayout.setVisibility(View.GONE);
				mSearchHistoryLayout.setVisibility(View.VISIBLE);
				setHistoryData();
			}
		});

		mTabBrowseLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTabBrowsePressedImageView.setVisibility(View.VISIBLE);
				mTabHotPressedImageView.setVisibility(View.INVISIBLE);
				mTabHistoryPressedImageView.setVisibility(View.INVISIBLE);
				mTabTitileHotTextView.setTextColor(getResources().getColor(R.color.search_grey));
				mTabTitileHistoryTextView.setTextColor(getResources().getColor(R.color.search_grey));
				mTabTitileBrowseTextView.setTextColor(getResources().getColor(R.color.search_red));
				tabBodyHotLayout.setVisibility(View.GONE);
				tabBodyBrowsedLayout.setVisibility(View.VISIBLE);
				mSearchHistoryLayout.setVisibility(View.GONE);
				setBrowseHistory();
			}
		});

		// Fires the hot tab's listener after it is registered, giving the initial selected state.
		mTabHotLayout.performClick();

		// Clearing all history goes through the clear_history URI after a confirm dialog, then
		// rebuilds the list, which then shows the empty layout.
		mClearHistoryButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String msg = "确认清空全部搜索记录？";
				DialogUtil.getConfirmAlertDialog(SearchActivity.this, "确认", msg,
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getContentResolver().delete(Uri.parse(SearchActivity.URI_CLEAR_HISTORY_STRING), null, null);
						setHistoryData();

						MyToast.show(SearchActivity.this, "操作成功。");
					}
				}).show();
			}
		});
	}

	/**
	 * Delete before insert keeps one history row per keyword: a keyword searched twice leaves a
	 * single row, written again by the latest search.
	 */
	protected void addToSearchHistory(String keyWord) {
		//first delete
		this.getContentResolver().delete(Uri.parse(SearchActivity.URI_DELETE_STRING), null,
				new String[] {keyWord, "history"});

		//then insert
		ContentValues values = new ContentValues();
		values.put("suggest_text_1", keyWord);
		values.put("column_type", "history");
		this.getContentResolver().insert(Uri.parse(SearchActivity.URI_BASE_STRING), values);
	}

	/**
	 * Shows one page of the hot words cached in the provider. page is wrapped by the page count,
	 * ceil(total / 9): with 20 cached words there are 3 pages, so page 4 becomes 1 and the first 9
	 * rows are skipped, giving rows 10 to 18.
	 */
	private void setHotData(int page) {
		// The previous cursor is closed before the field is replaced.
		if (mHotwordCursor != null) {
			mHotwordCursor.close();
		}

		mHotwordCursor = getContentResolver().query(
				Uri.parse(SearchActivity.URI_QUERY_HOTWORD_STRING), null, null, null, null);
		if (mHotwordCursor != null) {
			int counter = 0;
			int totalCount = mHotwordCursor.getCount();
			int totalPageCount = totalCount / HotWordCount;
			if (totalCount % HotWordCount > 0) {
				totalPageCount++;
			}
			page = page % totalPageCount;
			int skip = page*HotWordCount;
			mHotwordCursor.moveToFirst();

			List<String> list = new ArrayList<String>();
			// counter counts every row visited, so rows up to skip are passed over; the loop stops
			// at the first row after nine words are collected or at the end of the cursor, so the
			// last page may hold fewer.
			do {
				counter++;
				if (counter <= skip) {
					continue;
				}

				// Reads column 1 as the word, as setHistoryData does for history rows.
				String hotWord = mHotwordCursor.getString(1);
				if (list.size() < HotWordCount) {
					list.add(hotWord);
				} else {
					break;
				}
			} while (mHotwordCursor.moveToNext());

			generateHotUI(list, totalCount);
		}
	}

	/**
	 * Returns the numbers 0 to max-1 in random order.
	 */
	private ArrayList<Integer> getRandom(int max) {
		ArrayList<Integer> result =new ArrayList<Integer>(max);
		Random random = new Random();
		// Draws until every value is present, discarding repeats; for max 0 the loop never runs
		// and the list is empty.
		while (result.size() < max) {
			int temp = random.nextInt(max) ;
			if (!result.contains(temp)) {
				result.add(temp);
			}
		}
		return result;
	}

	/**
	 * Rebuilds the hot-word table from scratch. Words are placed in shuffled order, but each keeps
	 * the colour of its position in list, so a word's colour does not depend on the shuffle. Each
	 * pass of the loop fills one row, consuming one to three words.
	 */
	private void generateHotUI(List<String> list, int totalCount) {
		TableLayout table = (TableLayout) findViewById(R.id.hotWordLayout2);
		table.removeAllViews();
		int i = 0;

		ArrayList<Integer> result = getRandom(list.size());
		// Usable width is the screen width less 20dp; the fixed 108dp and 72dp allowances below
		// are added to the measured widths before comparing with it.
		int remainWidth = getRemainWidth();
		for (i=0; i<result.size(); i++) {
			final int index = result.get(i);
			final String hotWord = list.get(index);
			int color = getResources().getColor(hotWordColors[index]);
			TextView textView = generateTextView(hotWord, color);
			// measure(0, 0) passes unspecified specs, giving each cell its natural width for the
			// fit test.
			textView.measure(0, 0);
			int tv1Width = textView.getMeasuredWidth();

			TextView textView2 = null;
			int tv2Width = 0;
			if (i+1 < result.size()) {
				final int index2 = result.get(i+1);
				final String hotWord2 = list.get(index2);
				color = getResources().getColor(hotWordColors[index2]);
				textView2 = generateTextView(hotWord2, color);
				textView2.measure(0, 0);
				tv2Width = textView2.getMeasuredWidth();
			}

			TextView textView3 = null;
			int tv3Width = 0;
			if (i+2 < result.size()) {
				final int index3 = result.get(i+2);
				final String hotWord3 = list.get(index3);
				color = getResources().getColor(hotWordColors[index3]);
				textView3 = generateTextView(hotWord3, color);
				textView3.measure(0, 0);
				tv3Width = textView3.getMeasuredWidth();
			}

			//up to three words in one row
			if (tv1Width+tv2Width+tv3Width+DisplayUtil.getPxByDp(this, 108) <= remainWidth) {
				TableRow tRow = new TableRow(this);
				tRow.addView(textView);
				if (textView2 != null) {
					tRow.addView(textView2);
					// Each extra word placed advances i, so the loop's own i++ then moves past the
					// whole row.
					i++;
				}
				if (textView3 != null) {
					tRow.addView(textView3);
					i++;
				}
				// Spans keep the table three columns wide: a lone word spans all three; with two
				// words the wider one spans two, the second on a tie.
				if (textView2 == null && textView3 == null) {
					setTextViewSpan(textView, 3);
				} else if (textView2 != null && textView3 == null) {
					if (tv1Width > tv2Width) {
						setTextViewSpan(textView, 2);
					} else {
						setTextViewSpan(textView2, 2);
					}
				}
				table.addView(tRow);
			}
			//two words in one row
			else if (tv1Width+tv2Width+DisplayUtil.getPxByDp(this, 72) <= remainWidth) {
				// Example: with 1020px usable at density 3, widths 200, 250 and 300 need 750 + 324
				// = 1074px, too wide for three, so this branch checks 450 + 216 = 666px and puts
				// two words on the row, the 250px one spanning two columns; the third word starts
				// the next row.
				TableRow tRow = new TableRow(this);
				tRow.addView(textView);
				if (textView2 != null) {
					tRow.addView(textView2);
					i++;
				}
				// When only one word remains, textView2 is null with width 0, so the single word
				// takes the span; setTextViewSpan ignores null.
				if (tv1Width > tv2Width) {
					setTextViewSpan(textView, 2);
				} else {
					setTextViewSpan(textView2, 2);
				}
				table.addView(tRow);
			}
			//one word filling the row
			else {
				// A word too wide to share a row sits alone, spanning all three columns.
				TableRow tRow = new TableRow(this);
				setTextViewSpan(textView, 3);
				tRow.addView(textView);
				table.addView(tRow);
			}
		}

		View emptyView = findViewById(R.id.hotWordEmptyLayout);
		View pageButton = findViewById(R.id.btn_pageHotWord);
		// With no words, the table and page button are hidden in favour of the empty layout.
		if (list.size() == 0) {
			//hide
			table.setVisibility(View.GONE);
			pageButton.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			table.setVisibility(View.VISIBLE);
			pageButton.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Casts to TableRow.LayoutParams, which generateTextView always sets; a null view is ignored,
	 * so callers can pass an absent second word.
	 */
	private void setTextViewSpan(TextView textView, int span) {
		if (textView != null) {
			LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
			layoutParams.span = span;
			textView.setLayoutParams(layoutParams);
		}
	}

	private int getRemainWidth() {
		return DisplayUtil.getScreenWidth(this)-DisplayUtil.getPxByDp(this, 20);
	}

	/**
	 * Builds one hot-word cell with TableRow.LayoutParams and white 16sp text on the given
	 * background colour; margins and padding are raw pixels. A click searches the word as given,
	 * while the displayed text is trimmed.
	 */
	private TextView generateTextView(final String hotWord, int color) {
		TextView textView =  new TextView(this);
		LayoutParams lParams = new TableRow.LayoutParams(1, LayoutParams.WRAP_CONTENT);
		lParams.setMargins(10, 10, 10, 10);
		textView.setLayoutParams(lParams);
		textView.setGravity(Gravity.CENTER);
		if (hotWord != null) {
			textView.setText(hotWord.trim());
		}
		textView.setTextSize(16);
		textView.setPadding(8, 8, 8, 8);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setBackgroundColor(color);
		textView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				SearchKeyword(hotWord);
			}
		});

		return textView;
	}

	/**
	 * Creates a fresh BrowseHistoryViewModel each time the browse tab is chosen and rebinds the
	 * clear button to it, so the button clears through the newest model.
	 */
	private void setBrowseHistory() {
		ListView listViewBrowseHistory = (ListView) findViewById(R.id.browse_history_listview);
		Button buttonClearAll = (Button) findViewById(R.id.browse_history_clear_button);
		LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.browse_history_empty_layout);
		final BrowseHistoryViewModel viewModel = new BrowseHistoryViewModel(this, buttonClearAll, listViewBrowseHistory,
				emptyLayout);
		viewModel.setContent();
		buttonClearAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewModel.clearAll();
			}
		});
	}

	/**
	 * Re-queries history on each call. When more than ten rows come back, it asks the provider to
	 * delete all but the top entries and queries again; the list then takes at most ten rows in
	 * cursor order, and the cursor is closed.
	 */
	private void setHistoryData() {
		final int limitSize = 10;
		mHistoryWordCursor = getContentResolver().query(
			Uri.parse(SearchActivity.URI_QUERY_HISTORYWORD_STRING), null, null, null, null);

		if (mHistoryWordCursor != null) {
			if (mHistoryWordCursor.getCount() > limitSize) {
				//delete rows except for the latest n
				getContentResolver().delete(Uri.parse(SearchActivity.URI_DELETE_HISTORY_EXCEPT_TOP_N_STRING), null, null);

				mHistoryWordCursor = getContentResolver().query(
					Uri.parse(SearchActivity.URI_QUERY_HISTORYWORD_STRING), null, null, null, null);
			}
		}

		List<KeywordSet> keywordSets = new ArrayList<KeywordSet>();
		if (mHistoryWordCursor != null) {
			KeywordSet kSet ;
			// seq starts at 1 and is the number shown in each cell. An empty history has no rows.
			int seq = 1;
			if (mHistoryWordCursor.moveToFirst()) do {
				kSet = new KeywordSet();
				kSet.setSeq(seq);
				kSet.setKeyword(mHistoryWordCursor.getString(1));
				keywordSets.add(kSet);
				seq++;
				// Caps the list at ten even if the provider still returns more.
				if (keywordSets.size() == limitSize) {
					break;
				}
			} while (mHistoryWordCursor.moveToNext());

			mHistoryWordCursor.close();
		}
		// An empty list swaps the body for the empty-history layout below.
		mHistoryAdapter.setDataList(keywordSets);
		mHistoryAdapter.notifyDataSetChanged();

		View bodyView = findViewById(R.id.search_history_layout_body);
		if (mHistoryAdapter.getCount() == 0) {
			bodyView.setVisibility(View.GONE);
			mSearchEmptyHistoryLayout.setVisibility(View.VISIBLE);
		} else {
			bodyView.setVisibility(View.VISIBLE);
			mSearchEmptyHistoryLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Creates the adapter with no data; setDataList turns null into an empty list, so the history
	 * list can be bound before any query runs.
	 */
	private void setupSuggestionTextView() {
		mHistoryAdapter = new MyCursorAdapter2(this, null);
	}

	/**
	 * One history row for display: seq is the 1-based number shown beside the keyword.
	 */
	private class KeywordSet {
		private int seq;
		public String keyword;
		public String type;

		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getKeyword() {
			return keyword;
		}
		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}
		public int getSeq() {
			return seq;
		}
		public void setSeq(int seq) {
			this.seq = seq;
		}
	}

	/**
	 * Backs the history ListView from a plain list of KeywordSet, not a cursor; item ids are
	 * positions.
	 */
	public class MyCursorAdapter2 extends BaseAdapter {
		private Context mContext;
		private List<KeywordSet> mList ;

		public MyCursorAdapter2(Context context, List<KeywordSet> kList){
			this.mContext = context;
			setDataList(kList);
		}

		/**
		 * Null becomes an empty list, so getCount and getItem never see a null list.
		 */
		public void setDataList(List<KeywordSet> kList){
			this.mList = kList ==null? new ArrayList<KeywordSet>() : kList;
		}

		@Override
		public int getCount() {
			return this.mList.size();
		}

		@Override
		public Object getItem(int position) {
			return this.mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled view only when it carries a ViewHolder tag; otherwise it inflates a
		 * new cell and tags it, so the two TextView lookups happen once per cell.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			if (view != null && view.getTag() != null) {
				holder = (ViewHolder) view.getTag();
			} else {
				holder = new ViewHolder();
				LinearLayout layout = (LinearLayout) LayoutInflater
					.from(this.mContext)
					.inflate(R.layout.search_search_suggestion_listview_cell, null);

				holder.seqTextView = (TextView) layout.findViewById(R.id.search_list_cell_seq);
				holder.textView = (TextView) layout.findViewById(R.id.search_list_cell_textview);
				layout.setTag(holder);
				view = layout;
			}

			KeywordSet keywordSet = this.mList.get(position);
			holder.seqTextView.setText(String.valueOf(keywordSet.getSeq()));
			holder.textView.setText(keywordSet.getKeyword());

		    return view;
		}

		private class ViewHolder {
		    public TextView textView;
		    public TextView seqTextView;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Skipped on the first resume, which follows onCreate; on later returns, such as back from
		// the product list, history is re-read so keywords saved by the last search appear.
		if (!isFirstCreate) {
			setHistoryData();
		}
		isFirstCreate = false;
	}

	@Override
	protected void onStop() {
		// Cursors are closed when the screen stops; setHistoryData and setHotData open new ones on
		// their next run.
		if (mHotwordCursor != null) {
			mHotwordCursor.close();;
		}
		if (mHistoryWordCursor != null) {
			mHistoryWordCursor.close();;
		}
		super.onStop();
	}

	/**
	 * Hides the keyboard when a finger touches the history list; returning false lets the list
	 * still scroll and handle clicks.
	 */
	OnTouchListener listViewTouchListener = new OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				//hide input keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
			}

			return false;
		}
	};

	/**
	 * request hot search keywords
	 */
	private void requestHotSearchKeywords() {
        // Both values reach getHotSearchWord as params[0] and params[1].
        int pageTypeId = 0;
        int categoryId = 0;

        final View loadingView = findViewById(R.id.loading);

        AsyncTask<Integer, Void, List<SearchKeywordInfo>> task = new AsyncTask<Integer, Void, List<SearchKeywordInfo>>() {
            @Override
            protected List<SearchKeywordInfo> doInBackground(Integer... params) {
            	// errorMessage is shared with onPostExecute: it is reset here, set by whichever
            	// catch runs, and left null on success.
            	errorMessage = null;
        		
            	List<SearchKeywordInfo> infos = null;
            	// Any of the three caught failures leaves infos null, which onPostExecute treats
            	// as no result.
            	try {
            		infos = new ProductService().getHotSearchWord(params[0], params[1]);
            	} catch (JsonParseException e) {
            		errorMessage = getResources().getString(R.string.json_error_message);
            		e.printStackTrace();
            	} catch (IOException e) {
            		errorMessage = getResources().getString(R.string.web_io_error_message);
            		e.printStackTrace();
            	} catch (ServiceException e) {
            		if (e.isClientError()) {
            			errorMessage = getResources().getString(R.string.web_client_error_message);
            		} else {
            			errorMessage = getResources().getString(R.string.web_server_error_message);
            		}
            		e.printStackTrace();
            	}
        		return infos;
            }

            @Override
            protected void onPostExecute(List<SearchKeywordInfo> result) {
            	loadingView.setVisibility(View.GONE);
            	
            	// Only a non-empty result replaces the cached hot words: the old ones are cleared
            	// and every word is inserted. On failure the cache keeps earlier words, which the
            	// page button can still show; a toast appears only when errorMessage is set, so an
            	// empty successful result shows nothing.
            	if (result != null && result.size() > 0) {
            		{
            			//clear old hotwords first
			            getContentResolver().delete(Uri.parse(SearchActivity.URI_CLEAR_HOTWORD_STRING), null, null);
						List<String> list = new ArrayList<String>();

						int i = 0;
		            	for (SearchKeywordInfo kWord : result) {
							ContentValues values = new ContentValues();
							values.put("suggest_text_1", kWord.getKeyword());
							values.put("column_type", "hotword");
							SearchActivity.this.getContentResolver().insert(Uri.parse(SearchActivity.URI_BASE_STRING), values);
				
							// The displayed list takes the first nine, the same words as page 0 of
							// setHotData, which is why the page button starts at page 1.
							if (i < HotWordCount) {
								list.add(kWord.getKeyword());
							}
							i++;
		            	}

		            	generateHotUI(list, result.size());
            		}
            	} else {
            		if (errorMessage != null) {
            			MyToast.show(SearchActivity.this, errorMessage);
            		}
            	}
            }
        };

        
        task.execute(pageTypeId, categoryId);
	}

	/**
	 * The page number lives in the button's tag, stored as an Integer and read back through
	 * toString. With no tag, the first click shows page 1 and stores 2; setHotData wraps the
	 * number, so it can keep rising.
	 */
	public void onClickChangeHotWordList(View view) {
		int currentPage = 1;
		if (view.getTag() != null) {
			currentPage = Integer.valueOf(view.getTag().toString());
		}
		setHotData(currentPage);

		currentPage++;
		view.setTag(currentPage);
	}

	/**
	 * (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the keyword from the tapped cell's TextView rather than the adapter, trims it, and
		// runs the same save-then-open path as a hot word.
		LinearLayout layout = (LinearLayout) view;
		TextView cellTextView = (TextView) layout.findViewById(R.id.search_list_cell_textview);
		String keyWord = cellTextView.getText().toString().trim();
		SearchKeyword(keyWord);
	}

	/**
	 * Saves the keyword to history first, then opens the product list with it under
	 * PRODUCT_KEYWORD_FROM_SEARCH_KEY; unlike the typed search, it does not check for empty text
	 * or hide the keyboard.
	 */
	private void SearchKeyword(String keyword) {
		addToSearchHistory(keyword);

		IntentUtil.redirectToNextActivity(SearchActivity.this, ProductListActivity.class,
			"PRODUCT_KEYWORD_FROM_SEARCH_KEY", keyword);
	}

	/**
	 * Opens the capture screen, passing HomeActivity under FROM in the bundle.
	 */
	public void onClickScan(View view) {
		Bundle bundle = new Bundle();
		bundle.putString("FROM", "HomeActivity");
		IntentUtil.redirectToNextActivity(this, CaptureActivity.class, bundle);
	}
}
