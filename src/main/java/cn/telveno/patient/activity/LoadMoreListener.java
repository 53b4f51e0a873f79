package cn.telveno.patient.activity;

import android.os.Handler;

import cn.telveno.patient.view.OnRefreshListener;

/**
 * Pull-to-load-more hook for the chat list: pulling the list down at its top loads older messages.
 */
class LoadMoreListener implements OnRefreshListener {

    final ChatActivity activity;

    LoadMoreListener(ChatActivity activity) {
        this.activity = activity;
    }


    //加载更多监听
    @Override
    public void onRefresh() {
        // The Handler binds to the calling thread's looper, so onRefresh must be called on the UI
        // thread; the task runs there one second later.
        Handler handler = new Handler();
        // 滑动列表到最上方时，加载更多数据
        handler.postDelayed(new LoadMoreTask(this), 1000);
    }
}
