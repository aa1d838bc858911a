/*
 * Shows a list of messages passed in the launching intent. startWithMessageList puts the type in
 * an int extra and the list in a nested Bundle under "Bundle". onCreate reads the list back,
 * titles the bar with the first item's Title, and hands the list view, the type (1 when absent)
 * and the list to NoticeAdapter. start() sends neither, so the list stays null and the title stays
 * empty.
 */
package com.alnevex.renttaxidriver.ui;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.adapter.NoticeAdapter;
import com.alnevex.renttaxidriver.api.response.GetMessageListByCategoryCodeResponse;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.databinding.ActivityNoticeBinding;
import com.alnevex.renttaxidriver.util.TitleBar;

import java.io.Serializable;
import java.util.List;

public class NoticeActivity extends MyBaseActivity {

    public static final String MESSAGE_TYPE="message_type";
    public static final String MESSAGE_LIST="message_list";

    private TitleBar titleBar;
    private List<GetMessageListByCategoryCodeResponse.ListData> messageList;
    private ActivityNoticeBinding binding;
    private NoticeAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, NoticeActivity.class);
        context.startActivity(intent);
    }

    public static void startWithMessageList(Context context, List<GetMessageListByCategoryCodeResponse.ListData> messageList, int type) {
        Intent intent = new Intent(context, NoticeActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra(MESSAGE_TYPE, type);
        // The cast requires the list's runtime class to be Serializable, such as ArrayList;
        // otherwise it throws ClassCastException.
        bundle.putSerializable(MESSAGE_LIST, (Serializable)messageList);
        intent.putExtra("Bundle",bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_notice);

        loadMessageList();

        initViews();

        initListeners();
    }

    private void loadMessageList() {
        //接收intent中是否有消息列表信息
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("Bundle");
        if (bundle != null) {
            // Unchecked cast of the list stored by startWithMessageList. When there is no "Bundle"
            // extra, messageList stays null.
            messageList = (List<GetMessageListByCategoryCodeResponse.ListData>) bundle.get(MESSAGE_LIST);
        }
    }

    private void initViews() {
        // 初始化状态栏
        setStatusBarColor(this, R.color.appColor);

        titleBar = new TitleBar.Builder(binding.titleBar)
                .setTitleColored("", ContextCompat.getColor(this, R.color.white))
                .setLeftBackButton(R.string.iconfont_back,
                        ContextCompat.getColor(this, R.color.white),
                        this
                )
                .setBarBackground(ContextCompat.getColor(this, R.color.appColor))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .build();

        // The guard covers both a null list and an empty one; in either case the builder's empty
        // title remains.
        if (messageList != null && messageList.size() > 0) {
            titleBar.setTitle(messageList.get(0).Title);
        }

        adapter = new NoticeAdapter(binding.lvNoticeList, this,
                getIntent().getIntExtra(MESSAGE_TYPE, 1));
        adapter.setData(messageList);
    }

    private void initListeners() {
    }
}
