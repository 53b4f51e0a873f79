/*
 * Handles JPush broadcasts, but only once a non-empty "jpushId" preference exists. It reads the
 * numeric "type" from each broadcast's JSON extras, then sends it down one of two paths. When a
 * notification arrives, countNotification bumps a static per-category counter and either raises a
 * badge on a live HomeActivity or writes the count to preferences. When a notification is opened,
 * openNotificationTarget zeroes that category's counter, saves the zero, and routes to the
 * matching screen, either directly through the running HomeActivity or through SplashActivity with
 * an "isJpush" extra. The counters are shared by every receiver instance in the process.
 */
package cn.telveno.patient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.telveno.patient.activity.FriendAuditActivity;
import cn.telveno.patient.activity.HomeActivity;
import cn.telveno.patient.activity.MyApplyActivity;
import cn.telveno.patient.activity.MyHospitalizedActivity;
import cn.telveno.patient.activity.MyTransferActivity;
import cn.telveno.patient.activity.SplashActivity;
import cn.telveno.patient.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {
	/**
	 * Set from the current broadcast's extras before the action is dispatched, then passed
	 * explicitly to the helper methods.
	 */
	private String notifyType;

	/**
	 * These counters are static, so they accumulate across broadcasts for the life of the process.
	 * Each starts at zero and is never read back from preferences here; preferences only receive
	 * values written from them.
	 */
	private static int onlineCount = 0; // 线上咨询
	private static int addCount = 0; // 搜索加好友
	private static int transferCount = 0; // 转诊
	private static int friendCount = 0; // 朋友验证
	private static int hospitalizedCount = 0; // 住院信息

	@Override
	public void onReceive(Context context, Intent intent) {
		// With the empty default, a missing or empty "jpushId" preference makes the receiver
		// ignore every broadcast, including notification arrivals and opens.
		if (!TextUtils.isEmpty(PreferenceUtils.getString(context, "jpushId", ""))) {
			Bundle bundle = intent.getExtras();
			Log.d("JpushReceiver", "onReceive - " + intent.getAction());
			// Only broadcasts whose JSON extras are non-empty reach the action dispatch below, so
			// a broadcast without extras is dropped whatever its action.
			String extrasStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
			if (!TextUtils.isEmpty(extrasStr)) {
				try {
					JSONObject jsonObject = new JSONObject(extrasStr);
					// getString throws JSONException when "type" is absent, and the catch returns,
					// so nothing is counted or opened. For example, extras of {"type":"201"} give
					// notifyType "201".
					notifyType = jsonObject.getString("type");
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				// Registration and custom-message broadcasts are only logged or ignored; only
				// notification arrival and notification open change any state.
				if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
					// 注册广播不做处理
				} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
					System.out.println("收到了自定义消息。消息内容是："
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));

				} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
					System.out.println("收到了通知");
					// An arrival only updates counts and badges; it never starts an activity.
					countNotification(context, notifyType);

				} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
					System.out.println("用户点击打开了通知");
					// An open resets the category count and navigates; it relies on the same
					// "type" that was used for counting.
					openNotificationTarget(context, notifyType);

				} else {
					// Any other JPush action is logged and otherwise left alone.
					Log.d("JpushReceiver",
							"Unhandled intent - " + intent.getAction());
				}
			}
		}
	}

	/**
	 * @param type
	 *            推送类型 Description:统计
	 */
	private void countNotification(Context context, String type) {
		// type must be a decimal integer string. Integer.parseInt throws NumberFormatException
		// otherwise, and nothing in onReceive catches it.
		switch (Integer.parseInt(type)) {
		case 101:
			addCount++;
			// With a live, active HomeActivity, the raw type code is passed so HomeActivity picks
			// the badge itself; the count is not persisted on this path. Otherwise the running
			// total goes to preferences. For example, two 101 arrivals while Home is inactive
			// store "add_num" = 2.
			if (HomeActivity.getInstance() != null
					&& HomeActivity.getInstance().isActivityActive()) {
				HomeActivity.getInstance().addBadgeCount(
						Integer.parseInt(type));
			} else {
				PreferenceUtils.putInt(context, "add_num", addCount);
			}
			break;
		// 102 shares addCount and the "add_num" key with 101.
		case 102:
			addCount++;
			if (HomeActivity.getInstance() != null
					&& HomeActivity.getInstance().isActivityActive()) {
				HomeActivity.getInstance().addBadgeCount(
						Integer.parseInt(type));
			} else {
				PreferenceUtils.putInt(context, "add_num", addCount);
			}
			break;
		// Transfer arrivals use their own counter and the "trans_num" key.
		case 201:
			transferCount++;
			if (HomeActivity.getInstance() != null
					&& HomeActivity.getInstance().isActivityActive()) {
				HomeActivity.getInstance().addBadgeCount(
						Integer.parseInt(type));
			} else {
				PreferenceUtils.putInt(context, "trans_num", transferCount);
			}
			break;
		// Codes 300, 301 and 302 all feed friendCount and "friend_num", so one of each while Home
		// is inactive stores 3.
		case 300:
			friendCount++;
			if (HomeActivity.getInstance() != null
					&& HomeActivity.getInstance().isActivityActive()) {
				HomeActivity.getInstance().addBadgeCount(
						Integer.parseInt(type));
			} else {
				PreferenceUtils.putInt(context, "friend_num", friendCount);
			}
			break;
		case 301:
			friendCount++;
			if (HomeActivity.getInstance() != null
					&& HomeActivity.getInstance().isActivityActive()) {
				HomeActivity.getInstance().addBadgeCount(
						Integer.parseInt(type));
			} else {
				PreferenceUtils.putInt(context, "friend_num", friendCount);
			}
			break;
		case 302:
			friendCount++;
			if (HomeActivity.getInstance() != null
					&& HomeActivity.getInstance().isActivityActive()) {
				HomeActivity.getInstance().addBadgeCount(
						Integer.parseInt(type));
			} else {
				PreferenceUtils.putInt(context, "friend_num", friendCount);
			}
			break;
		// Codes 401 and 402 share onlineCount and "online_num".
		case 401:
			onlineCount++;
			if (HomeActivity.getInstance() != null
					&& HomeActivity.getInstance().isActivityActive()) {
				HomeActivity.getInstance().addBadgeCount(
						Integer.parseInt(type));
			} else {
				PreferenceUtils.putInt(context, "online_num", onlineCount);
			}
			break;
		case 402:
			onlineCount++;
			if (HomeActivity.getInstance() != null
					&& HomeActivity.getInstance().isActivityActive()) {
				HomeActivity.getInstance().addBadgeCount(
						Integer.parseInt(type));
			} else {
				PreferenceUtils.putInt(context, "online_num", onlineCount);
			}
			break;
		// Hospitalization arrivals use "hosi_num".
		case 500:
			hospitalizedCount++;
			if (HomeActivity.getInstance() != null
					&& HomeActivity.getInstance().isActivityActive()) {
				HomeActivity.getInstance().addBadgeCount(
						Integer.parseInt(type));
			} else {
				PreferenceUtils.putInt(context, "hosi_num", hospitalizedCount);
			}
			break;
		// Codes with no case here leave every counter unchanged. This includes 103, which has an
		// open handler but is never counted.
		default:
			break;
		}
	}

	/**
	 * @param type
	 *            推送类型 Description:推送目标页面
	 */
	private void openNotificationTarget(Context context, String type) {
		// The same numeric-parse precondition as countNotification applies. Each case first zeroes
		// its counter, so every putInt that follows stores 0.
		switch (Integer.parseInt(type)) {
		case 101:
			addCount = 0;
			// While HomeActivity is active, the tab is switched and the target screen is started
			// directly. Otherwise the app goes through SplashActivity with the type code.
			if (HomeActivity.getInstance() != null
					&& HomeActivity.getInstance().isActivityActive()) {
				HomeActivity.getInstance().switchTab(3);
				// If a MyApplyActivity instance is alive, it is finished before a new one is
				// started, so the target is always shown as a new instance.
				if (MyApplyActivity.getInstance() != null
						&& MyApplyActivity.getInstance().isAlive()) {
					MyApplyActivity.getInstance().finish();
					Intent intent = new Intent(context, MyApplyActivity.class);
					intent.putExtra("isJpush", "" + 101);
					// FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from the
					// receiver's Context rather than from an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					// Badge index 1 is cleared for apply-type codes; the online codes 401/402
					// clear the same index.
					HomeActivity.getInstance().clearBadge(1);
					PreferenceUtils.putInt(context, "add_num", addCount);
				} else {
					Intent intent = new Intent(context, MyApplyActivity.class);
					intent.putExtra("isJpush", "" + 101);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					HomeActivity.getInstance().clearBadge(1);
					PreferenceUtils.putInt(context, "add_num", addCount);
				}
			} else {
				// The string form of the code travels as "isJpush", here "101", for SplashActivity
				// to read.
				Intent intent = new Intent(context, SplashActivity.class);
				intent.putExtra("isJpush", "" + 101);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The zeroed count is saved before the splash screen starts, so a reader of
				// "add_num" during startup sees 0.
				PreferenceUtils.putInt(context, "add_num", addCount);
				context.startActivity(intent);
			}
			break;
		case 102:
			// 102 follows the same routing as 101, differing only in the "isJpush" value.
			addCount = 0;
			if (HomeActivity.getInstance() != null
					&& HomeActivity.getInstance().isActivityActive()) {
				HomeActivity.getInstance().switchTab(3);
				if (MyApplyActivity.getInstance() != null
						&& MyApplyActivity.getInstance().isAlive()) {
					MyApplyActivity.getInstance().finish();
					Intent intent = new Intent(context, MyApplyActivity.class);
					intent.putExtra("isJpush", "" + 102);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					HomeActivity.getInstance().clearBadge(1);
					PreferenceUtils.putInt(context, "add_num", addCount);
				} else {
					Intent intent = new Intent(context, MyApplyActivity.class);
					intent.putExtra("isJpush", "" + 102);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					HomeActivity.getInstance().clearBadge(1);
					PreferenceUtils.putInt(context, "add_num", addCount);
				}
			} else {
				Intent intent = new Intent(context, SplashActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("isJpush", "" + 102);
				PreferenceUtils.putInt(context, "add_num", addCount);
				context.startActivity(intent);
			}
			break;
		// 103 routes like 101/102 and resets addCount, although no arrival path ever increments
		// the counter for it.
		case 103:
			addCount = 0;
			if (HomeActivity.getInstance() != null
					&& HomeActivity.getInstance().isActivityActive()) {
				HomeActivity.getInstance().switchTab(3);
				if (MyApplyActivity.getInstance() != null
						&& MyApplyActivity.getInstance().isAlive()) {
					MyApplyActivity.getInstance().finish();
					Intent intent = new Intent(context, MyApplyActivity.class);
					intent.putExtra("isJpush", "" + 103);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					HomeActivity.getInstance().clearBadge(1);
					PreferenceUtils.putInt(context, "add_num", addCount);
				} else {
					Intent intent = new Intent(context, MyApplyActivity.class);
					intent.putExtra("isJpush", "" + 103);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					HomeActivity.getInstance().clearBadge(1);
					PreferenceUtils.putInt(context, "add_num", addCount);
				}
			} else {
				Intent intent = new Intent(context, SplashActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("isJpush", "" + 103);
				PreferenceUtils.putInt(context, "add_num", addCount);
				context.startActivity(intent);
			}
			break;
		// Transfer opens pass no "isJpush" extra when HomeActivity is active; only the splash path
		// carries "201".
		case 201:
			transferCount = 0;
			if (HomeActivity.getInstance() != null
					&& HomeActivity.getInstance().isActivityActive()) {
				HomeActivity.getInstance().switchTab(3);
				if (MyTransferActivity.getInstance() != null
						&& MyTransferActivity.getInstance().isAlive()) {
					MyTransferActivity.getInstance().finish();
					Intent intent = new Intent(context, MyTransferActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					// Badge index 2 belongs to transfers.
					HomeActivity.getInstance().clearBadge(2);
					PreferenceUtils.putInt(context, "trans_num", transferCount);
				} else {
					Intent intent = new Intent(context, MyTransferActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					HomeActivity.getInstance().clearBadge(2);
					PreferenceUtils.putInt(context, "trans_num", transferCount);
				}
			} else {
				Intent intent = new Intent(context, SplashActivity.class);
				intent.putExtra("isJpush", "" + 201);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PreferenceUtils.putInt(context, "trans_num", transferCount);
				context.startActivity(intent);
			}
			break;
		// Friend codes switch to tab 1 instead of 3. The liveness check on FriendAuditActivity
		// uses isActive() rather than isAlive().
		case 300:
			friendCount = 0;
			if (HomeActivity.getInstance() != null
					&& HomeActivity.getInstance().isActivityActive()) {
				HomeActivity.getInstance().switchTab(1);
				if (FriendAuditActivity.getInstance() != null
						&& FriendAuditActivity.getInstance().isActive()) {
					FriendAuditActivity.getInstance().finish();
					Intent intent = new Intent(context,
							FriendAuditActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					HomeActivity.getInstance()
							.clearBadge(4);
					PreferenceUtils.putInt(context, "friend_num", friendCount);
				} else {
					Intent intent = new Intent(context,
							FriendAuditActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					HomeActivity.getInstance()
							.clearBadge(4);
					PreferenceUtils.putInt(context, "friend_num", friendCount);
				}
			} else {
				Intent intent = new Intent(context, SplashActivity.class);
				intent.putExtra("isJpush", "" + 300);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PreferenceUtils.putInt(context, "friend_num", friendCount);
				context.startActivity(intent);
			}
			break;
		// 301 repeats the 300 routing, with "301" as the splash extra.
		case 301:
			friendCount = 0;
			if (HomeActivity.getInstance() != null
					&& HomeActivity.getInstance().isActivityActive()) {
				HomeActivity.getInstance().switchTab(1);
				if (FriendAuditActivity.getInstance() != null
						&& FriendAuditActivity.getInstance().isActive()) {
					FriendAuditActivity.getInstance().finish();
					Intent intent = new Intent(context,
							FriendAuditActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					HomeActivity.getInstance()
							.clearBadge(4);
					PreferenceUtils.putInt(context, "friend_num", friendCount);
				} else {
					Intent intent = new Intent(context,
							FriendAuditActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					HomeActivity.getInstance()
							.clearBadge(4);
					PreferenceUtils.putInt(context, "friend_num", friendCount);
				}
			} else {
				Intent intent = new Intent(context, SplashActivity.class);
				intent.putExtra("isJpush", "" + 301);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PreferenceUtils.putInt(context, "friend_num", friendCount);
				context.startActivity(intent);
			}
			break;
		// 302 repeats the 300 routing, with "302" as the splash extra.
		case 302:
			friendCount = 0;
			if (HomeActivity.getInstance() != null
					&& HomeActivity.getInstance().isActivityActive()) {
				HomeActivity.getInstance().switchTab(1);
				if (FriendAuditActivity.getInstance() != null
						&& FriendAuditActivity.getInstance().isActive()) {
					FriendAuditActivity.getInstance().finish();
					Intent intent = new Intent(context,
							FriendAuditActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					HomeActivity.getInstance()
							.clearBadge(4);
					PreferenceUtils.putInt(context, "friend_num", friendCount);
				} else {
					Intent intent = new Intent(context,
							FriendAuditActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					HomeActivity.getInstance()
							.clearBadge(4);
					PreferenceUtils.putInt(context, "friend_num", friendCount);
				}
			} else {
				Intent intent = new Intent(context, SplashActivity.class);
				intent.putExtra("isJpush", "" + 302);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PreferenceUtils.putInt(context, "friend_num", friendCount);
				context.startActivity(intent);
			}
			break;
		// Online consultation opens go to MyApplyActivity, the same screen and badge as the apply
		// codes, but they reset onlineCount and "online_num".
		case 401:
			onlineCount = 0;
			if (HomeActivity.getInstance() != null
					&& HomeActivity.getInstance().isActivityActive()) {
				HomeActivity.getInstance().switchTab(3);
				if (MyApplyActivity.getInstance() != null
						&& MyApplyActivity.getInstance().isAlive()) {
					MyApplyActivity.getInstance().finish();
					Intent intent = new Intent(context, MyApplyActivity.class);
					intent.putExtra("isJpush", "" + 401);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					HomeActivity.getInstance().clearBadge(1);
					PreferenceUtils.putInt(context, "online_num", onlineCount);
				} else {
					Intent intent = new Intent(context, MyApplyActivity.class);
					intent.putExtra("isJpush", "" + 401);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					HomeActivity.getInstance().clearBadge(1);
					PreferenceUtils.putInt(context, "online_num", onlineCount);
				}
			} else {
				Intent intent = new Intent(context, SplashActivity.class);
				intent.putExtra("isJpush", "" + 401);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PreferenceUtils.putInt(context, "online_num", onlineCount);
				context.startActivity(intent);
			}
			break;
		// Unlike 401, code 402 sets no "isJpush" extra on MyApplyActivity in the HomeActivity
		// branch; only its splash path carries "402".
		case 402:
			onlineCount = 0;
			if (HomeActivity.getInstance() != null
					&& HomeActivity.getInstance().isActivityActive()) {
				HomeActivity.getInstance().switchTab(3);
				if (MyApplyActivity.getInstance() != null
						&& MyApplyActivity.getInstance().isAlive()) {
					MyApplyActivity.getInstance().finish();
					Intent intent = new Intent(context, MyApplyActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					HomeActivity.getInstance().clearBadge(1);
					PreferenceUtils.putInt(context, "online_num", onlineCount);
				} else {
					Intent intent = new Intent(context, MyApplyActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					HomeActivity.getInstance().clearBadge(1);
					PreferenceUtils.putInt(context, "online_num", onlineCount);
				}
			} else {
				Intent intent = new Intent(context, SplashActivity.class);
				intent.putExtra("isJpush", "" + 402);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PreferenceUtils.putInt(context, "online_num", onlineCount);
				context.startActivity(intent);
			}
			break;
		// Hospitalization opens go to MyHospitalizedActivity on tab 3 and clear badge index 3.
		case 500:
			hospitalizedCount = 0;
			if (HomeActivity.getInstance() != null
					&& HomeActivity.getInstance().isActivityActive()) {
				HomeActivity.getInstance().switchTab(3);
				if (MyHospitalizedActivity.getInstance() != null
						&& MyHospitalizedActivity.getInstance().isAlive()) {
					MyHospitalizedActivity.getInstance().finish();
					Intent intent = new Intent(context,
							MyHospitalizedActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					HomeActivity.getInstance().clearBadge(3);
					PreferenceUtils.putInt(context, "hosi_num", hospitalizedCount);
				} else {
					Intent intent = new Intent(context,
							MyHospitalizedActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					HomeActivity.getInstance().clearBadge(3);
					PreferenceUtils.putInt(context, "hosi_num", hospitalizedCount);
				}
			} else {
				Intent intent = new Intent(context, SplashActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("isJpush", "" + 500);
				PreferenceUtils.putInt(context, "hosi_num", hospitalizedCount);
				context.startActivity(intent);
			}
			break;
		// An opened notification with any other code changes no counter and starts no activity.
		default:
			break;
		}

	}
}
