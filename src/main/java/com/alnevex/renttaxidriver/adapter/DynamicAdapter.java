package com.alnevex.renttaxidriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnevex.nutil.base.BaseGciAdapter;
import com.alnevex.nutil.control.pulluprefash.PullToRefreshListView;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.api.response.GetAllArticleResponse;
import com.alnevex.renttaxidriver.ui.Html5Activity;
import com.alnevex.renttaxidriver.util.AppTool;

/**
 * 文章列表adapter
 */
public class DynamicAdapter extends BaseGciAdapter<GetAllArticleResponse.ListData, String> {
	private Context context;
	private ListView listView;

	public DynamicAdapter(ListView listView, Context context) {
		super(listView, context);
		this.context = context;
	}

	public DynamicAdapter(PullToRefreshListView listView, Context context) {
		super(listView, context);
		this.context = context;
		this.listView = listView;
	}

	public DynamicAdapter(GridView gridView, Context context) {
		super(gridView, context);
		this.context = context;
	}

	@Override
	public boolean isItemMatch(GetAllArticleResponse.ListData item, String key) {
		return false;
	}

	@Override
	public View createItemView(int position, View convertView, ViewGroup parent, final Context context, final GetAllArticleResponse.ListData item) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic, parent, false);
			holder = new ViewHolder();
			holder.previewImage = (ImageView) convertView.findViewById(R.id.iv_dynamic_img);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_dynamic_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_dynamic_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageView imageView = holder.previewImage;

		String recordedPreviewPath = (String) imageView.getTag(R.id.imageloader_uri);
		imageView.setTag(R.id.imageloader_uri, item.PreviewImg);
		Glide.with(context)
				.load(item.PreviewImg)
				.placeholder(R.mipmap.logo_login)
				.dontAnimate().into(imageView);

		holder.titleView.setText(item.Title);
		holder.timeView.setText(AppTool.convertDateFormat(item.PublishTime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm"));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Html5Activity.startWithUrlAndTitle(context, item.Url, item.Title);
			}
		});
		return convertView;
	}

	@Override
	protected void onItemClick(GetAllArticleResponse.ListData data, int position, View convertView) {

	}

	public class ViewHolder {
		public ImageView previewImage;
		public TextView titleView;
		public TextView timeView;
	}
}
