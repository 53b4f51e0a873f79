/*
 * Binds one news item into a reused list row and toggles whether the user has saved it. initView
 * keeps the child views, and refreshView fills them from the inherited data and position, so
 * initView has to run first. The collected flag is set from the item's status on each refresh and
 * flipped on each tap of the collect icon. Each tap then sends either the save or the cancel POST
 * with the item id appended, and the reply goes to a callback that receives this holder.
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

public class NewsHolder extends BaseHolder<NewsBean.DataEntity> implements View.OnClickListener {
    private TextView titleView;
    private TextView subtitleView;
    private ImageView imageView;
    private TextView timeView;
    /**
     * Item from the last refreshView; collect and cancelCollect append its id, so both need a
     * refresh to have run.
     */
    private NewsBean.DataEntity data;
    private ImageView collectButton;
    /**
     * Package-private flag shared by refreshView, which sets it from the status, and onClick,
     * which flips it.
     */
    boolean collected;

    public NewsHolder(Context context) {
        super(context);
    }

    /**
     * Tags each view with the current position before filling it; empty title and subtitle are
     * cleared so a recycled row shows nothing stale.
     */
    @Override
    protected void refreshView() {
        data = super.data;
        titleView.setTag(position);
        subtitleView.setTag(position);
        imageView.setTag(position);
        timeView.setTag(position);
        collectButton.setTag(position);

        if (position == (Integer) titleView.getTag()) {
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
            // Hiding with GONE when there is no address, and making the image VISIBLE again
            // otherwise, keeps a recycled row from showing the previous item's image state.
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
        if (position == (Integer) collectButton.getTag()) {
            // Status "0" means not saved and "1" means saved. Any other value, including null,
            // changes neither the flag nor the icon, so both keep what the row's previous binding
            // set.
            if (TextUtils.equals("0",data.getCollectStatus())) {
                collected = false;
                collectButton.setBackgroundResource(R.drawable.new_collect);
            } else if (TextUtils.equals("1",data.getCollectStatus())) {
                collected = true;
                collectButton.setBackgroundResource(R.drawable.new__collected);
            }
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

        collectButton.setOnClickListener(this);
        return view;
    }

    /**
     * The flag is flipped before the request is sent, and the icon is not touched here. For
     * example, a row refreshed with status "1" has collected true: the first tap sets it false and
     * calls cancelCollect, and a second tap sets it true and calls collect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collect:
                if (collected){
                    collected = false;
                    cancelCollect();
                }else {
                    collected = true;
                    collect();
                }
                break;
        }
    }

    /**
     * Same request as collect except for the base address. Both send accessToken and openId as
     * query parameters and append the item id to the path.
     */
    private void cancelCollect(){
        String accessToken = AppUtils.getString("accessToken");
        String openId = AppUtils.getString("openId");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("accessToken", accessToken);
        params.addQueryStringParameter("openId", openId);
        HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.CANCEL_COLLECT_NEWS + data.getId(), params, BaseBean.class, new NewsCancelCollectCallback(this));
    }

    private void collect(){
        String accessToken = AppUtils.getString("accessToken");
        String openId = AppUtils.getString("openId");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("accessToken", accessToken);
        params.addQueryStringParameter("openId", openId);
        HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.COLLECT_NEWS + data.getId(), params, BaseBean.class, new NewsCollectCallback(this));
    }
}
