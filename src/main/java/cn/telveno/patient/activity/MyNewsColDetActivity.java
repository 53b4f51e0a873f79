/*
 * Shows a saved news article, received as the data extra, in a WebView, with a top-right menu to
 * collect the article or change its text size. onCreate reads the extra and the stored size level,
 * initViews sets the layout, and initData configures the WebView, applies the level and loads the
 * article URL. The menu is a ListView in a PopupWindow whose size is measured row by row. Its
 * first row posts a collect request and its second opens a bottom bar of five size buttons. A size
 * button applies its size, stores its level from 1 to 5 under webTextSize and dismisses the popup;
 * popupWindow always holds the popup created last.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.AbsListView.LayoutParams;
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
import cn.telveno.patient.entity.NewsBean.DataEntity;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.ChatUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 *
* 类名称：MyNewsColDetActivity
* 描 述：我的新闻收藏详细信息
*/
public class MyNewsColDetActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private RelativeLayout backView;
    private TextView titleView;
    WebView webView;
    private RelativeLayout menuLayout;
    private LinearLayout anchorLayout;
    PopupWindow popupWindow;
    /**
     * Titles from the webview_menu string array; onItemClick treats row 0 as collect and row 1 as
     * text size.
     */
    String[] menuTitles;
    String pageTitle = "";

    DataEntity newsEntity;
    private View contentView;
    private Button largestButton;
    private Button largerButton;
    private Button normalButton;
    private Button smallerButton;
    private Button smallestButton;
    private WebSettings webSettings;
    /**
     * Level 1 is smallest and 5 largest; 3 is used when nothing is stored yet.
     */
    private int textSize;
    Handler handler = new NewsHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            newsEntity = (DataEntity) intent.getSerializableExtra("data");
        }
        // 字体的大小
        textSize = ChatUtils.getInt(this, "webTextSize", 3);

        initViews();
        initData();
    }

    private void initViews() {
        // Kept in a field because showPopup anchors the size bar to the bottom of this view.
        contentView = AppUtils.inflate(this, R.layout.activity_mynews_detail);
        setContentView(contentView);
        backView = (RelativeLayout) findViewById(R.id.backImageView);
        titleView = (TextView) findViewById(R.id.titleTextView);
        webView = (WebView) findViewById(R.id.htmlView);
        menuLayout = (RelativeLayout) findViewById(R.id.rightTopButton);
        anchorLayout = (LinearLayout) findViewById(R.id.menu_anchor_layout);

    }

    private void initData() {
        menuLayout.setVisibility(View.VISIBLE);
        menuLayout.setOnClickListener(this);

        backView.setOnClickListener(this);
        titleView.setText("抗癌最前线");

        menuTitles = getResources().getStringArray(R.array.webview_menu);

        // 获取设置
        webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true); // 支持viewport
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕大小
        webSettings.setJavaScriptEnabled(true); // 支持js脚本
        webSettings.setBuiltInZoomControls(true); // 显示缩放按钮
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setUseWideViewPort(true);

        // 根据设置的字体大小设置webView
        switch (textSize) {
        case 1:
            webSettings.setTextSize(TextSize.SMALLEST);
            break;
        case 2:
            webSettings.setTextSize(TextSize.SMALLER);
            break;
        case 3:
            webSettings.setTextSize(TextSize.NORMAL);
            break;
        case 4:
            webSettings.setTextSize(TextSize.LARGER);
            break;
        case 5:
            webSettings.setTextSize(TextSize.LARGEST);
            break;
        // A stored value outside 1 to 5 leaves the WebView's own text size unchanged.
        default:
            break;
        }
        webView.setWebViewClient(new NewsWebViewClient(this));
        // The article URL is read from the entity passed in the intent and loaded once, during
        // setup.
        webView.loadUrl(newsEntity.getContentUrl());
        webView.setDownloadListener(new NewsDownloadListener(this));
    }

    /**
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.rightTopButton:
            // 点击显示菜单
            showMenu();
            break;
        case R.id.backImageView:
            // Back first walks the WebView's page history and only closes the screen when no
            // earlier page remains.
            if (webView.canGoBack()) {
                // 返回上一层的记录
                webView.goBack();
            } else {
                finish();
            }
            break;
        case R.id.articleLargestButton:
            // 设置最大的字体
            webSettings.setTextSize(TextSize.LARGEST);
            // onCreate reads this level the next time the screen opens, so these numbers must
            // match the switch in initData.
            ChatUtils.putInt(this, "webTextSize", 5);
            // At this point popupWindow holds the size bar, because these buttons exist only
            // inside it.
            popupWindow.dismiss();
            break;
        case R.id.articleLargeButton:
            webSettings.setTextSize(TextSize.LARGER);
            ChatUtils.putInt(this, "webTextSize", 4);
            popupWindow.dismiss();
            break;
        case R.id.articleNormalButton:
            webSettings.setTextSize(TextSize.NORMAL);
            ChatUtils.putInt(this, "webTextSize", 3);
            popupWindow.dismiss();
            break;
        case R.id.articleSmallerButton:
            webSettings.setTextSize(TextSize.SMALLER);
            ChatUtils.putInt(this, "webTextSize", 2);
            popupWindow.dismiss();
            break;
        case R.id.articleSmallestButton:
            webSettings.setTextSize(TextSize.SMALLEST);
            ChatUtils.putInt(this, "webTextSize", 1);
            popupWindow.dismiss();
            break;
        }
    }

    /**
     * These are fields: popupHeight is recomputed on every measure, while measureMenu only ever
     * raises popupWidth, so a later menu starts from the last width.
     */
    int popupHeight = 0;
    int popupWidth = 0;

    private void showMenu() {
        ListView listView = createMenuList();
        // 测量popupwindow的大小
        measureMenu(listView);
        // The popup ignores this measurement and uses popupWidth and popupHeight from measureMenu.
        listView.measure(0, 0);
        popupWindow = new PopupWindow(listView, popupWidth, popupHeight);
        // Focusable, outside-touchable and a background together let a tap outside close the menu.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dropped below anchorLayout and shifted right by the anchor's width plus 50 pixels.
        popupWindow.showAsDropDown(anchorLayout, anchorLayout.getWidth() + 50, 0);
    }

    /**
     * 测量popupwindow的大小
     *@param popupMenu
     */
    private void measureMenu(ListView popupMenu) {
        // 测量ListView的宽度和高度
        int totalHeight = 0;
        // Each row is built by the adapter and measured with spec 0, which means unspecified.
        // Heights add up and the widest row sets popupWidth.
        for (int i = 0; i < popupMenu.getAdapter().getCount(); i++) {
            View view = popupMenu.getAdapter().getView(i, null, popupMenu);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
            popupWidth = popupWidth > view.getMeasuredWidth() ? popupWidth : view.getMeasuredWidth();
        }
        // Dividers fill the gaps between rows. For example, two rows of 40 px with a 1 px divider
        // give 40 + 40 + 1 × (2 − 1) = 81 px.
        int headerWidth = popupMenu.getDividerHeight() * (popupMenu.getCount() - 1);
        popupHeight = totalHeight + headerWidth;
    }

    private ListView createMenuList() {
        ListView listView = new ListView(this);
        listView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        listView.setFastScrollEnabled(false);
        TextSizeAdapter adapter = new TextSizeAdapter(this, menuTitles);
        listView.setAdapter(adapter);
        listView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_textsize_menu_bg));
        // Row taps go to this activity's onItemClick, which picks the action by position.
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each case dismisses the menu first, so popupWindow is free to be replaced by the size
        // bar.
        switch (position) {
        case 0:
            popupWindow.dismiss();
            toggleCollection();
            break;
        case 1:
            popupWindow.dismiss();
            showPopup();
            break;
        }
    }

    /**
     * 将所选的文章放入到收藏夹
     */
    private void toggleCollection() {
        HttpMethod method = HttpMethod.POST;
        String accessToken = AppUtils.getString("accessToken");
        String openId = AppUtils.getString("openId");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("accessToken", accessToken);
        params.addQueryStringParameter("openId", openId);

        // The news id is appended to COLLECT_NEWS; the reply is parsed as BaseBean and handed to
        // CollectCallback.
        HttpManager.requestData(method, ApiUrls.COLLECT_NEWS + newsEntity.getId(), params, BaseBean.class, new CollectCallback(this));

    }

    /**
     * 展示字体的大小
     */
    private void showPopup() {
        View layout = AppUtils.inflate(this, R.layout.setting_small_font_bar);
        ((RelativeLayout) layout.findViewById(R.id.setting_view_background)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the bar's background closes it only while it is showing.
                if (popupWindow.isShowing())
                    // 隐藏字体设置
                    popupWindow.dismiss();
            }
        });

        // 初始化控件
        largestButton = (Button) layout.findViewById(R.id.articleLargestButton);
        largerButton = (Button) layout.findViewById(R.id.articleLargeButton);
        normalButton = (Button) layout.findViewById(R.id.articleNormalButton);
        smallerButton = (Button) layout.findViewById(R.id.articleSmallerButton);
        smallestButton = (Button) layout.findViewById(R.id.articleSmallestButton);

        // Replaces the menu popup in popupWindow, so the dismiss calls in onClick close this bar.
        popupWindow = new PopupWindow(this);
        // Full width and content height, shown at the bottom of contentView.
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(layout);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        // 控件监听
        largestButton.setOnClickListener(this);
        largerButton.setOnClickListener(this);
        normalButton.setOnClickListener(this);
        smallerButton.setOnClickListener(this);
        smallestButton.setOnClickListener(this);
    }
}
