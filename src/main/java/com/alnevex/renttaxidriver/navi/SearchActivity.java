/*
 * Lets the user type a place name, runs an AMap POI keyword search, lists the results and returns
 * the chosen place to the caller. The caller starts it for a result with a nav type. Each text
 * change trims the field and, when it is not empty, starts a new asynchronous search. The search
 * listener turns the POIs into SearchModel rows and pushes them into the adapter on the UI thread.
 * Tapping a row sets a result code that depends on the nav type, puts the row in the RETURN_RESULT
 * extra and finishes.
 */
package com.alnevex.renttaxidriver.navi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.databinding.ActivitySearchBinding;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends MyBaseActivity {
    /**
     * Result codes handed to setResult: RESULT_START when opened with nav type 0, RESULT_END for
     * any other nav type.
     */
    public static final int RESULT_START = 1111;
    public static final int RESULT_END = 1112;
    public static final String START = "start";
    public static final String NAV_TYPE = "nav_type";
    public static final String END = "end";
    public static final String RETURN_RESULT = "return_result";

    private ActivitySearchBinding binding;

    /**
     * Read from the launching intent in initView; a missing extra leaves 0, which means
     * start-point mode.
     */
    private int navType = 0;
    private PoiSearch.Query query;
    /**
     * Each search builds a new query and PoiSearch, and only the latest PoiSearch is detached in
     * onDestroy.
     */
    private PoiSearch poiSearch;
    private List<SearchModel> searchResults;
    private SearchAdapter searchAdapter;
    private long lastInputTime = 0;

    /**
     * Starts the search for a result; the caller's onActivityResult receives RESULT_START or
     * RESULT_END with the chosen SearchModel under RETURN_RESULT.
     */
    public static void launch(Activity activity, int requestCode, int type) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(SearchActivity.NAV_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as launch, but started through the fragment, so the result is delivered to the
     * fragment's onActivityResult.
     */
    public static void launchFromFragment(Fragment fragment, int requestCode, int type) {
        Intent intent = new Intent(fragment.getContext(), SearchActivity.class);
        intent.putExtra(SearchActivity.NAV_TYPE, type);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = bindView(this, R.layout.activity_search);

        // initView must run before setListeners because the text listener uses searchAdapter,
        // which initView creates.
        initView();
        setListeners();
    }

    private void setListeners() {

        binding.tvAddressSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.edtAddressSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }


            @Override
            public void afterTextChanged(Editable arg0) {
                long currentTime = System.currentTimeMillis();
                // If less than 1000 ms have passed since lastInputTime, the list is emptied and
                // nothing is searched; otherwise a search may start.
                if (currentTime - lastInputTime < 1000) {
                    searchAdapter.clear();
                    searchAdapter.addItems(new ArrayList<SearchModel>());
                    searchAdapter.refresh();
                } else {
                    String text = binding.edtAddressSearch.getText().toString().trim();
                    // Blank or whitespace-only input starts no search and leaves the current list
                    // as it is.
                    if (!TextUtils.isEmpty(text)) {
                        searchPoi(text);
                    }
                }

            }
        });
    }

    private void initView() {
        setStatusBarColor(this, R.color.appColor);
        navType = getIntent().getIntExtra(NAV_TYPE, 0);
        // The hint asks for a start point when the nav type is 0 and for an end point otherwise.
        binding.edtAddressSearch.setHint(navType == 0 ? "输入起点" : "输入终点");

        searchAdapter = new SearchAdapter(binding.lvAddressSearch, this, new SearchAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(SearchModel searchModel, int position) {
                Intent intent = new Intent();
                intent.putExtra(RETURN_RESULT, searchModel);
                // The result code, not the extra, tells the caller whether the place is a start or
                // an end.
                setResult(navType == 0 ? RESULT_START : RESULT_END, intent);
                finish();
            }
        });

    }


    private void searchPoi(String key) {
        // Keyword search for the first page (page numbers start at 0), holding at most 20 POIs.
        query = new PoiSearch.Query(key, "", "020");
        query.setPageNum(0);
        query.setPageSize(20);

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        // Results arrive asynchronously in poiSearchListener.
        poiSearch.searchPOIAsyn();
    }

    private PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult result, int rCode) {

            // Only rCode 1000 counts as success; any other code shows a message asking the user to
            // check the network, and the list is kept.
            if (rCode == 1000) {
                if (result != null && result.getQuery() != null && result.getPois() != null) {// 搜索poi的结果
                    // A null or empty POI list leaves the previous results on screen.
                    if (result.getPois().size() > 0) {
                        List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                        searchResults = new ArrayList<>();
                        for (int i = 0; i < poiItems.size(); i++) {
                            PoiItem poiItem = poiItems.get(i);
                            // POIs with an empty snippet are skipped, since the snippet fills the
                            // address line of each row.
                            if (!"".equals(poiItem.getSnippet())) {
                                SearchModel model = new SearchModel();
                                model.name = poiItem.getTitle();
                                model.address = poiItem.getSnippet();
                                model.lat = poiItem.getLatLonPoint().getLatitude();
                                model.lon = poiItem.getLatLonPoint().getLongitude();
                                searchResults.add(model);
                            }
                        }
                        // The adapter is touched only on the UI thread, because this callback may
                        // arrive on another thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                searchAdapter.clear();
                                searchAdapter.addItems(searchResults);
                                searchAdapter.refresh();
                            }
                        });

                    }
                }
            } else {
                showMessage("请检查是否开启网络");
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener from the last search, so a result that arrives later finds no
        // listener pointing at this finished activity.
        if (poiSearch != null) {
            poiSearch.setOnPoiSearchListener(null);
            poiSearch = null;
        }
    }
}
