/*
 * Binds one applied-service record to a list row. initView inflates the row layout and caches its
 * child views. refreshView then copies the record's name, formatted creation time, order status
 * and member photos onto those views. The record comes from the inherited data field and the
 * context from the base holder. Because refreshView only reads the cached views, it depends on
 * initView having run first. Member photos load through BitmapManager, and some slots fall back to
 * a default drawable when a photo is empty.
 */
package cn.telveno.patient.entity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.manager.BitmapManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.DateUtils;
import cn.telveno.patient.view.CircularImage;

import java.util.List;

/**
 * The generic parameter fixes the type of the inherited data field that refreshView reads.
 */
public class MDTAppliedListHolder extends BaseHolder<MDTServiceApplyListDomain.DataEntity> {

	private TextView _tvItemMyMdtListName;
	private CircularImage _ivItemMyMdtListHead1;
	private CircularImage _ivItemMyMdtListHead2;
	private CircularImage _ivItemMyMdtListHead3;
	private ImageView _ivItemMyMdtListMore;
	private TextView _textview1;
	private TextView _tvItemMdtServiceApplyStatus;
	private TextView _tvItemMdtServiceApplyDate;

	public MDTAppliedListHolder(Context context) {
		super(context);
	}

	@Override
	protected void refreshView() {
		// A null or empty name leaves the previous text in place instead of clearing it.
		if (!TextUtils.isEmpty(data.getName())) {
			_tvItemMyMdtListName.setText(data.getName());
		}
		if (!TextUtils.isEmpty("" + data.getCreateTime())) {
			_tvItemMdtServiceApplyDate.setText(DateUtils
					.formatDate(data.getCreateTime(),
							"yyyy-MM-dd HH:mm"));
		}

		// Maps the order status to a label by comparing it with TypeEnum codes. A status matching
		// none of the five leaves the label untouched. The first two branches set only the text
		// and keep whatever text colour the view already has.
		if (data.mdtOrderStatus == TypeEnum.MDT_CHECK_OUT.getValue()) {
			_tvItemMdtServiceApplyStatus.setText("待审核");
		}
		else if (data.mdtOrderStatus == TypeEnum.MDT_DATA_PREPARED.getValue()) {
			_tvItemMdtServiceApplyStatus.setText("资料完备");
		}
		else if (data.mdtOrderStatus == TypeEnum.MDT_CONFIRM.getValue()) {
			_tvItemMdtServiceApplyStatus.setText("确认会诊");
			_tvItemMdtServiceApplyStatus.setTextColor(context.getResources().getColor(R.color.errandboy_main_theme_color));
		}
		else if (data.mdtOrderStatus == TypeEnum.MDT_OVER.getValue()) {
			_tvItemMdtServiceApplyStatus.setText("会诊结束");
			_tvItemMdtServiceApplyStatus.setTextColor(context.getResources().getColor(R.color.colorGrayDark));
		}
		else if(data.mdtOrderStatus == TypeEnum.MDT_ALREADY_COMMENT.getValue()){
			_tvItemMdtServiceApplyStatus.setTextColor(context.getResources().getColor(R.color.errandboy_main_theme_color));
			_tvItemMdtServiceApplyStatus.setText("已评论");
		}

		// Member photos fill up to four image slots depending on the member count: the more view
		// first, then head3, head2 and head1.
		List<MDTServiceApplyListDomain.DataEntity.MdtUsersEntity> users = data.getMdtUsers();
		if (users != null) {
			// For example, with two members the first photo goes to the more view and the second
			// to head3, while head2 and head1 are hidden.
			switch (users.size()) {
			case 1:
				// A null or empty photo URL falls back to the default doctor drawable instead of a
				// network load.
				if (!TextUtils.isEmpty((users.get(0)).getPhoto())) {
					BitmapManager.getBitmapUtils(context).display(
							_ivItemMyMdtListMore,
							users.get(0).getPhoto());
				} else {
					_ivItemMyMdtListMore
							.setImageResource(R.drawable.doctor_default);
				}
				_ivItemMyMdtListMore.setVisibility(View.VISIBLE);
				_ivItemMyMdtListHead3.setVisibility(View.GONE);
				_ivItemMyMdtListHead2.setVisibility(View.GONE);
				_ivItemMyMdtListHead1.setVisibility(View.GONE);
				break;
			case 2:
				if (!TextUtils.isEmpty((users.get(0)).getPhoto())) {
					BitmapManager.getBitmapUtils(context).display(
							_ivItemMyMdtListMore,
							users.get(0).getPhoto());
				} else {
					_ivItemMyMdtListMore
							.setImageResource(R.drawable.doctor_default);
				}
				if (!TextUtils.isEmpty((users.get(1)).getPhoto())) {
					BitmapManager.getBitmapUtils(context).display(
							_ivItemMyMdtListHead3,
							users.get(1).getPhoto());
				} else {
					_ivItemMyMdtListHead3
							.setImageResource(R.drawable.doctor_default);
				}
				_ivItemMyMdtListMore.setVisibility(View.VISIBLE);
				// The cast assumes the more view sits in a RelativeLayout, and any other parent
				// type throws ClassCastException here. setMargins takes pixel values.
				RelativeLayout.LayoutParams matMore2 = (RelativeLayout.LayoutParams) _ivItemMyMdtListMore
						.getLayoutParams();
				matMore2.setMargins(5, 0, 15, 0);
				_ivItemMyMdtListMore.setLayoutParams(matMore2);
				_ivItemMyMdtListHead3.setVisibility(View.VISIBLE);
				_ivItemMyMdtListHead2.setVisibility(View.GONE);
				_ivItemMyMdtListHead1.setVisibility(View.GONE);
				break;
			case 3:
				if (!TextUtils.isEmpty((users.get(0)).getPhoto())) {
					BitmapManager.getBitmapUtils(context).display(
							_ivItemMyMdtListMore,
							users.get(0).getPhoto());
				} else {
					_ivItemMyMdtListMore
							.setImageResource(R.drawable.doctor_default);
				}
				if (!TextUtils.isEmpty((users.get(1)).getPhoto())) {
					BitmapManager.getBitmapUtils(context).display(
							_ivItemMyMdtListHead3,
							users.get(1).getPhoto());
				} else {
					_ivItemMyMdtListHead3
							.setImageResource(R.drawable.doctor_default);
				}
				if (!TextUtils.isEmpty((users.get(2)).getPhoto())) {
					BitmapManager.getBitmapUtils(context).display(
							_ivItemMyMdtListHead2,
							users.get(2).getPhoto());
				}
				RelativeLayout.LayoutParams matMore = (RelativeLayout.LayoutParams) _ivItemMyMdtListMore
						.getLayoutParams();
				matMore.setMargins(5, 0, 15, 0);
				_ivItemMyMdtListMore.setLayoutParams(matMore);
				_ivItemMyMdtListMore.setVisibility(View.VISIBLE);
				_ivItemMyMdtListHead3.setVisibility(View.VISIBLE);
				_ivItemMyMdtListHead2.setVisibility(View.VISIBLE);
				_ivItemMyMdtListHead1.setVisibility(View.GONE);
				break;
			// With no members nothing is changed, so the slots keep whatever images and visibility
			// they already had.
			case 0:
				break;
			default:
				// Four or more members: the size is at least 4 here, so indices 0 to 2 are in
				// range. The first three photos go to head3, head2 and head1, and the more view
				// shows the doctor_more drawable instead of a photo. So at most three faces appear
				// however many members there are.
				_ivItemMyMdtListMore.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty((users.get(0)).getPhoto())) {
					BitmapManager.getBitmapUtils(context).display(
							_ivItemMyMdtListHead3,
							users.get(0).getPhoto());
				}
				if (!TextUtils.isEmpty((users.get(1)).getPhoto())) {
					BitmapManager.getBitmapUtils(context).display(
							_ivItemMyMdtListHead2,
							users.get(1).getPhoto());
				}
				if (!TextUtils.isEmpty((users.get(2)).getPhoto())) {
					BitmapManager.getBitmapUtils(context).display(
							_ivItemMyMdtListHead1,
							users.get(2).getPhoto());
				}
				_ivItemMyMdtListMore.setImageResource(R.drawable.doctor_more);
				_ivItemMyMdtListHead3.setVisibility(View.VISIBLE);
				_ivItemMyMdtListHead2.setVisibility(View.VISIBLE);
				_ivItemMyMdtListHead1.setVisibility(View.VISIBLE);
				break;
			}
		}

	}

	@Override
	protected View initView() {
		View view = AppUtils.inflate(context,
				R.layout.item_mdt_service_applied);

		// Caching the children here lets refreshView update them without repeated findViewById
		// lookups.
		assignViews(view);
		return view;
	}

	private void assignViews(View v) {
		// Each cast must match the widget type declared in the layout for that id, or a
		// ClassCastException is thrown when the row is created.
		_tvItemMyMdtListName = (TextView) v
				.findViewById(R.id.tv_item_my_mdt_list_name);
		_ivItemMyMdtListHead1 = (CircularImage) v
				.findViewById(R.id.iv_item_my_mdt_list_head1);
		_ivItemMyMdtListHead2 = (CircularImage) v
				.findViewById(R.id.iv_item_my_mdt_list_head2);
		_ivItemMyMdtListHead3 = (CircularImage) v
				.findViewById(R.id.iv_item_my_mdt_list_head3);
		_ivItemMyMdtListMore = (ImageView) v
				.findViewById(R.id.iv_item_my_mdt_list_more);
		_textview1 = (TextView) v.findViewById(R.id.textview1);
		_tvItemMdtServiceApplyStatus = (TextView) v.findViewById(R.id.tv_item_mdt_service_applied_status);
		_tvItemMdtServiceApplyDate = (TextView) v.findViewById(R.id.tv_item_mdt_service_applied_date);
	}
}
