package cn.telveno.patient.activity;

import android.os.Handler;

import cn.telveno.patient.view.OnLoadListener;

/**
 * Pull-to-load-more hook for the chat list.
 */
class LoadMoreListener implements OnLoadListener {

    final ChatActivity activity;

    LoadMoreListener(ChatActivity activity) {
        this.activity = activity;
    }


    //加载更多监听
    @Override
    public void onLoad() {
        // The Handler binds to the calling thread's looper, so onLoad must be called on the UI
        // thread; the task runs there one second later.
        Handler handler = new Handler();
        // 滑动列表到最上方时，加载更多数据
        handler.postDelayed(new LoadMoreTask(this), 1000);
    }
}
