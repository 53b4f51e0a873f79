/*
 * Binds one saved news item into a reused list row and lets the user remove it from the saved
 * items. initView inflates the row and keeps its child views in fields. refreshView then fills
 * those views from the inherited data and position, so initView has to run before any refreshView.
 * A tap on the collect icon sends a POST to the cancel address with the item id appended, and the
 * reply goes to a callback that receives this holder.
 */
package cn.telveno.patient.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.entity.NewsBean;
import cn.telveno.patient.manager.BitmapManager;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.DateUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class CollectionNewsHolder extends BaseHolder<NewsBean.DataEntity> implements View.OnClickListener {

    private TextView titleView;
    private TextView subtitleView;
    private ImageView imageView;
    private TextView timeView;
    /**
     * Copy of the inherited item, taken by each refreshView. cancelCollect reads its id, so a tap
     * before the first refresh would find it null.
     */
    private NewsBean.DataEntity data;
    private ImageView collectButton;

    public CollectionNewsHolder(Context context) {
        super(context);
    }

    /**
     * Each view is tagged with the current position before it is filled, so a recycled row carries
     * the index it was last bound to.
     */
    @Override
    protected void refreshView() {
        data = super.data;
        titleView.setTag(position);
        subtitleView.setTag(position);
        imageView.setTag(position);
        timeView.setTag(position);
        collectButton.setTag(position);

        // The tag was set from position just above, so each of these checks passes.
        if (position == (Integer) titleView.getTag()) {
            // An empty or null title is set to an empty string explicitly, so text left by an
            // earlier item in a recycled row is cleared.
            if (TextUtils.isEmpty(data.getTitle())) {
                titleView.setText("");
            } else {
                titleView.setText(data.getTitle());
            }
        }
        if (position == (Integer) subtitleView.getTag()) {
            if (TextUtils.isEmpty(data.getSubtitle())) {
                subtitleView.setText("");
            } else {
                subtitleView.setText(data.getSubtitle());
            }
        }
        if (position == (Integer) imageView.getTag()) {
            // With no image address the image is hidden with GONE so it takes no space. Otherwise
            // it is made VISIBLE again, which undoes a GONE left by a previous item, and the
            // loader fills it from the address.
            if (TextUtils.isEmpty(data.getImageUrl())) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                BitmapManager.getBitmapUtils(context).display(imageView, data.getImageUrl());
            }
        }
        if (position == (Integer) timeView.getTag()) {
            if (TextUtils.isEmpty("" + data.getCreateTime())) {
                timeView.setText("");
            } else {
                String formatedTime = DateUtils.formatDate(data.getCreateTime(), "yyyy/MM/dd HH:mm");
                timeView.setText(formatedTime);
            }
        }

        // Every row here is an already saved item, so the icon is always the saved-state drawable
        // and no status field is read.
        if (position == (Integer) collectButton.getTag()) {
            collectButton.setBackgroundResource(R.drawable.new__collected);
        }
    }

    @Override
    protected View initView() {
        View view = AppUtils.inflate(context, R.layout.holder_news);
        titleView = (TextView) view.findViewById(R.id.title);
        subtitleView = (TextView) view.findViewById(R.id.subtitle);
        imageView = (ImageView) view.findViewById(R.id.image);
        timeView = (TextView) view.findViewById(R.id.time);
        collectButton = (ImageView) view.findViewById(R.id.collect);

        // The holder itself is the click listener, and onClick tells taps apart by view id.
        collectButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collect:
                cancelCollect();
                break;
        }
    }

    /**
     * Sends accessToken and openId, read through AppUtils.getString, as query parameters, and
     * appends the item id to the path; for id 42 the URL is the cancel address followed by 42.
     * Nothing in the row changes here, and handling the reply is left to the callback.
     */
    private void cancelCollect() {
        String accessToken = AppUtils.getString("accessToken");
        String openId = AppUtils.getString("openId");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("accessToken", accessToken);
        params.addQueryStringParameter("openId", openId);
        HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.CANCEL_COLLECT_NEWS + data.getId(), params, BaseBean.class, new CollectionNewsCancelCallback(this));
    }
}
