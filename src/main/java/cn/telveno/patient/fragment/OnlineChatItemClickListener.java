package cn.telveno.patient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.telveno.patient.activity.ChatActivity;
import cn.telveno.patient.activity.OnlineDetail2MeActivity;
import cn.telveno.patient.entity.TypeEnum;

/**
 * Opens a chat for agreed consultations and the detail screen for every other status.
 */
class OnlineChatItemClickListener implements AdapterView.OnItemClickListener
{
	Intent intent;
	final OnlineChatFragment fragment;
    OnlineChatItemClickListener(OnlineChatFragment paramOnlineChatFragment)
    {
        this.fragment = paramOnlineChatFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        // The first and last rows are the list's header and footer.
        if ((paramInt != 0) && (paramInt != 1 + fragment.serveInfos.size()))
        {
            // Index is shifted by one for the header row: row 1 maps to serveInfos[0].
            if (TextUtils.equals("" + TypeEnum.AGREEONLINE.getValue(),fragment.serveInfos.get(paramInt - 1).getStatus()))
            {
                this.intent = new Intent(fragment.context, ChatActivity.class);

				this.intent.putExtra("userId", fragment.serveInfos.get(paramInt - 1).getEasemobUserName());
				this.intent.putExtra("userName", fragment.serveInfos.get(paramInt - 1).getUserName());
				this.intent.putExtra("friendType", "" + TypeEnum.PAIENT.getValue());
				fragment.startActivity(this.intent);

            }else
            {
                this.intent = new Intent( fragment.context,OnlineDetail2MeActivity.class);
                Bundle  localBundle = new Bundle();
				localBundle.putSerializable("myServeInfo", fragment.serveInfos.get(paramInt - 1));
				this.intent.putExtras(localBundle);
				// Request code 200 lets the fragment recognise the result returned from the detail
				// screen.
				fragment.startActivityForResult(this.intent, 200);
            }
        }
    }
}
