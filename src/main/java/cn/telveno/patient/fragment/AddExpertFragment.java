/*
 * Shows a paged list of expert services in a pull-to-refresh list. Each page comes from an xUtils
 * POST to ApiUrls.addrListUrl, 15 items at a time. createView builds the list view and loading
 * dialog, initData wires the adapter and listeners and requests page 1, and each response goes to
 * ExpertListCallback along with a flag saying whether the request is a reload. The loading flag
 * keeps refresh and load-more from overlapping. onRefresh and onActivityResult restart at page 1,
 * and onLoadMore moves on only while serveCodeData held a full page.
 */
package cn.telveno.patient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import cn.telveno.patient.R;
import cn.telveno.patient.adapter.MyServeInfoAdapter;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseFragment;
import cn.telveno.patient.entity.MyServeCodeDate;
import cn.telveno.patient.entity.MyServeInfo;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.MyListViewPullDownAndUp;
import cn.telveno.patient.view.PullRefreshListener;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

public class AddExpertFragment extends BaseFragment implements PullRefreshListener {  
    /**
     *     function: 当前页码
     */
    private int curPage;
    
    /**
     * function:列表控件
     */
    MyListViewPullDownAndUp listView;
    
    /**
     * function:专家服务列表
     */
    List<MyServeInfo> serveList;
    
    /**
     * function:适配器
     */
    MyServeInfoAdapter serveAdapter;
    
    /**
     * function:是否正在加载
     */
    boolean loading;
    
    /**
     * function:专家接收类
     */
    MyServeCodeDate serveCodeData;
    
    
    /**
     * function:加载框
     */
    LoadingDialog loadingDialog;
    
    /**
     * Sets curPage to 1 and creates listView, which initData uses, so createView has to run before
     * initData.
     */
    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_add_expert, null);
        curPage = 1;
        listView = (MyListViewPullDownAndUp) view.findViewById(R.id.my_listview);
        loadingDialog = new LoadingDialog(getActivity());
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        serveList = new ArrayList<MyServeInfo>();
        // serveList starts empty and is the adapter's backing list; the adapter gets the literal
        // "1" as its third argument.
        serveAdapter = new MyServeInfoAdapter(getActivity(), serveList, "1");
        listView.setAdapter(serveAdapter);
        listView.setRefreshListener(this);
        listView.setOnItemClickListener(itemClickListener);
        // The first request sends false as the reload flag and does not set loading.
        loadServeList(1, "15", false);
    }

    
    /**
     * @function: 加载服务的内容
     * @param: 当前页码
     * @param: 每页显示条数
     * @param: 是否重新加载数据
     * @return: void
     */
    private void loadServeList(int curPage, String pageSize, boolean bool) {
        // The dialog is shown before every request and is not hidden in this method.
        loadingDialog.show();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // Credentials go in the query string and paging goes in the form body, with curPage turned
        // into text, e.g. 3 becomes "3".
        params.addQueryStringParameter("accesstoken", AppUtils.getString("accessToken"));
        params.addQueryStringParameter("openId", AppUtils.getString("openId"));
        params.addBodyParameter("curPage", curPage+"");
        params.addBodyParameter("pageSize", pageSize);

        // bool reaches ExpertListCallback unchanged: true from onRefresh and onActivityResult,
        // false from initData and onLoadMore.
        http.send(HttpMethod.POST, ApiUrls.addrListUrl, params, 

                new ExpertListCallback(this, bool));
    }
    
    /**
     * function:服务项的点击监听
     */
    private AdapterView.OnItemClickListener itemClickListener = new AddExpertItemClickListener(AddExpertFragment.this);
    

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED reloads page 1 in place of the list, resetting the
        // curPage field and marking the request as loading.
        if (resultCode != getActivity().RESULT_CANCELED) {
            // Unlike onRefresh, this reload runs even while a request is already loading.
            loading = true;
            curPage = 1;
            loadServeList(curPage, "15", true);
        }
    }
    
    
    @Override
    public void onRefresh() {
        // Ignored while a request is in flight; otherwise restarts at page 1 with the reload flag
        // set.
        if (!loading) {
            loading = true;
            curPage = 1;
            loadServeList(curPage, "15", true);
        }
    }

    @Override
    public void onLoadMore() {
        if (!loading) {
            loading = true;
            // 15 or more items means another page may exist, so page 2 becomes 3 and is fetched
            // without reload. With, say, 9 items no request is made, so loading is cleared here
            // and the load-more state stopped.
            if (serveCodeData.getData().size() >= 15) {
                curPage++;
                loadServeList(curPage, "15", false);
            } else  {
                loading = false;
                listView.stopLoadMore();
            }
        }
    }
    
    
}
