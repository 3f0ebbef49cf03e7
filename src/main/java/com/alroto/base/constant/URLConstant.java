/*
 * Holds the server addresses and endpoint paths used by network requests, all as compile-time
 * string constants. The three full addresses name separate hosts: one for the general API, one for
 * file uploads and one for image uploads. Every other field is a bare path with no scheme or host,
 * so code that builds a request must join it to one of those bases. Paths are grouped by server
 * area: account, teacher, course, order, payment, home page and special subjects.
 */
package com.alroto.base.constant;

/**
 * Because every field is a static final string, the compiler copies each value into the classes
 * that use it, so a changed path only takes effect once those callers are recompiled too.
 * AUDITING_URL and CERTIFICATION_URL hold the same path, so either name reaches one endpoint. The
 * special-subject paths lack the api prefix that most of the other paths carry. The class has no
 * behavior and only the implicit constructor.
 */
public class URLConstant {
    //接口基础地址
    public static final String BASE_URL = "http://api.appserver.example/";
    //文件上传
    public static final String BAT_BASE_URL = "http://api.fileserver.example/";
    //图片上传
    public static final String UPLOAD_IMAGE = "http://upload.fileserver.example/";
    //注册
    public static final String REGISTER_URL = "api/account/register";
    //登录界面
    public static final String LOGIN_URL = "api/account/login";
    //退出登录
    public static final String LOGOUT_URL = "api/account/signout";
    //找回密码
    public static final String MODIFY_PASSWORD_URL = "api/account/resetpassword";
    //修改帐户的基本信息
    public static final String UPDATE_ACCOUNT_INFO = "api/account/updateaccountinfo";
    //获取帐户的基本信息
    public static final String GET_ACCOUNT_INFO = "api/account/info";
    //提交反馈
    public static final String FEED_BACK_URL = "api/account/feedback";
    //验证码发送
    public static final String SEND_CODE_MSG_URL = "api/account/postcodemsg";
    //获取token
    public static final String UPLOAD_GET_TOKEN = "bigfile/";

    //我的收藏列表
    public static final String MY_COLLECT = "api/account/GetMyCollectList";

    //添加课程收藏
    public static final String ADD_COLLECT = "api/account/CourseCollectLink";

    //取消收藏
    public static final String CANCEL_COLLECT = "api/account/CourseCanelCollectLink";

    //取消点赞
    public static final String CANCEL_DIAN_ZAN = "api/account/CanelSetStar";

    //添加课程评论
    public static final String ADD_COURSE_REPLY = "api/account/AddCourseReply";

    //课程评论
    public static final String GET_REPLY_LIST = "api/account/GetCourseReplyList";

    //专家申请相关
    //获取相关的枚举数据
    public static final String GETENUMS_URL = "api/Teacher/GetEnums";
    //认证申请
    public static final String CERTIFICATION_URL = "api/Teacher/Apply";
    //课程列表
    public static final String COURSE_LIST_URL = "api/Course/GetTeacherCourselst";
    //课程详情
    public static final String COURSE_DETAIL_URL = "api/Course/TeacherCourseDetail";
    //老师信息
    public static final String GET_TEACHER_DATA_URL = "api/Teacher/Profile";
    //已认证的老师修改相关信息
    public static final String MODIFY_TEACHER_DATA_URL = "api/Teacher/UpdateInfo";
    //获取课程子类型
    public static final String GET_CHILD_COURSE_TYPE = "api/Teacher/GetChildCourseType";
    //获取用户课程列表
    public static final String MY_STUDY_LIST = "api/Course/GetStudentCourselst";
    //课程相关的任务
    public static final String COURSEJOB = "/api/Course/CourseJob";
    //认证
    public static final String AUDITING_URL = "api/Teacher/Apply";
    //删除课程
    public static final String DEL_COURSE_URL = "api/Course/DelCourse";
    //编辑课程
    public static final String EDIT_COURSE_URL = "api/Course/EditCourse";
    //提交审核(撤消认证）
    public static final String CANCEL_AUDIT_URL = "api/Course/CommitCourse";

    //课程主题搜索
    public static final String COURSE_TITLE_SEARCH_URL = "api/Course/AutoComplete";
    //课程主题所有
    public static final String COURSE_TITLE_SEARCH_ALL_URL = "api/Course/AutoCompleteCourseTitle";
    //课程搜索
    public static final String COURSE_SEARCH_URL = "api/Course/Search";
    //课程搜索所有
    public static final String COURSE_SEARCH_ALL_URL = "api/Course/SearchForFrontEnd";

    //提交订单
    public static final String SUBMIT_ORDER = "api/order/submit";

    //提交专题订单
    public static final String SUBMIT_SPECIAL_ORDER = "api/order/SubmitForSubject";

    //查询订单列表
    public static final String QUERY_ORDER = "api/order/QueryForApp";

    //关闭订单
    public static final String CLOSE_ORDER = "api/order/close";

    //删除订单
    public static final String DELETE_ORDER = "api/order/Deleted";

    //获取子分类
    public static final String GET_CATEGORY_CHILD_COURSE = "api/Course/GetList";
    //获取课程详情
    public static final String GET_COURSE_DETAIL = "api/Course/GetDetail";
    //支付宝下单
    public static final String ALI_PAY = "api/Pay/AliPay";
    //微信下单
    public static final String WX_PAY = "api/Pay/WxPay";
    //查询支付订单
    public static final String QUERY_PAYORDER = "/api/Pay/QueryPayOrder";
    //获取xml版本，下载apk
    public static final String UPDATE_APK_URL = "api/GetAppVersion";

    //获取首页广告数据
    public static final String GET_HOME_AD_LIST = "api/admin/GetFlexSliderListForFrontEnd";
    //获取首页课程列表
    public static final String GET_HOME_COURSE_LIST = "api/admin/GetPickedCourseForApp";
    //专题列表
    public static final String SPECIAL_COURSE_LIST = "specialsubject/getlist";
    //专题封面
    public static final String SPECIAL_POSTER = "specialsubject/getposter";
    //专题详情
    public static final String SPECIAL_DETAIL = "specialsubject/GetDetails";
    //获取首页专题课程列表
    public static final String GET_HOME_SPECIAL_COURSE_LIST = "specialsubject/GetIndexList";
    //获取专题课程列表
    public static final String SPECIAL_SUBJECT_COURSE_LIST = "specialsubject/GetSpecialSubjectCourseList";

    //免费专题
    public static final String FREE_SPECIAL_LIST = "specialsubject/GetFreeReadCourseList";
}
