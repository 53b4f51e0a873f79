/*
 * Binds one case record (CaseListBean.Data) to a list row showing the disease, the formatted visit
 * date, the hospital and a round image. refreshView fills the texts first. It then needs the
 * stored openId and accessToken to build an ImageLoader for the case image; if either is empty, it
 * shows a toast and returns with the image unchanged.
 */
package cn.telveno.patient.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.base.BaseHolder;
import cn.telveno.patient.entity.CaseListBean;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.CaseDateUtils;
import cn.telveno.patient.utils.ImageLoader;
import cn.telveno.patient.view.CircularImage;

public class CaseListHolder  extends BaseHolder<CaseListBean.Data> {

	private CircularImage avatar;
	private TextView diseaseText,visitTimeText,hospitalText;
	public CaseListHolder(Context context) {
		super(context);

	}
	
	@Override
	protected void refreshView() {


		// Empty fields clear the text, so a recycled row shows nothing from the previous case.
		if (!TextUtils.isEmpty(data.diseaseName)) {
			diseaseText.setText(data.diseaseName);
		} else {
			diseaseText.setText("");
		}
		if(!TextUtils.isEmpty(data.visitTime)){
			visitTimeText.setText(CaseDateUtils.formatDate(data.visitTime));
		} else {
			visitTimeText.setText("");
		}
		if(!TextUtils.isEmpty(data.hospitalName)){
			hospitalText.setText(data.hospitalName);
		} else {
			hospitalText.setText("");
		}
		String accessToken = AppUtils.getString("accessToken");
		String openId = AppUtils.getString("openId");
		if (TextUtils.isEmpty(openId)) {
			AppUtils.showToast(context, "openid为空");
			return;
		}if (TextUtils.isEmpty(accessToken)) {
			AppUtils.showToast(context, "accessToken为空");
			return;
		}
		// A new ImageLoader is made for each binding from the image id and the credentials. With
		// no imageId, the avatar keeps its current picture, which is case_bg on a freshly inflated
		// row.
		if (!TextUtils.isEmpty(data.imageId)) {
			ImageLoader imageLoader = new ImageLoader(context,data.imageId,openId,accessToken);
			imageLoader.display(data.image, avatar);
		}
	}

	@Override
	protected View initView() {
		View view = AppUtils.inflate(context,R.layout.item_file_case_list);

		avatar = (CircularImage) view.findViewById(R.id.iv_item_cl_icon);
		diseaseText=(TextView)view.findViewById(R.id.tv_item_cl_disease);
		visitTimeText=(TextView)view.findViewById(R.id.tv_item_cl_time);
		hospitalText = (TextView) view.findViewById(R.id.tv_item_cl_hos);

		// case_bg stays in place until a case image is displayed.
		avatar.setImageResource(R.drawable.case_bg);
		return view;
	}

}
