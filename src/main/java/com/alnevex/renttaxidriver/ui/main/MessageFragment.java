package com.alnevex.renttaxidriver.ui.main;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.adapter.MessageAdapter;
import com.alnevex.renttaxidriver.api.APiController;
import com.alnevex.renttaxidriver.api.HttpBaseCallBack;
import com.alnevex.renttaxidriver.api.request.GetAllCategoryNameQuery;
import com.alnevex.renttaxidriver.api.request.GetMessageListByCategoryCode;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.GetAllCategoryNameResponse;
import com.alnevex.renttaxidriver.api.response.GetMessageListByCategoryCodeResponse;
import com.alnevex.renttaxidriver.base.BaseFragment;
import com.alnevex.renttaxidriver.databinding.FragmentMessageBinding;
import com.alnevex.renttaxidriver.databinding.LayoutTabBinding;
import com.alnevex.renttaxidriver.sharePreference.UnreadMsgreference;
import com.alnevex.renttaxidriver.util.TitleBar;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows each message category with its first page of messages. Categories load first, then one
 * request per category, and the adapter gets the messages only once every category has answered.
 */
public class MessageFragment extends BaseFragment {

    private FragmentMessageBinding binding;
    private MessageAdapter messageAdapter;
    private List<GetAllCategoryNameResponse> categories;
    private Map<String, List<GetMessageListByCategoryCodeResponse.ListData>> messagesByCategory;
    private List<GetMessageListByCategoryCodeResponse.ListData> messageList;
    private TitleBar titleBar;
    private int categoryCount;
    private int loadedCategoryCount, startedRequestCount;
    private Object mLock = new Object();

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_message, null, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        loadCategoryNames(null);
    }

    /**
     * The request may not have answered when this method returns. categoryCount is set only in
     * onCategoriesLoaded, so the value returned is whatever that callback last stored, which is 0
     * before any load. callback runs only when the response is non-null.
     */
    public int loadCategoryNames(final PullLoadMore callback) {
        // Until the response arrives, categories is empty. A refresh in that window sends no
        // message requests.
        categories = new ArrayList<>();
        GetAllCategoryNameQuery query = new GetAllCategoryNameQuery();
        BaseRequest baseRequest = new BaseRequest(query);
        baseRequest.sign();
        Type type = new TypeToken<List<GetAllCategoryNameResponse>>() {
        }.getType();
        APiController.getInstance().requestWithType("DA/MessageManagement/GetAllCategoryName", baseRequest, type, new HttpBaseCallBack() {

            @Override
            public void onSuccess(Object o) {

                onCategoriesLoaded((List<GetAllCategoryNameResponse>) o);
            }

            @Override
            public boolean shouldSuppressErrorToast() {
                return false;
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(Exception e) {

            }

            public void onCategoriesLoaded(List<GetAllCategoryNameResponse> categoryNameResponses) {
                if (categoryNameResponses != null) {
                    // Must be assigned before loadMessagesForAllCategories, because that loop
                    // reads this field.
                    categories = categoryNameResponses;
                    loadMessagesForAllCategories();
                    messageAdapter.setData(categoryNameResponses);
                    categoryCount = categoryNameResponses.size();
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            }

            @Override
            public void onFinish() {
            }

        });
        return categoryCount;
    }

    /**
     * Resets the counters and starts a new map. Each pull-to-refresh or reshow then fills the map
     * from scratch instead of merging with the last round.
     */
    public void loadMessagesForAllCategories() {
        startedRequestCount = 0;
        loadedCategoryCount = 0;
        messagesByCategory = new HashMap<>();

        for (int i = 0; i < categories.size(); i++) {
            loadMessagesByCategory(categories.get(i).CategoryCode);
        }
    }

    public void loadMessagesByCategory(final String categoryCode) {
        GetMessageListByCategoryCode query = new GetMessageListByCategoryCode();
        BaseRequest baseRequest = new BaseRequest(query);
        query.CurrentPage = 1;
        // Only page 1 of up to 20 messages is fetched per category; there is no paging here.
        query.PageSize = 20;
        query.Parameter = new GetMessageListByCategoryCode.Parameters();
        query.Parameter.CategoryCode = categoryCode;
        baseRequest.sign();
        APiController.getInstance().requestWithClass("DA/MessageManagement/GetMessageListByCategoryCode", baseRequest, GetMessageListByCategoryCodeResponse.class, new HttpBaseCallBack() {

            @Override
            public void onSuccess(Object o) {

                onMessagesLoaded((GetMessageListByCategoryCodeResponse) o);
            }

            @Override
            public boolean shouldSuppressErrorToast() {
                return true;
            }

            @Override
            public void onStart() {
                // Counted at start so onMessagesLoaded can tell when every request of the round
                // has been sent.
                startedRequestCount++;
            }

            @Override
            public void onError(Exception e) {
                // The shared error toast is suppressed for this call, so the error is reported
                // here instead.
                showError(e);
            }

            @Override
            public void onFinish() {
                binding.swipeRefresh.setRefreshing(false);
            }

            public void onMessagesLoaded(GetMessageListByCategoryCodeResponse response) {
                // Keyed by category code, so duplicate codes collapse to one entry.
                // loadedCategoryCount then stays below categories.size(), and the adapter is not
                // updated. A failed request has the same effect for that round.
                messagesByCategory.put(categoryCode, response.ListData);
                loadedCategoryCount = messagesByCategory.size();

                // Hand the messages to the adapter only once every category request has returned
                if (startedRequestCount == categories.size()) {
                    if (loadedCategoryCount == categories.size()) {
                        messageAdapter.setCategoryMessages(messagesByCategory);
                    }
                }
            }
        });
    }

    private void initView() {
        titleBar = new TitleBar.Builder(binding.titleBar)
                .setTitleColored("消息", ContextCompat.getColor(getActivity(), R.color
                        .white)).setBarBackground(ContextCompat.getColor(getActivity(), R
                        .color.appColor)).build();

        messageAdapter = new MessageAdapter(binding.messageList, activity);
        binding.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(activity, R.color
                .appColorDark));
        // Spinner scales in and moves from offset 120 to 240 pixels.
        binding.swipeRefresh.setProgressViewOffset(true, 120, 240);
        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refreshData() {
        loadMessagesForAllCategories();
        updateUnreadBadge();
    }

    public void updateUnreadBadge() {
        // Badge total is the sum of the three stored unread counters.
        final int unreadCount = UnreadMsgreference.getInstance().getNumNotifi() + UnreadMsgreference.getInstance().getSysAnn() + UnreadMsgreference.getInstance().getIncome();
        TabLayout tabLayout = activity.findViewById(R.id.layout_tab);
        // Assumes the activity's tab at index 2 carries the message badge view.
        final LayoutTabBinding tabBinding = DataBindingUtil.getBinding(tabLayout.getTabAt(2).getCustomView());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //这里操作UI
                if (tabBinding != null) {
                    // Appending "" makes this setText(CharSequence); an int would be read as a
                    // resource id.
                    tabBinding.messageCountText.setText(unreadCount + "");
                    // Hidden at 0 so an empty badge is not shown.
                    tabBinding.messageCountText.setVisibility(unreadCount > 0 ? View.VISIBLE :
                            View.GONE);
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
        } else {
            if (binding.swipeRefresh != null) {
                binding.swipeRefresh.setRefreshing(false);
            }
        }
    }

    public interface PullLoadMore {
        void onFinish();
    }
}
