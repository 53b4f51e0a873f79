/*
 * Opens a screen for a tapped row of OnlineChatFragment's serveInfos list. An entry whose status
 * equals TypeEnum.AGREEONLINE starts ChatActivity with the peer's Easemob user name, display name
 * and the patient friend type. Any other entry opens OnlineDetail2MeActivity for a result, passing
 * the whole entry as a serializable extra.
 */
package cn.telveno.patient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.telveno.patient.activity.ChatActivity;
import cn.telveno.patient.activity.OnlineDetail2MeActivity;
import cn.telveno.patient.entity.TypeEnum;

class OnlineChatItemClickListener implements AdapterView.OnItemClickListener
{
	Intent intent;
	final OnlineChatFragment fragment;
    OnlineChatItemClickListener(OnlineChatFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The first and last rows are the list's header and footer.
        if ((position != 0) && (position != 1 + fragment.serveInfos.size()))
        {
            // List positions are shifted by one for the header, so position p reads serveInfos[p -
            // 1]. With 3 entries, positions 1 to 3 are handled, while 0 and 4 are ignored.
            if (TextUtils.equals("" + TypeEnum.AGREEONLINE.getValue(),fragment.serveInfos.get(position - 1).getStatus()))
            {
                this.intent = new Intent(fragment.context, ChatActivity.class);

				this.intent.putExtra("userId", fragment.serveInfos.get(position - 1).getEasemobUserName());
				this.intent.putExtra("userName", fragment.serveInfos.get(position - 1).getUserName());
				this.intent.putExtra("friendType", "" + TypeEnum.PAIENT.getValue());
				fragment.startActivity(this.intent);

            }else
            {
                this.intent = new Intent( fragment.context,OnlineDetail2MeActivity.class);
                Bundle  bundle = new Bundle();
				bundle.putSerializable("myServeInfo", fragment.serveInfos.get(position - 1));
				this.intent.putExtras(bundle);
				// Request code 200 comes back with the result to the fragment.
				fragment.startActivityForResult(this.intent, 200);
            }
        }
    }
}
