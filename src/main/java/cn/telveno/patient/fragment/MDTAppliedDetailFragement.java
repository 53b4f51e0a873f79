/*
 * Shows one MDT application's detail. The patient name, the optional note and up to four expert
 * avatars come from the application entity held by the host activity. The disease name,
 * description and case images come from a POST to the medical record endpoint. initData reads the
 * entity, loadCaseDetail fetches the record, and showDetail renders both sources once the response
 * has been parsed. bindImages turns the record's image list into three parallel arrays that back
 * the grid adapter, and a loading dialog covers the request while the host is alive.
 */
package cn.telveno.patient.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.activity.MDTAppliedDetailActivity;
import cn.telveno.patient.adapter.MyGridViewAdapter;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.base.BaseFragment;
import cn.telveno.patient.entity.CaseUpdateBean;
import cn.telveno.patient.entity.MDTServiceApplyListDomain;
import cn.telveno.patient.entity.MDTServiceApplyListDomain.DataEntity.MdtUsersEntity;
import cn.telveno.patient.manager.BitmapManager;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.view.LoadingDialog;
import cn.telveno.patient.view.MyGridView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

/**
 * MDT申请与病例详情
 *
 */

public class MDTAppliedDetailFragement extends BaseFragment {
	private TextView nameView;
	private ImageView avatarView4;
	private ImageView avatarView3;
	private ImageView avatarView2;
	private ImageView avatarView1;

	/**
	 * Application entity taken from the host activity in initData; showDetail reads its name, note
	 * and experts only after the record request returns.
	 */
	MDTServiceApplyListDomain.DataEntity applyData;
	private TextView diseaseNameView;
	private TextView diseaseDescriptionView;
	private TextView patientNoteView;
	private MyGridView imageGridView;
	
	LoadingDialog loadingDialog;
	private MyGridViewAdapter imageAdapter;
	private int imageIndex;
	/**
	 * Parallel arrays: index i of each holds the full URL, thumbnail URL and id of the same case
	 * image; bindImages rebuilds all three on every call.
	 */
	public String[] imageUrls;
	public String[] thumbnailUrls;
	public String[] imageIds;

	private String textValue1 = "";
	private String textValue2 = "";
	private String textValue3 = "";
	private String textValue4 = "";
	private String textValue5 = "";

	@Override
	protected View createView(LayoutInflater inflater) {
		View contentView = AppUtils.inflate(context,
				R.layout.fragment_mdt_applied_detail);
		bindViews(contentView);
		return contentView;
	}

	private void bindViews(View contentView) {
		nameView = (TextView) contentView
				.findViewById(R.id.tv_case_mdt_details_patientname);// 姓名

		avatarView4 = (ImageView) contentView
				.findViewById(R.id.iv_case_mdtdetail_avatar4);// 头像4
		avatarView3 = (ImageView) contentView
				.findViewById(R.id.iv_case_mdtdetail_avatar3);
		avatarView2 = (ImageView) contentView
				.findViewById(R.id.iv_case_mdtdetail_avatar2);
		avatarView1 = (ImageView) contentView
				.findViewById(R.id.iv_case_mdtdetail_avatar1);

		diseaseNameView = (TextView) contentView
				.findViewById(R.id.tv_case_mdt_details_diseaseName);
		diseaseDescriptionView = (TextView) contentView
				.findViewById(R.id.tv_case_mdt_details_diseaseDescription);
		imageGridView = (MyGridView) contentView
				.findViewById(R.id.mv_case_mdt_details);
		patientNoteView = (TextView) contentView
				.findViewById(R.id.tv_case_mdt_details_note);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The host must be MDTAppliedDetailActivity or the cast throws ClassCastException; with a
		// null entity no request is made and the views keep their layout defaults.
		applyData = ((MDTAppliedDetailActivity) getActivity()) .getDataEntity();
		if (applyData != null && !TextUtils.isEmpty(applyData.getId()+"")) {

			// 获取病例
			loadCaseDetail(applyData.getMedicalRecordId()+"");
		}

	}

