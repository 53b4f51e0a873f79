package cn.telveno.patient.api;

public class ApiUrls {
	/**
	 * Every URL below is built from this value once, when the class is initialized, so reassigning
	 * baseUrl later only affects code that reads baseUrl directly, such as the about-us page. The
	 * system property api.baseUrl, when set, points the app at another server.
	 */
	public static String baseUrl = System.getProperty("api.baseUrl", "https://api.clinic-app.example:8085/app_api/");
	/**
	 * 获取版本号
	 */
	public static final String versionUrl = baseUrl + "version";

	/**
	 * 用户登陆
	 */
	public static final String loginUrl = baseUrl + "patient/login";

	/**
	 * Endpoint for the patient's openId, which the list and detail screens send with every request
	 * alongside the access token.
	 */
	public static final String openIdUrl=baseUrl + "patient/openId";
	/**
	 * 重置密码
	 */
	public static final String resetPwdUrl = baseUrl + "comm/resetPwd";
	/**
	 * 自动登录
	 */
	public static final String autoLoginUrl = baseUrl + "comm/autoLogin";

	/**
	 * 注册
	 */
	public static final String registerUrl = baseUrl + "patient/register";

	/**
	 * 发送验证码
	 */
	public static final String sendCodeUrl = baseUrl + "auth/sendCode";

	// 提交意见反馈接口
	public static final String feedbackAddUrl = baseUrl + "feedback/add";

	/**
	 * Medical record endpoint; callers append "/" plus a record id to fetch one record.
	 */
	public static final String medicalUrl = baseUrl + "medical";

	// 获取病例列表接口
	public static final String medicalListUrl = baseUrl + "medical/list";

	// 查看病例
	 public static final String caseGetUrl = baseUrl + "case/get";

	// 图片上传接口
	public static final String uploadImageUrl = baseUrl + "upload/uploadimg";

	// 图片新增接口
	public static final String mimageAddUrl = baseUrl + "mimage/add";
	// 修改患者头像接口
	public static final String updatePhotoUrl = baseUrl + "comm/updatephoto";
	// 病例图片删除
	public static final String mimageDelUrl = baseUrl + "mimage/del";

	// 创建病例接口
	public static final String medicalAddUrl = baseUrl + "medical/add";
	// 更新病例接口
	public static final String medicalUpdateUrl = baseUrl + "medical/update";
	// 删除病例接口
	public static final String medicalDelUrl = baseUrl + "medical/del";

	// 创建好友分组接口
	public static final String fgroupAddUrl = baseUrl + "fgroup/add";

	// 查看好友分组接口
	public static final String fgroupListUrl = baseUrl + "fgroup/list";

	// 修改好友分组接口
	public static final String fgroupUpdateUrl = baseUrl + "fgroup/update";

	// 删除好友分组接口
	public static final String fgroupDelUrl = baseUrl + "fgroup/del";

	// 添加加好友申请接口
	public static final String applyFriendAddUrl = baseUrl + "apply/friend/add";
	
	/**
	 * Patient endpoint with no trailing path, so callers supply the rest of the path.
	 */
	public static final String patientUrl = baseUrl + "patient";
	//我的医生接口
	public static final String doctorUrl = baseUrl + "doctor";
	
	
	/**
	 * Unlike most entries this field is not final, so it can be reassigned at runtime.
	 */
	public static String mimageGetUrl=baseUrl+"mimage/geturl";
	//修改密码
	public static final String updatePwdUrl=baseUrl+"comm/updatepwd";
	//查看患者信息接口
	public static final String patientPerInfoUrl=baseUrl+"patient/perInfo";
	//退出登录
	public static final String logoutUrl=baseUrl+"comm/logout";
	//baseUrl
	public static final String baseUrlString="" + baseUrl;
	/**
	 * Not final, so it can be reassigned at runtime like baseUrl.
	 */
	public static String elsAddUrl=baseUrl+"els/add";
	
