package com.alnevex.renttaxidriver.ui.main;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnevex.nutil.control.pulluprefash.ListHeaderView;
import com.alnevex.nutil.control.pulluprefash.OnPullUpUpdateTask;
import com.alnevex.nutil.control.pulluprefash.OnUpdateTask;
import com.alnevex.nutil.control.pulluprefash.RefreshableListView;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.adapter.DynamicAdapter;
import com.alnevex.renttaxidriver.api.APiController;
import com.alnevex.renttaxidriver.api.HttpBaseCallBack;
import com.alnevex.renttaxidriver.api.request.GetAllArticleQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.GetAllArticleResponse;
import com.alnevex.renttaxidriver.base.BaseFragment;
import com.alnevex.renttaxidriver.databinding.FragmentDynamicBinding;
import com.alnevex.renttaxidriver.push.PushMsgManager;
import com.alnevex.renttaxidriver.push.model.PushMsgModel;
import com.alnevex.renttaxidriver.util.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class DynamicFragment extends BaseFragment {

    private FragmentDynamicBinding binding;
    private DynamicAdapter adapter;

    private TitleBar titleBar;
    public PullLoadMore pullLoadMore;
    private OnReadListener readListener;
    /**
     * Pages loaded so far, for pull-up. It grows by one only when a page returns data, and pull-up
     * asks for index + 1.
     */
    private int index = 0;
    private Handler handler = new Handler();
    private List<GetAllArticleResponse.ListData> articleList;
    public boolean refreshPending = false, hasNewPush = false;

    public static DynamicFragment newInstance() {
        return new DynamicFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and without attaching, because the fragment manager attaches the
        // returned root.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dynamic, null, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the adapter must exist and loadFirstPage must create articleList before
        // any refresh or response touches them.
        initViews();
        bindPullListeners();
        loadFirstPage();
        registerPushListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁,移除监听,防止泄露
        PushMsgManager.getInstance().unregisterListener(PushMsgManager.EVENT_TYPE_7);
    }

    private void initViews() {
        titleBar = new TitleBar.Builder(binding.titleBar)
                .setBarBackground(ContextCompat.getColor(getActivity(), R.color.appColor))
                .setTitleColored("行业动态", ContextCompat.getColor(getActivity(), R.color.white))
                .build();
        adapter = new DynamicAdapter(binding.dynamicList, getActivity());
    }

    private void bindPullListeners() {
        binding.dynamicList.setOnPullDownUpdateTask(new OnUpdateTask() {
            @Override
            public void onRefreshBegin(RefreshableListView listView, ListHeaderView headerView) {
            }

            @Override
            public void onRefreshProgress(final RefreshableListView listView, final ListHeaderView headerView) {
                // A new list is started before page 1 is fetched, so the refresh replaces entries
                // instead of appending. The adapter keeps its old list until a response calls
                // setData.
                articleList = new ArrayList<>();
                index = 0;
                loadArticles(1, 20, new PullLoadMore() {
                    @Override
                    public void onFinish() {
                        binding.dynamicList.onLoadComplete(listView, headerView);
                        //清除未读痕迹
                        hasNewPush = false;
                        if (readListener != null) {
                            readListener.onReadStateChanged(hasNewPush);
                        }
                    }
                });
            }

            @Override
            public void onRefreshEnd(RefreshableListView listView, ListHeaderView headerView) {

            }
        });
        binding.dynamicList.setOnPullUpUpdateTask(new OnPullUpUpdateTask() {
            @Override
            public void onLoadMoreBegin(RefreshableListView listView, ListHeaderView headerView) {
            }

            @Override
            public void onLoadMoreProgress(final RefreshableListView listView, final ListHeaderView headerView) {
                loadArticles(index + 1, 20, new PullLoadMore() {
                    @Override
                    public void onFinish() {
                        binding.dynamicList.onLoadComplete(listView, headerView);
                    }
                });
            }

            @Override
            public void onLoadMoreComplete(RefreshableListView listView, ListHeaderView headerView) {

            }
        });
    }

    private void loadFirstPage() {
        articleList = new ArrayList<>();
        articleList.clear();
        loadArticles(1, 20, null);
    }

    public void loadArticles(int currentPage, int pageSize, @Nullable final PullLoadMore onLoaded) {
        GetAllArticleQuery query = new GetAllArticleQuery();
        query.CurrentPage = currentPage;
        query.PageSize = pageSize;
        BaseRequest<GetAllArticleQuery> request = new BaseRequest<>(query);
        request.sign();
        APiController.getInstance().requestWithClass("DA/ArticleManagement/GetAllArticle", request, GetAllArticleResponse.class, new HttpBaseCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Runs after every answer, a failure and an offline check alike, so the pull ends
                // and the list can be pulled again. The last callback that ran stays in
                // pullLoadMore.
                if (onLoaded != null) {
                    onLoaded.onFinish();
                    pullLoadMore = onLoaded;
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((GetAllArticleResponse) response);
            }

            public void handleResponse(GetAllArticleResponse resp) {
                if (resp == null) {
                    return;
                }

                // An empty page shows a toast and leaves index unchanged.
                if (resp.ListData.size() == 0) {
                    showMessage("已经没有更多数据了");
                } else {
                    articleList.addAll(resp.ListData);
                    adapter.setData(articleList);
                    index += 1;
                }
            }

            @Override
            public boolean shouldSuppressErrorToast() {
                return false;
            }
        });
    }

    /**
     * 监听推送变化
     */

    private void registerPushListener() {
        PushMsgManager.getInstance().registerListener(PushMsgManager.EVENT_TYPE_7, new PushMsgManager.PushMsgSyncListener() {
            @Override
            public void onPushMsg(PushMsgModel pushMsgModel) {
                //有新信息推送,MainAct底部消息未读指示置起
                //界面不可见时无法自动刷新,所以在变为可见时主动刷新
                hasNewPush = true;
                if (readListener != null) {
                    readListener.onReadStateChanged(hasNewPush);
                }
            }
        });
    }

    public void setReadListener(OnReadListener readListener) {
        this.readListener = readListener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Pushes that arrive while hidden are handled when the fragment is shown: the flag is
        // cleared and the parent is told.
        if ((!hidden) && (hasNewPush)) {
            binding.dynamicList.finishRefresh();
            hasNewPush = false;
            //父级同步
            if (readListener != null) {
                readListener.onReadStateChanged(hasNewPush);
            }
        }
    }

    /**
     * 回调接口,推送状态下返回控件状态
     */
    public interface OnReadListener {
        void onReadStateChanged(boolean hasUnread);
    }

    public interface PullLoadMore {
        void onFinish();
    }
}
