package cn.telveno.patient.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telveno.patient.R;
import cn.telveno.patient.activity.BarCodeActivity;
import cn.telveno.patient.activity.CaseListActivity;
import cn.telveno.patient.activity.FeedbackActivity;
import cn.telveno.patient.activity.HomeActivity;
import cn.telveno.patient.activity.ImprovePersonaInformationActivity;
import cn.telveno.patient.activity.MyApplyActivity;
import cn.telveno.patient.activity.MyHospitalizedActivity;
import cn.telveno.patient.activity.MyTransferActivity;
import cn.telveno.patient.activity.SettingActivity;
import cn.telveno.patient.api.ApiUrls;
import cn.telveno.patient.application.BaseApplication;
import cn.telveno.patient.base.BaseFragment;
import cn.telveno.patient.camera.CameraActivity;
import cn.telveno.patient.entity.PictureReqBean;
import cn.telveno.patient.manager.BitmapManager;
import cn.telveno.patient.manager.HttpManager;
import cn.telveno.patient.utils.AppUtils;
import cn.telveno.patient.utils.PreferenceUtils;
import cn.telveno.patient.utils.StorageUtils;
import cn.telveno.patient.view.CircularImage;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 我
 */
public class SelfFragment extends BaseFragment {
    /**
     * Profile tab. Shows the avatar, name, province, sex and age from stored preferences, keeps
     * three unread badges in step with stored counters, and handles changing the avatar through
     * camera or gallery, crop, save and upload.
     */
    private CircularImage avatarImage;
    private ImageView qrCodeView;
    private TextView nameText;
    private TextView provinceText;
    private TextView sexText;
    private TextView ageText;
    private RelativeLayout applyLayout; // 申请进度布局
    private RelativeLayout caseLayout; // 病历布局
    private RelativeLayout transferLayout; // 转诊布局
    private RelativeLayout hospitalLayout; // 住院
    private RelativeLayout feedbackLayout; // 意见反馈
    private RelativeLayout settingLayout; // 设置
    private Button applyButton; // 申请进度按钮
    private Button caseButton;
    private Button transferButton; // 转诊按钮
    private Button hospitalButton; // 住院按钮
    private Button feedbackButton; // 意见反馈按钮
    private Button settingButton; // 设置按钮
    private RelativeLayout personalInfoLayout; // 个人资料布局
    private RelativeLayout shareLayout; // 邀请好友
    private Bitmap photoBitmap;
    /**
     * Avatar files are named "<phone>.jpg" in this directory. onResume reads that file and
     * savePhoto writes it.
     */
    private static String photoDir = AppUtils.getImageDir().getAbsolutePath();
    TextView transferBadge;
    TextView hospitalBadge;
    TextView applyBadge;

    /**
     * Unread counts, loaded from preferences in onCreateView. Each one is reset to 0 and written
     * back when its row is opened.
     */
    int onlineNum;
    int addNum;
    int transNum;
    int hospitalNum;

