/*
 * Grid adapter for picture thumbnails, driven by three arrays indexed by grid position: ids, urls
 * and thumbUrls. In mode 1 each cell loads its thumbnail through ImageLoader with the image id and
 * the stored openId and accessToken, and it shows a delete button unless type is 2. Other modes
 * load the thumbnail through BitmapManager's BitmapUtils. Tapping a thumbnail opens
 * ZoomImageDetail with the cell's screen position and the url and id arrays. Tapping delete asks
 * for confirmation, then shows a loading dialog and posts a delete request for that image's id to
 * ImageDeleteListener.
 */
package cn.telveno.patient.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.telveno.patient.R;
import cn.telveno.patient.activity.ZoomImageDetail;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.CodeInfo;
import cn.telveno.patient.manager.BitmapManager;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.ImageLoader;
import cn.telveno.patient.utils.LogUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.MyGridView;
import cn.telveno.patient.view.RectImageView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class MyGridViewAdapter extends BaseAdapter {
    /**
     * Null until a delete is confirmed, and each confirmation replaces it with a new dialog.
     */
    LoadingDialog loadingDialog;
    /**
     * Both view fields are overwritten on every getView call and refer to the cell bound last.
     */
    RectImageView imageView;
    private ImageView deleteButton;
    private MyGridView gridView;
    Context context;
    /**
     * ids, urls and thumbUrls share the same index. getCount uses urls, so the other two must be
     * at least as long. ids may be null for the zoom extras, but mode 1 cells and delete read it
     * without a check.
     */
    String[] ids;
    /**
     * Mode 1 turns on credentialed thumbnail loading and the delete control, and the mode is also
     * sent to ZoomImageDetail as "flag".
     */
    int mode;
    /**
     * Read only in mode 1, where type 2 hides the delete button.
     */
    private int type;
    String[] thumbUrls;
    String[] urls;

    public MyGridViewAdapter(Context context, String[] ids, String[] urls, String[] thumbUrls, MyGridView gridView, int mode, int type) {
        this.context = context;
        this.mode = mode;
        this.ids = ids;
        this.urls = urls;
        this.thumbUrls = thumbUrls;
        this.type = type;
        this.gridView = gridView;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.urls.length;
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.urls[position];
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Cells are recycled through convertView, so each piece of view state below is set
            // again on every call.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.griditem_addpic, null);
        }
        this.imageView = (RectImageView) convertView.findViewById(R.id.iv_image);
        this.deleteButton = (ImageView) convertView.findViewById(R.id.item_grida_image);
        // Hidden first so that a recycled cell which showed the button does not keep it; mode 1
        // shows it again.
        this.deleteButton.setVisibility(View.GONE);
        // An empty url marks a cell with no picture, and its drawable is cleared so a recycled
        // cell does not show the previous image.
        if (!"".equals(this.urls[position])) {
            if (this.mode == 1) {
                // Type 2 keeps the delete button hidden. It is still made clickable.
                if (this.type != 2) {
                    this.deleteButton.setVisibility(View.VISIBLE);
                }
                this.deleteButton.setClickable(true);
                // The listener captures this cell's position, which becomes the delete index and
                // selects the id.
                this.deleteButton.setOnClickListener(new MyOnClickListener(this, position));
                if (!this.urls[position].contains("http://")) {
                    String accessToken = AppUtils.getString("accessToken");
                    // Both branches load thumbUrls[position] through a new ImageLoader given
                    // ids[position] and the stored openId and accessToken.
                    new ImageLoader(this.context, this.ids[position], AppUtils.getString("openId"), accessToken).display(this.thumbUrls[position], this.imageView);
                } else {
                    String accessToken = AppUtils.getString("accessToken");
                    new ImageLoader(this.context, this.ids[position], AppUtils.getString("openId"), accessToken).display(this.thumbUrls[position], this.imageView);
                }
            } else {
                // Outside mode 1 the thumbnail url is loaded directly, without credentials.
                BitmapManager.getBitmapUtils(this.context).display(this.imageView, this.thumbUrls[position]);
            }
        } else {
            this.imageView.setImageDrawable(null);
        }
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Every cell, including an empty one, opens the zoom view when tapped.
        this.imageView.setClickable(true);
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                Intent intent = new Intent(MyGridViewAdapter.this.context, ZoomImageDetail.class);
                int[] location = new int[2];
                // The view's on-screen x and y go to ZoomImageDetail as locationX and locationY.
                imageView.getLocationOnScreen(location);
                intent.putExtra("locationX", location[0]);
                intent.putExtra("locationY", location[1]);
                intent.putExtra("flag", MyGridViewAdapter.this.mode);
                // The id extras are added only when ids is non-null.
                if (MyGridViewAdapter.this.ids != null) {
                    intent.putExtra("idhimage", MyGridViewAdapter.this.ids[position]);
                    intent.putExtra("idhimages", MyGridViewAdapter.this.ids);
                }
                intent.putExtra("position", position);
                intent.putExtra("imageUrl", MyGridViewAdapter.this.urls[position]);
                intent.putExtra("imageUrls", MyGridViewAdapter.this.urls);
                // Requires context to be an Activity, because the next line casts it; the 0, 0
                // transition turns off the opening animation.
                MyGridViewAdapter.this.context.startActivity(intent);
                ((Activity) MyGridViewAdapter.this.context).overridePendingTransition(0, 0);
            }
        });
        return convertView;
    }

    /**
     * Delete-button listener bound to one cell position. The dialog it opens cannot be cancelled
     * with back or an outside touch, so the user must choose confirm or cancel.
     */
    static class MyOnClickListener implements View.OnClickListener {
        final MyGridViewAdapter adapter;
        int position;

        public MyOnClickListener(MyGridViewAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
            builder.setTitle("删除图片");
            builder.setCancelable(false);
            builder.setMessage("您确定要删除吗！");
            builder.setPositiveButton("确认", new ConfirmDeleteListener(this));
            builder.setNegativeButton("取消", new CancelDeleteListener(this));
            builder.show();
        }

        static class ConfirmDeleteListener implements DialogInterface.OnClickListener {
            final MyOnClickListener clickListener;

            ConfirmDeleteListener(MyOnClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is created and shown before the credentials are checked. On the
                // empty-credential branches it is dismissed after the toast.
                this.clickListener.adapter.loadingDialog = new LoadingDialog((Activity) this.clickListener.adapter.context);
                this.clickListener.adapter.loadingDialog.show();
                RequestParams params = new RequestParams();
                String accessToken = AppUtils.getString("accessToken");
                String openId = AppUtils.getString("openId");
                if (TextUtils.isEmpty(openId)) {
                    AppUtils.showToast("openid为空");
                    this.clickListener.adapter.loadingDialog.dismiss();
                } else if (TextUtils.isEmpty(accessToken)) {
                    AppUtils.showToast("accessToken为空");
                    this.clickListener.adapter.loadingDialog.dismiss();
                } else {
                    params.addQueryStringParameter("accessToken", accessToken);
                    params.addQueryStringParameter("openId", openId);
                    // The position goes in the body as "index" and the id at that position ends
                    // the URL: position 2 sends index "2" to mimageDelUrl + "/" + ids[2].
                    params.addBodyParameter("index", this.clickListener.position + "");
                    String costId = this.clickListener.adapter.ids[this.clickListener.position];
                    LogUtils.debug("------3-----" + ApiUrls.mimageDelUrl + "/" + costId);
                    // ImageDeleteListener receives this listener, through which the adapter and
                    // the position can be reached.
                    HttpManager.requestData(HttpMethod.POST, ApiUrls.mimageDelUrl + "/" + costId, params, CodeInfo.class, new ImageDeleteListener(this));
                }
            }
        }

        /**
         * Cancel only closes the confirmation dialog, and no request is made.
         */
        static class CancelDeleteListener implements DialogInterface.OnClickListener {
            final MyOnClickListener clickListener;

            CancelDeleteListener(MyOnClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }
    }
}
