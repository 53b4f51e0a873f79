/*
 * Lists incoming friend requests with avatar, name and either accept/reject buttons or a status
 * label, and sends the accept or reject call for a tapped row. processing and position form a
 * one-request lock shared with AddFriendCallback and AcceptFriendCallback. A tap sets both, the
 * request runs, then the callback removes the row at that position and clears the flag. Status "1"
 * is pending, "0" accepted and "2" rejected; any other value leaves the row's earlier visibility
 * settings in place.
 */
package cn.telveno.patient.adapter;

import cn.telveno.patient.R;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.entity.FriendRequest;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingDialog;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

public class FriendAuditAdapter extends BaseAdapter {
	/**
	 * True from a tap until its callback returns; taps made while it is true are dropped.
	 */
	boolean processing = false;
	/**
	 * Gains an entry each time a pending row is bound, so the same position can appear several
	 * times. The Pending*ClickListener classes search it.
	 */
	ArrayList<Integer> pendingPositions = new ArrayList();
	List<FriendRequest> users;
	/**
	 * Holds the holder of the row bound last; every getView call overwrites it.
	 */
	ViewHolder holder;
	Activity activity;
	LoadingDialog loadingDialog;
	/**
	 * Row of the request in flight; the callbacks remove users.get(position) on success.
	 */
	int position;

	public FriendAuditAdapter(Activity activity, List<FriendRequest> users) {
		this.activity = activity;
		this.users = users;
		this.loadingDialog = new LoadingDialog(activity);
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_friend_audit, null);
			holder = new ViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FriendRequest user = users.get(position);

		// With no photo URL the default icon is set, which also replaces an image left on a
		// recycled row.
		if (!TextUtils.isEmpty(user.getPhoto())) {
			BitmapUtils bitmapUtils = new BitmapUtils(activity);
			bitmapUtils.display(holder.avatar, user.getPhoto());
		} else {
			holder.avatar.setImageResource(R.drawable.img_icon);

		}

		holder.nameView.setText(user.getUserName());
		// Only pending rows get listeners; buttons are made visible again here, so a
		// recycled row that once hid them shows them again.
		if ("1".equals(user.getStatus())) {// 未接收
			holder.acceptButton.setVisibility(View.VISIBLE);
			holder.rejectButton.setVisibility(View.VISIBLE);
			holder.statusView.setVisibility(View.GONE);
			pendingPositions.add(position);

			holder.acceptButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(final View v) {
					// Reject checks this flag too, so only one request runs at a time.
					if (processing) {
						return;
					} else {
						processing = true;
						activity.runOnUiThread(new Runnable() {
							public void run() {
								// Position is stored before the request so the callback removes
								// the right row; later taps are ignored until it finishes.
								FriendAuditAdapter.this.position = position;
								acceptFriend(user.getFriendId());
							}
						});
					}
				}
			});

			holder.rejectButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (processing) {
						return;
					}
					processing = true;
					FriendAuditAdapter.this.position = position;
					rejectFriend(user.getFriendId());
				}
			});

		} else if ("0".equals(user.getStatus())) {// 已接收
			holder.acceptButton.setVisibility(View.GONE);
			holder.rejectButton.setVisibility(View.GONE);
			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView.setText("已同意");
		} else if ("2".equals(user.getStatus())) {// 已拒绝
			holder.acceptButton.setVisibility(View.GONE);
			holder.rejectButton.setVisibility(View.GONE);
			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView.setText("已拒绝");
		}

		return convertView;
	}

	/**
	 * 请求同意好友接口，成功后保存好友并发送通知消息
	 */
	final void acceptFriend(String friendId) {
		// The dialog stays up until AddFriendCallback dismisses it, on success or failure.
		loadingDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accesstoken", AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId", AppUtils.getString("openId"));
		params.addBodyParameter("friendId", friendId);
		// The reply is parsed by AddFriendCallback, which uses the returned profile to save the
		// new contact.
		httpUtils.send(HttpMethod.POST, ApiUrls.applyFriendAcceptUrl, params, new AddFriendCallback(this));
	}

	/**
	 * 请求拒绝好友接口，成功后从列表中移除该项
	 */
	final void rejectFriend(final String friendId) {
		loadingDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accesstoken", AppUtils.getString("accessToken"));
		params.addQueryStringParameter("openId", AppUtils.getString("openId"));
		params.addBodyParameter("friendId", friendId);
		// AcceptFriendCallback handles the rejection reply.
		httpUtils.send(HttpMethod.POST, ApiUrls.applyFriendRejectUrl, params, new AcceptFriendCallback(this));
	}

	/**
	 * Sends a text message tagged currentType=patient to the given chat account, with results
	 * ignored through SilentMessageCallback. Empty content sends nothing.
	 */
	final void sendTextMessage(String content, String username) {
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(content);
			// 设置消息body
			message.addBody(txtBody);
			// 设置要发给谁
			message.setReceipt(username);
			message.setAttribute("currentType", "patient");
			EMChatManager.getInstance().sendMessage(message, new SilentMessageCallback(this));
			EMConversation conversation = EMChatManager.getInstance().getConversation(username);
			conversation.removeMessage(username);
		}
	}

	/**
	 * Reject listener keyed by row position. If the position is in pendingPositions and no request
	 * is running, it stores the position and rejects using the request's user id. Repeated entries
	 * match again, but by then processing is true, so rejectFriend runs at most once per click.
	 */
	static class PendingRejectClickListener implements View.OnClickListener {
	    final FriendAuditAdapter adapter;
	    final int position;
	    final FriendRequest user;

	    PendingRejectClickListener(FriendAuditAdapter adapter, int position, FriendRequest user) {
	        this.adapter = adapter;
	        this.position = position;
	        this.user = user;
	    }

	    @Override // android.view.View.OnClickListener
	    public void onClick(View view) {
	        if (this.adapter.pendingPositions.size() > 0) {
	            int i = 0;
	            while (i < this.adapter.pendingPositions.size()) {
	                if (this.adapter.pendingPositions.get(i).intValue() == this.position) {
	                    this.adapter.position = this.adapter.pendingPositions.get(i);
	                    if (!this.adapter.processing) {
	                        this.adapter.processing = true;
	                        this.adapter.rejectFriend(this.user.getUserId());
	                    }
	                }
	                i++;
	            }
	        }
	    }
	}

	/**
	 * Accept version of the listener above, with the same lookup and lock, calling acceptFriend
	 * with the request's user id.
	 */
	static class PendingAcceptClickListener implements View.OnClickListener {
	    final FriendAuditAdapter adapter;
	    final int position;
	    final FriendRequest user;

	    PendingAcceptClickListener(FriendAuditAdapter adapter, int position, FriendRequest user) {
	        this.adapter = adapter;
	        this.position = position;
	        this.user = user;
	    }

	    @Override // android.view.View.OnClickListener
	    public void onClick(View view) {
	        if (this.adapter.pendingPositions.size() > 0) {
	            int i = 0;
	            while (i < this.adapter.pendingPositions.size()) {
	                if (this.adapter.pendingPositions.get(i).intValue() == this.position) {
	                    this.adapter.position = this.adapter.pendingPositions.get(i);
	                    if (!this.adapter.processing) {
	                        this.adapter.processing = true;
	                        this.adapter.acceptFriend(this.user.getUserId());
	                    }
	                }
	                i++;
	            }
	        }
	    }
	}
}