    @Override
    protected View createView(LayoutInflater inflater) {
        onlineNum = PreferenceUtils.getInt(context, "online_num", 0);
        addNum = PreferenceUtils.getInt(context, "add_num", 0);
        transNum = PreferenceUtils.getInt(context, "trans_num", 0);
        hospitalNum = PreferenceUtils.getInt(context, "hosi_num", 0);
        View view = inflater.inflate(R.layout.main_my, null);
        avatarImage = (CircularImage) view.findViewById(R.id.avatar_image);
        qrCodeView = (ImageView) view.findViewById(R.id.qr_code_image);
        nameText = (TextView) view.findViewById(R.id.name_text);
        provinceText = (TextView) view.findViewById(R.id.province_text);
        sexText = (TextView) view.findViewById(R.id.sex_text);
        ageText = (TextView) view.findViewById(R.id.age_text);
        applyLayout = (RelativeLayout) view.findViewById(R.id.apply_layout);
        caseLayout = (RelativeLayout) view.findViewById(R.id.case_layout);
        shareLayout = (RelativeLayout) view.findViewById(R.id.share_layout);
        transferLayout = (RelativeLayout) view.findViewById(R.id.transfer_layout);
        hospitalLayout = (RelativeLayout) view.findViewById(R.id.hospital_layout);
        feedbackLayout = (RelativeLayout) view.findViewById(R.id.feedback_layout);
        applyButton = (Button) view.findViewById(R.id.follow_button);
        caseButton = (Button) view.findViewById(R.id.case_button);
        transferButton = (Button) view.findViewById(R.id.transfer_button);
        hospitalButton = (Button) view.findViewById(R.id.hospital_button);
        feedbackButton = (Button) view.findViewById(R.id.feedback_button);
        settingLayout = (RelativeLayout) view.findViewById(R.id.setting_layout);
        settingButton = (Button) view.findViewById(R.id.setting_button);
        personalInfoLayout = (RelativeLayout) view.findViewById(R.id.personal_info_layout);
        transferBadge = (TextView) view.findViewById(R.id.badge_transfer);
        hospitalBadge = (TextView) view.findViewById(R.id.badge_hospital);
        applyBadge = (TextView) view.findViewById(R.id.badge_apply);

        // Badge 1 shows the sum of the two apply counters. For example, online 2 and add 3 show
        // "5". Badges stay hidden when their count is zero or less.
        if (onlineNum > 0 || addNum > 0) {
            showBadge(1, onlineNum + addNum);
        }

        if (transNum > 0) {
            showBadge(2, transNum);
        }

        if (hospitalNum > 0) {
            showBadge(3, hospitalNum);
        }

        qrCodeView.setOnClickListener(clickListener);
        avatarImage.setOnClickListener(clickListener);
        applyLayout.setOnClickListener(clickListener);
        applyButton.setOnClickListener(clickListener);
        caseLayout.setOnClickListener(clickListener);
        caseButton.setOnClickListener(clickListener);
        transferLayout.setOnClickListener(clickListener);
        transferButton.setOnClickListener(clickListener);
        hospitalLayout.setOnClickListener(clickListener);
        hospitalButton.setOnClickListener(clickListener);
        feedbackLayout.setOnClickListener(clickListener);
        feedbackButton.setOnClickListener(clickListener);
        settingLayout.setOnClickListener(clickListener);
        settingButton.setOnClickListener(clickListener);
        personalInfoLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        return view;
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    /**
     * Runs on every return to the tab, so edits made in other screens (profile, avatar) show up
     * without rebuilding the view.
     */
    @Override
    public void onResume() {
        super.onResume();
        String photoUrl = AppUtils.getString("photo");
        String name = AppUtils.getString("userName");
        String province = AppUtils.getString("provinceName");
        String sex = AppUtils.getString("sex");
        String age = AppUtils.getString("age");
        // Lookup order is in-memory cache by phone, then the saved local file, then the stored
        // photo URL, then the default drawable. Each step is tried only when the previous one gave
        // nothing.
        Bitmap cacheBitmap = (Bitmap) BaseApplication.getInstance().getCachedBitmap(PreferenceUtils.getString(context, "phone", ""));

        if (cacheBitmap != null) {
            avatarImage.setImageBitmap(cacheBitmap);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(photoDir + "/" + PreferenceUtils.getString(context, "phone", "") + ".jpg");
            if (bitmap == null) {
                // Re-reads "photo" here. After savePhoto this key may hold a local file path
                // rather than a remote URL.
                photoUrl = AppUtils.getString("photo");
                if (!TextUtils.isEmpty(photoUrl)) {
                    BitmapManager.getBitmapUtils(context).display(avatarImage, photoUrl);
                } else {
                    avatarImage.setImageResource(R.drawable.side_user_photo);
                }
            } else {
                avatarImage.setImageBitmap(bitmap);
            }
        }

        if (!TextUtils.isEmpty(name)) {
            nameText.setText(name);
        }

        if (!TextUtils.isEmpty(province)) {
            provinceText.setText(province);
        }

        // Only "0" maps to female. Any other non-empty value shows male. An empty value leaves the
        // text unchanged.
        if (!TextUtils.isEmpty(sex)) {
            if ("0".equals(sex)) {
                sexText.setText("女");
            } else {
                sexText.setText("男");
            }
        }

        if (!TextUtils.isEmpty(age)) {
            ageText.setText(age);
        }
    }

    /**
     * One listener for all rows and their buttons, switched on view id. The transfer and hospital
     * buttons open their screens but, unlike their rows, leave the badges and counters untouched.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        private Intent intent;

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.avatar_image:
                    // Camera is the negative button and gallery the positive one.
                    // dialogClickListener relies on this mapping.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("请选择");
                    builder.setNegativeButton("拍照", dialogClickListener);
                    builder.setPositiveButton("图库", dialogClickListener);
                    builder.create();
                    builder.show();
                    break;
                case R.id.qr_code_image:
                    String status = AppUtils.getString("status");
                    // The QR code screen opens only when "status" is "0". Any other status sends
                    // the user to complete the profile first.
                    if ("0".equals(status)) {
                        intent = new Intent(context, BarCodeActivity.class);
                        startActivity(intent);
                    } else {
                        AppUtils.showToast(context, "请完善个人资料");
                        intent = new Intent(context, ImprovePersonaInformationActivity.class);
                        startActivity(intent);
                    }

                    break;
                case R.id.personal_info_layout:
                    intent = new Intent(context, ImprovePersonaInformationActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting_layout:
                    intent = new Intent(context, SettingActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting_button:
                    intent = new Intent(context, SettingActivity.class);
                    startActivity(intent);
                    break;
                case R.id.apply_layout:
                case R.id.follow_button:
                    applyBadge.setVisibility(View.GONE);
                    ((HomeActivity) context).clearBadge(1);
                    onlineNum = 0;
                    addNum = 0;
                    // Counters are persisted so that the next onCreateView does not bring the
                    // badge back.
                    PreferenceUtils.putInt(context, "online_num", onlineNum);
                    PreferenceUtils.putInt(context, "add_num", addNum);
                    AppUtils.startActivity(getActivity(), MyApplyActivity.class);
                    break;
                case R.id.case_layout:
                    intent = new Intent(context, CaseListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.case_button:
                    intent = new Intent(context, CaseListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.transfer_layout:
                    transferBadge.setVisibility(View.GONE);
                    ((HomeActivity) context).clearBadge(2);
                    transNum = 0;
                    PreferenceUtils.putInt(context, "trans_num", transNum);
                    intent = new Intent(context, MyTransferActivity.class);
                    startActivity(intent);
                    break;
                case R.id.transfer_button:
                    intent = new Intent(context, MyTransferActivity.class);
                    startActivity(intent);
                    break;
                case R.id.hospital_layout:
                    hospitalBadge.setVisibility(View.GONE);
                    ((HomeActivity) context).clearBadge(3);
                    hospitalNum = 0;
                    PreferenceUtils.putInt(context, "hosi_num", hospitalNum);
                    intent = new Intent(context, MyHospitalizedActivity.class);
                    startActivity(intent);
                    break;
                case R.id.hospital_button:
                    intent = new Intent(context, MyHospitalizedActivity.class);
                    startActivity(intent);
                    break;
                case R.id.feedback_layout:
                    intent = new Intent(context, FeedbackActivity.class);
                    startActivity(intent);
                    break;
                case R.id.feedback_button:
                    intent = new Intent(context, FeedbackActivity.class);
                    startActivity(intent);
                    break;
                case R.id.share_layout:
                    shareApp();
                    break;
                default:
                    break;
            }
        }
    };

    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                // Request codes 0 (camera) and 1 (gallery) are matched in onActivityResult. Both
                // results then go to cropImage, which uses code 3.
                case DialogInterface.BUTTON_NEGATIVE:
                    // Checks free storage before starting the camera, because the capture needs
                    // space to be written.
                    if (!StorageUtils.hasEnoughSpace(getActivity())) {
                        AppUtils.showToast(getActivity(),
                                "SD卡存储卡或相机可用内存空间不足,请清理后重试");
                        break;
                    }
                    Intent intent = new Intent(getActivity(), CameraActivity.class);
                    startActivityForResult(intent, 0);
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    Intent getImageByalbum = new Intent(Intent.ACTION_PICK, null);
                    getImageByalbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(getImageByalbum, 1);
                    break;
            }
        }
    };

    /**
     * Builds the invite share through ShareSDK. The SDK is initialised on every call, right before
     * it is used.
     */
    final void shareApp() {
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(getString(R.string.share));
        oks.setTitleUrl("http://sharesdk.cn");
        oks.setText("“云医汇-提供肿瘤多科室专家团队（MDT）会诊服务。治疗方案更科学。你下载试试”");
        oks.setImageUrl("http://bucket.example/icon%2Ficon.png");
        oks.setUrl("http://www.healthapp.example/app/mdt/download.html");
        oks.setComment("我是测试评论文本");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://sharesdk.cn");
        // Content for WeChat can be changed per platform through this callback.
        oks.setShareContentCustomizeCallback(new WechatShareCustomizer(this));
        // 启动分享GUI
        oks.show(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is processed. Cancelled or other results do nothing, and the superclass
        // is not called for them.
        switch (resultCode) {
            case Activity.RESULT_OK:
                Uri uri;
                switch (requestCode) {
                    case 0: // 拍照
                        // The camera branch does not check for null data before reading the Uri.
                        uri = data.getData();
                        if (uri != null) {
                            cropImage(uri);
                        }
                        break;
                    case 1: // 相册
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            Uri fileUri = data.getData();
                            cropImage(fileUri);
                        }
                        break;
                    // The crop result arrives as a small bitmap in the "data" extra because
                    // cropImage asks for return-data.
                    case 3: // 处理裁剪后照片
                        if (data != null) {
                            Bundle extra = data.getExtras();
                            photoBitmap = extra.getParcelable("data");
                            if (photoBitmap != null) {
                                avatarImage.setImageBitmap(photoBitmap);
                                // Caching by phone lets onResume show the new avatar at once,
                                // before the file or upload finishes.
                                BaseApplication.getInstance().cacheBitmap(PreferenceUtils.getString(context, "phone", ""), photoBitmap);
                            }

                            // Saves the image to disk, then uploads it. The upload is skipped if
                            // saving failed, which returns null.
                            File file = savePhoto(photoBitmap);
                            if (file != null) {
                                uploadAvatar(file);
                            }
                        }
                        break;
                    default:
                        break;
                }
                super.onActivityResult(requestCode, resultCode, data);
                break;
            case Activity.RESULT_CANCELED:
            default:
                break;
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to "<photoDir>/<phone>.jpg". The "photo"
     * preference points at this path even when the write then fails. An IOException makes the
     * method return null.
     */
    public File savePhoto(Bitmap bitmap) {
        File file = new File(photoDir + "/" + PreferenceUtils.getString(context, "phone", "") + ".jpg");
        AppUtils.putValue("photo", file.getAbsolutePath());
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }

        return file;
    }

    /**
     * Reads the file into memory in 1 MB chunks, but the bytes are not used. A read error is
     * ignored, and the upload thread always starts.
     */
    private void uploadAvatar(File file) {

        FileInputStream is;
        ByteArrayOutputStream baos = null;
        try {
            is = new FileInputStream(file);
            byte[] b = new byte[1024 * 1024];
            int len = 0;
            baos = new ByteArrayOutputStream();
            while ((len = is.read(b)) != -1) {
                baos.write(b, 0, len);
                baos.flush();
            }

        } catch (Exception e) {
            // 读取失败时忽略，照常上传
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        new FileUploadThread(this, file).start();
    }

    /**
     * 提交头像地址
     */
    void requestPhotoUrl(String url) {
        String sign = AppUtils.getString("accessToken");
        String openId = AppUtils.getString("openId");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("accessToken", sign);
        params.addQueryStringParameter("openId", openId);
        params.addBodyParameter("url", url);
        HttpManager.requestData(HttpRequest.HttpMethod.POST, ApiUrls.updatePhotoUrl, params, PictureReqBean.class, new UploadResultListener(this));
    }

    /**
     * Asks the system crop activity for a 1:1 square of 150x150 returned inline. Result code 3 is
     * handled in onActivityResult.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * type 1 is apply, 2 is transfer and 3 is hospital. Other values do nothing. The number is
     * shown as it is, with no upper cap.
     */
    public void showBadge(int type, int num) {
        if (1 == type) {
            applyBadge.setVisibility(View.VISIBLE);
            applyBadge.setText("" + num);
        } else if (2 == type) {
            transferBadge.setVisibility(View.VISIBLE);
            transferBadge.setText("" + num);
        } else if (3 == type) {
            hospitalBadge.setVisibility(View.VISIBLE);
            hospitalBadge.setText("" + num);
        }
    }
}