	//咨询医生
	public static final String askDoctorUrl=baseUrl +"doctor/askDoctor";
	//省份信息
	public static final String provinceUrl=baseUrl+"data/province";
	//医生查询
	public static final String doctorSearchUrl=baseUrl+"doctor/search/";
	//患友查询
	public static final String patientSearchUrl=baseUrl+"patient/search/";
	//入院列表
	public static final String admissionPatientUrl=baseUrl+"admission/patient";
	//入院申请
	public static final String ENTER_HOSPITAL_APPLY_URL=baseUrl+"admission/add";
	//入院详情  id
	public static final String hosiDetailUrl=baseUrl+"admission/get/";
	//修改入院时间  id
	public static final String admissionDateUrl=baseUrl+"admission/date/";
	//地区(省,/省id 下的地区)
	public static final String REGION_CODE_URL=baseUrl+"data/region";
	//医院列表  /省id/地区id
	public static final String hospitalListUrl=baseUrl+"data/hospital";
	//科室列表  /省id/地区id/医院id
	public static final String DEPARTMENT_URL=baseUrl+"data/department";
	//门诊列表
	public static final String visitsPatientUrl=baseUrl+"visits/patient";
	//审核列表
	public static final String applyFriendListUrl=baseUrl+"apply/friend/list";
	//审核接口
	public static final String applyFriendRejectUrl=baseUrl+"apply/friend/reject";
	//审核同意接口   id
	public static final String applyFriendAcceptUrl=baseUrl + "apply/friend/accept";
	/**
	 * Ends with a slash so that an id can be appended directly.
	 */
	public static final String addrCancelUrl=baseUrl + "addr/cancel/";
	//添加好友
	public static final String friendApplyAddUrl=baseUrl+"apply/friend/add";
	//我的朋友列表
	public static final String myFriendListUrl=baseUrl+"my/friend/list";
	//添加通讯录
	public static final String addrAddUrl=baseUrl+"addr/add";
	//在线朋友列表
	public static final String applyFriendOnlineListUrl=baseUrl +"apply/friend/onlinelist";
	//审核状态
	public static final String applyFriendStatusUrl=baseUrl +"apply/friend/getstatus";
	//通讯录列表 addr/list
	public static final String addrListUrl=baseUrl+"addr/list";
	//分组移动
	public static final String myFriendMoveUrl=baseUrl+"my/friend/move";

	/**
	 * Referral list for the patient side, under the "p" path segment.
	 */
	public static final String referralPatientListUrl=baseUrl + "referral/p/list";
	public static final String commGetUserUrl=baseUrl + "comm/getuser";
	//设备推送绑定接口
	public static final String pushAddUrl=baseUrl + "push/add";

	//	获取科室列表doctor/getdepartment
	public static final String doctorDepartmentUrl=baseUrl + "doctor/getdepartment";
	//银联支付
	public static final String payUnionpayUrl=baseUrl +"pay/unionpay";

	//会诊

	//会诊创建gclub/create
	public static final String gclubCreateUrl=baseUrl +"gclub/create";
	//会诊列表gclub/list

	public static final String gclubListUrl=baseUrl +"gclub/list";
	//会诊成员gclub/members
	public static final String gclubMembersUrl=baseUrl +"gclub/members";
	//会诊详情gclub/get
	public static final String gclubGetUrl=baseUrl +"gclub/get";
	//会诊修改gclub/update
	public static final String gclubUpdateUrl=baseUrl +"gclub/update";
	//会诊邀请成员gclub/join
	public static final String gclubJoinUrl=baseUrl +"gclub/join";
	/**
	 * Removes a member from a consultation group; it pairs with gclubJoinUrl.
	 */
	public static final String gclubRemoveUrl=baseUrl +"gclub/remove";
	//回调
	public static final String callbackUrl=baseUrl +"callback";

	//新闻列表
	public static final String newsListUrl=baseUrl +"news/list";
	//我的新闻收藏列表
	public static final String collectNewsList=baseUrl +"my/news/list";
	//收藏新闻  id
	public static final String COLLECT_NEWS=baseUrl +"news/collect/";
	//取消收藏新闻  id
	public static final String CANCEL_COLLECT_NEWS=baseUrl +"news/cancel/";

	//MDT专家团队列表
	public static final String expertListUrl=baseUrl +"mdt/team/list";
	//MDT专家团队详情  /id
	public static final String MDT_TEAM_DETAIL=baseUrl +"mdt/team/get";
	//MDT团队全部评论  /id
	public static final String MDT_COMMENT_LIST=baseUrl +"mdt/comment/list";
	//提供病例材料，申请MDT会诊  /团队id
	public static final String caseSubmitUrl=baseUrl +"mdt/apply/add";
	//我的MDT会诊申请
	public static final String applyListUrl=baseUrl +"mdt/apply/list";
	//MDT会诊订单进度  /订单id
	public static final String mdtOrderStatusUrl=baseUrl +"mdt/order/status";
	//评价MDT会诊  /订单id
	public static final String MDT_EVALUATE=baseUrl +"mdt/order/evaluate";
}