	/**
	 * Posts accessToken and openId to medicalUrl/<id>. Empty credentials are sent as they are,
	 * with no early return like the one in the status fragment.
	 */
	private void loadCaseDetail(String id) {
		RequestParams params = new RequestParams();
		String accessToken = AppUtils.getString("accessToken");
		String openId = AppUtils.getString("openId");

		params.addQueryStringParameter("accessToken", accessToken);
		params.addQueryStringParameter("openId", openId);

		// The fragment's context is cast to Activity, so it must be one; the dialog is kept in a
		// field so both callbacks dismiss this same instance.
		loadingDialog = new LoadingDialog((Activity) context);
		if (getActivity() != null && !getActivity().isFinishing()) {
			loadingDialog.show();
		}

		// The record id becomes a path segment, e.g. id "42" gives medicalUrl + "/42", and the
		// response is parsed into CaseUpdateBean before either callback runs.
		HttpManager.requestData(HttpMethod.POST, ApiUrls.medicalUrl + "/"
				+ id, params, CaseUpdateBean.class,
				new HttpManager.IHttpResponseListener() {

					@Override
					public void SucceedParseBean(Object obj) {
						// A result of any other type leaves the views untouched, but the dialog
						// below is still dismissed.
						if (obj instanceof CaseUpdateBean) {
							CaseUpdateBean dto = (CaseUpdateBean) obj;
							showDetail(dto, applyData);

						}
						if (getActivity() != null
								&& !getActivity().isFinishing()) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void FailedParseBean(String msg) {
						if (getActivity() != null
								&& !getActivity().isFinishing()) {
							loadingDialog.dismiss();
						}
					}
				});

	}

	/**
	 * Renders the two sources independently: a null entity skips the name, note and avatars, and a
	 * null dto skips the images and disease text. An empty name, disease name or description
	 * leaves the existing text in place rather than clearing it.
	 */
	final void showDetail(CaseUpdateBean dto, MDTServiceApplyListDomain.DataEntity entity) {

		if (entity != null) {
			
			/**
			 * 显示可以选择的专家头像
			 */
			if(!TextUtils.isEmpty(entity.getName())){
				nameView.setText(entity.getName());
			}
			// The note collapses with GONE when empty, so it takes no space in the layout.
			if(!TextUtils.isEmpty(entity.getPatientNote())){
				patientNoteView.setVisibility(View.VISIBLE);
				patientNoteView.setText(entity.getPatientNote());
			}else{
				patientNoteView.setVisibility(View.GONE);
			}

			List<MdtUsersEntity> mdtUsers = entity.getMdtUsers();
			if (mdtUsers != null) {
				// Fills avatar slots by expert count. With 0 nothing changes, and 1 to 3 experts
				// fill avatarView1 to avatarView3 in list order. With 4 or more, avatarView1 shows
				// a group image and the first three experts go to avatarView2 to avatarView4. An
				// empty photo falls back to avatar_default in cases 1 and 2 and in the first two
				// slots of case 3.
				switch (mdtUsers.size()) {
				case 0:

					break;
				// Only avatarView1's visibility is set here; the other three slots keep whatever
				// visibility the layout gave them.
				case 1:

					if (!TextUtils.isEmpty(mdtUsers.get(0).getPhoto())) {
						BitmapManager.getBitmapUtils(context).display(
								avatarView1, mdtUsers.get(0).getPhoto());
					} else {
						avatarView1.setImageResource(R.drawable.avatar_default);

					}
					avatarView1.setVisibility(View.VISIBLE);

					break;

				case 2:
					if (!TextUtils.isEmpty(mdtUsers.get(0).getPhoto())) {
						BitmapManager.getBitmapUtils(context).display(
								avatarView1, mdtUsers.get(0).getPhoto());
					} else {
						avatarView1.setImageResource(R.drawable.avatar_default);
					}

					if (!TextUtils.isEmpty(mdtUsers.get(1).getPhoto())) {
						BitmapManager.getBitmapUtils(context).display(
								avatarView2, mdtUsers.get(1).getPhoto());
					} else {
						avatarView2.setImageResource(R.drawable.avatar_default);
					}
					avatarView1.setVisibility(View.VISIBLE);
					// The cast assumes the avatar's parent is a RelativeLayout; setMargins takes
					// pixels, here 5 on the left and 15 on the right, spacing the first avatar
					// from the second.
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarView1
							.getLayoutParams();
					layoutParams.setMargins(5, 0, 15, 0);
					avatarView1.setLayoutParams(layoutParams);
					avatarView2.setVisibility(View.VISIBLE);
					avatarView3.setVisibility(View.GONE);
					avatarView4.setVisibility(View.GONE);
					break;
				case 3:

					if (!TextUtils.isEmpty(mdtUsers.get(0).getPhoto())) {
						BitmapManager.getBitmapUtils(context).display(
								avatarView1, mdtUsers.get(0).getPhoto());
					} else {
						avatarView1.setImageResource(R.drawable.avatar_default);
					}
					if (!TextUtils.isEmpty(mdtUsers.get(1).getPhoto())) {
						BitmapManager.getBitmapUtils(context).display(
								avatarView2, mdtUsers.get(1).getPhoto());
					} else {
						avatarView2.setImageResource(R.drawable.avatar_default);
					}
					if (!TextUtils.isEmpty(mdtUsers.get(2).getPhoto())) {
						BitmapManager.getBitmapUtils(context).display(
								avatarView3, mdtUsers.get(2).getPhoto());
					}

					RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) avatarView1
							.getLayoutParams();
					layoutParams3.setMargins(5, 0, 15, 0);
					avatarView1.setLayoutParams(layoutParams3);

					avatarView1.setVisibility(View.VISIBLE);
					avatarView2.setVisibility(View.VISIBLE);
					avatarView3.setVisibility(View.VISIBLE);
					avatarView4.setVisibility(View.GONE);

					break;
				// Reached only with at least four experts, so indexes 0 to 2 below always exist.
				default:
					avatarView1.setVisibility(View.VISIBLE);

					if (!TextUtils.isEmpty(mdtUsers.get(0).getPhoto())) {
						BitmapManager.getBitmapUtils(context).display(
								avatarView2, mdtUsers.get(0).getPhoto());
					}
					if (!TextUtils.isEmpty(mdtUsers.get(1).getPhoto())) {
						BitmapManager.getBitmapUtils(context).display(
								avatarView3, mdtUsers.get(1).getPhoto());
					}
					if (!TextUtils.isEmpty(mdtUsers.get(2).getPhoto())) {
						BitmapManager.getBitmapUtils(context).display(
								avatarView4, mdtUsers.get(2).getPhoto());
					}
					// avatarView1 shows the all_experts drawable instead of any single expert;
					// experts past the third get no slot.
					avatarView1.setImageResource(R.drawable.all_experts);
					avatarView2.setVisibility(View.VISIBLE);
					avatarView3.setVisibility(View.VISIBLE);
					avatarView4.setVisibility(View.VISIBLE);

					break;
				}
			}
		}

		if (dto != null) {

			// Images are bound before the disease text; both read dto.data.
			bindImages(dto);
			if (!TextUtils.isEmpty(dto.data.diseaseName)) {
				diseaseNameView.setText(dto.data.diseaseName);
			}
			if (!TextUtils.isEmpty(dto.data.diseaseDescription)) {
				diseaseDescriptionView.setText(dto.data.diseaseDescription);
			}

		}

	}

	/**
	 * Copies each image's url, thumbnailUrl and id into the arrays by index, e.g. two images give
	 * arrays of length 2 whose [0] entries all come from the first image. Both branches pass 0, 0
	 * as the adapter's last two arguments.
	 */
	private void bindImages(CaseUpdateBean content) {
		imageIndex = 0;
		int length = content.data.images.size();
		imageUrls = new String[length];
		thumbnailUrls = new String[length];
		imageIds = new String[length];
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				imageUrls[i] = content.data.images.get(i).url;
				thumbnailUrls[i] = content.data.images.get(i).thumbnailUrl;
				imageIds[i] = content.data.images.get(i).id;
			}
			imageAdapter = new MyGridViewAdapter(context, imageIds, imageUrls,
					thumbnailUrls, imageGridView, 0, 0);
			imageGridView.setAdapter(imageAdapter);
		}
		else{
			// With no images the arrays become fresh empty arrays and an adapter is built over
			// them, but it is not set on the grid.
			imageUrls = new String[0];
			thumbnailUrls = new String[0];
			imageIds = new String[0];
			imageAdapter = new MyGridViewAdapter(context, imageIds, imageUrls,
					thumbnailUrls, imageGridView, 0, 0);
		}
	}

}
