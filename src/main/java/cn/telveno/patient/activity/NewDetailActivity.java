/*
 * Displays one news item, passed in as a serializable "data" extra, in a WebView and lets the user
 * collect or uncollect it and change the page's text size. The more button opens a two-row menu
 * popup. Row 0 sends the collect or cancel request for the item's id, and row 1 replaces the menu
 * with a bottom panel of five text-size buttons. The chosen size is saved under "webTextSize" and
 * read again in onCreate, so it carries over to later visits. Leaving with no web history left
 * returns result 0xc8 with a "collectStatus" extra of "1" or "0" taken from the collected flag.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.BaseBean;
import cn.telveno.patient.entity.NewsBean;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.ChatUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class NewDetailActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    WebView webView;
    /**
     * Mirrors the item's collect state and decides which menu labels and which request the first
     * menu row uses.
     */
    boolean collected;
    NewsBean.DataEntity newsItem;
    String cachedText = "";
    Handler handler = new DetailHandler(this);
    private RelativeLayout backLayout;
    private TextView titleText;
    private RelativeLayout moreLayout;
    private LinearLayout anchorLayout;
    String[] popupItems;
    /**
     * Holds whichever popup was created last, either the menu from showMorePopup or the text-size
     * panel from showPopup, so each dismiss acts on the current one.
     */
    PopupWindow popupWindow;
    private View rootView;
    /**
     * Menu size in pixels, computed by measurePopup. popupWidth is never reset, so it keeps the
     * widest item measured in any earlier opening.
     */
    int popupHeight = 0;
    int popupWidth = 0;

    private Button largestButton;
    private Button largerButton;
    private Button normalButton;
    private Button smallerButton;
    private Button smallestButton;
    /**
     * Text size level from 1 (smallest) to 5 (largest), with 3 (normal) when nothing is stored.
     */
    private int textSize;
    private WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null){
            newsItem = (NewsBean.DataEntity)intent.getSerializableExtra("data");
        }
        textSize = ChatUtils.getInt(this, "webTextSize", 3);
        initViews();
        initData();
    }

    private void initViews() {
        rootView = AppUtils.inflate(this, R.layout.activity_news_detail);
        setContentView(rootView);
        backLayout = (RelativeLayout)findViewById(R.id.back_layout);
        titleText = (TextView)findViewById(R.id.title_text);
        webView = (WebView)findViewById(R.id.chat_body);
        moreLayout = (RelativeLayout)findViewById(R.id.more_layout);
        anchorLayout = (LinearLayout)findViewById(R.id.anchor);

    }

    private void initData() {
        moreLayout.setVisibility(View.VISIBLE);
        moreLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        titleText.setText("抗癌最前线");
        // Status "0" gives the collect labels and "1" the cancel labels. Any other value leaves
        // popupItems null and collected false.
        if(TextUtils.equals("0", newsItem.getCollectStatus())){
            popupItems = getResources().getStringArray(R.array.collectItems);
            collected = false;

        }else if(TextUtils.equals("1", newsItem.getCollectStatus())){
            popupItems = getResources().getStringArray(R.array.cancelItems);
            collected = true;
        }
        webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        // Maps the stored level to a WebSettings size, the same mapping the buttons in onClick
        // write back. A level outside 1 to 5 leaves the WebView's own default.
        switch (textSize){
            case 1:
                webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
                break;
            case 2:
                webSettings.setTextSize(WebSettings.TextSize.SMALLER);
                break;
            case 3:
                webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                break;
            case 4:
                webSettings.setTextSize(WebSettings.TextSize.LARGER);
                break;
            case 5:
                webSettings.setTextSize(WebSettings.TextSize.LARGEST);
                break;
        }
        webView.setWebViewClient(new DetailWebViewClient(this));
        webView.loadUrl(newsItem.getContentUrl());
        webView.setDownloadListener(new DetailDownloadListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                // The back control first steps back through pages visited inside the WebView and
                // leaves only when there is no history.
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    Intent i = new Intent();
                    if(collected){
                        i.putExtra("collectStatus", "1");
                    }else{
                        i.putExtra("collectStatus", "0");
                    }
                    // Result 0xc8 is the code NewsActivity checks before reading collectStatus.
                    setResult(0xc8, i);
                    finish();
                }
                break;
            case R.id.more_layout:
                showMorePopup();
                break;
            case R.id.largest_button:
                webSettings.setTextSize(WebSettings.TextSize.LARGEST);
                // Each size button applies its size at once, stores its level and closes the
                // text-size panel held in popupWindow.
                ChatUtils.putInt(this, "webTextSize", 5);
                popupWindow.dismiss();
                break;
            case R.id.larger_button:
                webSettings.setTextSize(WebSettings.TextSize.LARGER);
                ChatUtils.putInt(this, "webTextSize", 4);
                popupWindow.dismiss();
                break;
            case R.id.normal_button:
                webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                ChatUtils.putInt(this, "webTextSize", 3);
                popupWindow.dismiss();
                break;
            case R.id.smaller_button:
                webSettings.setTextSize(WebSettings.TextSize.SMALLER);
                ChatUtils.putInt(this, "webTextSize", 2);
                popupWindow.dismiss();
                break;
            case R.id.smallest_button:
                webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
                ChatUtils.putInt(this, "webTextSize", 1);
                popupWindow.dismiss();
                break;
        }
    }

    private void showMorePopup() {
        ListView listView = createPopupList();
        // measurePopup fills popupWidth and popupHeight before the window is built with them.
        measurePopup(listView);
        listView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow = new PopupWindow(listView, popupWidth, popupHeight);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Together with setOutsideTouchable, the background drawable lets a touch outside the
        // popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The menu is placed below the anchor and shifted right by the anchor's width plus 50
        // pixels.
        popupWindow.showAsDropDown(anchorLayout, anchorLayout.getWidth()+50,0);
    }

    // Sizes the popup to the widest item and the summed height of all items
    private void measurePopup(ListView listView){
        int totalHeight = 0;
        for (int i = 0;i<listView.getAdapter().getCount();i++){
            // Each row view is created and measured without constraints to get its natural size.
            View view = listView.getAdapter().getView(i, null, listView);
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
            popupWidth = popupWidth > view.getMeasuredWidth()?popupWidth:view.getMeasuredWidth();
        }
        // Adds one divider between each pair of rows. For example, two 40-pixel rows with a
        // 1-pixel divider give 40 + 40 + 1*(2-1) = 81.
        popupHeight = totalHeight+listView.getDividerHeight()*(listView.getCount()-1);
    }

    private ListView createPopupList() {
        ListView listView = new ListView(this);
        listView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        listView.setFastScrollEnabled(false);
        // popupItems, chosen in initData, supply the rows, and clicks come back to this activity's
        // onItemClick.
        listView.setAdapter(new TextSizeAdapter(this, popupItems));
        listView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_size_bg));
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 toggles collection according to collected, row 1 opens the text-size panel, and
        // other positions do nothing. The menu is dismissed first because showPopup replaces the
        // popupWindow reference.
        if(position == 0){
            popupWindow.dismiss();
            if(collected){
                cancelCollect();
            }else{
                addCollect();
            }
        }else if(position == 1){
            popupWindow.dismiss();
            showPopup();
        }
    }

    private void cancelCollect() {
        String accessToken = AppUtils.getString("accessToken");
        String openId = AppUtils.getString("openId");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("accessToken", accessToken);
        params.addQueryStringParameter("openId", openId);
        // The item's id is appended to the cancel URL and the tokens go in the query string.
        // CancelCollectCallback handles the outcome.
        HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.CANCEL_COLLECT_NEWS + newsItem.getId(), params, BaseBean.class, new CancelCollectCallback(this));
    }

    private void addCollect() {
        String accessToken = AppUtils.getString("accessToken");
        String openId = AppUtils.getString("openId");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("accessToken", accessToken);
        params.addQueryStringParameter("openId", openId);
        // Same request shape as cancelCollect, but against COLLECT_NEWS and answered by
        // AddCollectCallback.
        HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.COLLECT_NEWS + newsItem.getId(), params, BaseBean.class, new AddCollectCallback(this));
    }

    private void showPopup() {
        View popupView = AppUtils.inflate(this, R.layout.popup_text_size);
        RelativeLayout dismissLayout = (RelativeLayout)popupView.findViewById(R.id.dismiss_layout);
        dismissLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dismiss area closes the panel if it is still showing.
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });
        largestButton = (Button)popupView.findViewById(R.id.largest_button);
        largerButton = (Button)popupView.findViewById(R.id.larger_button);
        normalButton = (Button)popupView.findViewById(R.id.normal_button);
        smallerButton = (Button)popupView.findViewById(R.id.smaller_button);
        smallestButton = (Button)popupView.findViewById(R.id.smallest_button);
        popupWindow = new PopupWindow(this);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(popupView);
        // The panel is full width and anchored to the bottom of the root view. The size buttons'
        // listeners are attached after it is shown and route to onClick.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        largestButton.setOnClickListener(this);
        largerButton.setOnClickListener(this);
        normalButton.setOnClickListener(this);
        smallerButton.setOnClickListener(this);
        smallestButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Behaves like the back control. Because super is never called, leaving always sets result
        // 0xc8 with the collect status.
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            Intent i = new Intent();
            if(collected){
                i.putExtra("collectStatus", "1");
            }else{
                i.putExtra("collectStatus", "0");
            }
            setResult(0xc8, i);
            finish();
        }
    }
}
