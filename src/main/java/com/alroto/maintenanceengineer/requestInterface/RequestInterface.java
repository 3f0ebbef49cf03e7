/*
 * Declares the app's HTTP endpoints for Retrofit, one request per method. The proxy from
 * Api.request() returns a Call that sends nothing until it is executed or enqueued. Paths without
 * a leading slash are appended to the client's base URL. "/", "/api/Course/CourseJob" and
 * "/api/Pay/QueryPayOrder" instead start at the host root and drop any path in that base. The
 * bigfile/ methods share a {token} path segment, and uploadFile adds a block index so one file
 * goes up as numbered pieces. uploadImage and uploadFile put quotes inside the part name so the
 * part's Content-Disposition header also carries filename image.png.
 */
package com.alroto.maintenanceengineer.requestInterface;

import com.google.gson.JsonArray;
import com.alroto.base.baseInterface.BaseBean;
import com.alroto.maintenanceengineer.bean.AliPayResult;
import com.alroto.maintenanceengineer.bean.CollectListBean;
import com.alroto.maintenanceengineer.bean.CourseDetailBean;
import com.alroto.maintenanceengineer.bean.CourseListBean;
import com.alroto.maintenanceengineer.bean.CourseTitleBean;
import com.alroto.maintenanceengineer.bean.EumsBean;
import com.alroto.maintenanceengineer.bean.FreeSpecialListBean;
import com.alroto.maintenanceengineer.bean.HomeAdListBean;
import com.alroto.maintenanceengineer.bean.HomeCourseBean;
import com.alroto.maintenanceengineer.bean.LoginRtnBean;
import com.alroto.maintenanceengineer.bean.OrderBean;
import com.alroto.maintenanceengineer.bean.QueryPayOrderBean;
import com.alroto.maintenanceengineer.bean.Reply;
import com.alroto.maintenanceengineer.bean.SpecialCourseListBean;
import com.alroto.maintenanceengineer.bean.SpecialDetailBean;
import com.alroto.maintenanceengineer.bean.SpecialPosterBean;
import com.alroto.maintenanceengineer.bean.StudyListBean;
import com.alroto.maintenanceengineer.bean.TeachInfoBean;
import com.alroto.maintenanceengineer.bean.UserBean;
import com.alroto.maintenanceengineer.bean.WXPayResult;
import com.alroto.maintenanceengineer.service.TokenBean;
import com.alroto.maintenanceengineer.service.UploadGetParamBean;
import com.alroto.maintenanceengineer.update.UpdateBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RequestInterface {
    //登录
    @FormUrlEncoded
    @POST("api/account/login")
    Call<LoginRtnBean> loginRequest(@Field("Mobile") String mobile, @Field("Password") String password);

    //注册
    @FormUrlEncoded
    @POST("api/account/register")
    Call<LoginRtnBean> registerRequest(@Field("Phone") String phone, @Field("Password") String password, @Field("Code") String code);

    //上传文件
    @Multipart
    @POST("/")
    Call<JsonArray> uploadImage(@Part("fileName") String param, @Part("file\"; filename=\"image.png\"") RequestBody file);

    //批量上传图片
    @Multipart
    @POST("/")
    Call<JsonArray> uploadImages(@Part("data") String param, @PartMap Map<String, RequestBody> map);

    //大文件上传-获取token
    @GET("bigfile/")
    Call<TokenBean> getUploadToken(@Query("filesize") long filesize);

    //大文件上传-上传地址及其他信息（获取子文件上传地址）
    @GET("bigfile/{token}")
    Call<UploadGetParamBean> getUploadParam(@Path("token") String token);

    //大文件上传-上传文件块
    @Multipart
    @POST("bigfile//{token}/{blockIndex}")
    Call<UploadGetParamBean> uploadFile(@Path("token") String token,
                                        @Path("blockIndex") int blockIndex,
                                        @Part("file\"; filename=\"image.png\"") RequestBody file);

    //大文件上传-获取分块主文件上传地址
    @GET("bigfile/{token}")
    Call<UploadGetParamBean> getUploadUrl(@Path("token") String token, @Query("filename") String filename);

    //发送短信验证码
    @GET("api/account/postcodemsg")
    Call<BaseBean> sendCodeMsg(@Query("mobile") String mobile, @Query("valid") String valid);

    //获取老师信息
    @GET("api/Teacher/Profile")
    Call<TeachInfoBean> getTeacherInfo(@Query("accountId") String accountId);

    //修改老师信息
    @FormUrlEncoded
    @POST("api/Teacher/UpdateInfo")
    Call<BaseBean> modifyTeacherinfo(@FieldMap Map<String, String> form);

    //获取课程列表
    @GET("api/Course/GetTeacherCourselst")
    Call<CourseListBean> courseListRequest(@Query("auditing") int auditing, @Query("pageIndex") int pageIndex,
                                           @Query("pageSize") int pageSize, @Query("courseType") String courseType,
                                           @Query("courseTypeClass") String courseTypeClass);
    /**
     * Sends paging as form fields in the POST body rather than as query parameters. The keys go
     * out exactly as spelled, so Pageindex and PageSize differ from the pageIndex/pageSize keys
     * used by the GET list calls. A call with Pageindex 1 and PageSize 10 posts the body
     * Pageindex=1&PageSize=10.
     */
    @FormUrlEncoded
    @POST("specialsubject/getlist")
    Call<SpecialCourseListBean> getSpecialList(@Field("Pageindex") int Pageindex, @Field("PageSize") int PageSize);

    //修改老师认证信息
    @FormUrlEncoded
    @POST("api/Teacher/Apply")
    Call<BaseBean> certificationRequest(@FieldMap Map<String, String> form);

    //老师讲课请求
    @GET("api/Course/CommitCourse")   //提交审核
    Call<BaseBean> cancelAuditRequest(@Query("ID") String ID, @Query("state") int state);

    //老师讲课模块-搜索
    @GET("api/Course/Search")
    Call<CourseListBean> courseSearch(@Query("keyword") String keyword, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    //老师讲课模块-自动补全
    @GET("api/Course/AutoComplete")
    Call<CourseTitleBean> courseTitleSearch(@Query("keyword") String keyword);

    //老师讲课模块-删除课程
    @GET("api/Course/DelCourse")
    Call<BaseBean> delCourseRequest(@Query("ID") String ID);

    //讲课模块-修改课程
    @FormUrlEncoded
    @POST("api/Course/EditCourse")
    Call<BaseBean> editCourse(@FieldMap Map<String, String> form);

    //讲课模块-获取子模块
    @GET("api/Teacher/GetChildCourseType")
    Call<EumsBean> getChildCourseType(@Query("type") String type);

    //讲课模块-获取课程详情
    @GET("api/Course/TeacherCourseDetail")
    Call<CourseDetailBean> courseDetail(@Query("ID") String ID);

    /**
     * The leading slash makes this path resolve from the host root, not relative to the base URL's
     * path. All three values travel as query parameters, and the two ints are always present. For
     * example, ID "abc" with status 2 and progress 50 becomes
     * ?ID=abc&courseStatus=2&studyProgress=50.
     */
    @GET("/api/Course/CourseJob")
    Call<BaseBean> courseJob(@Query("ID")String ID, @Query("courseStatus")int courseStatus, @Query("studyProgress")int studyProgress);

    //获取枚举
    @GET("api/Teacher/GetEnums")
    Call<EumsBean> getEums(@Query("category") String category);

    //获取版本
    @GET("api/GetAppVersion")
    Call<UpdateBean> checkUpdate(@Query("accountType") String accountType, @Query("equipment") String equipment, @Query("versionId") String versionId);

    //意见反馈
    @FormUrlEncoded
    @POST("api/account/feedback")
    Call<BaseBean> feedBack(@FieldMap Map<String, String> form);

    //预览，搜索
    @GET("api/Course/SearchForFrontEnd")
    Call<CourseListBean> courseSearchAll(@Query("keyword") String keyword, @Query("pageIndex") int pageIndex,
                                      @Query("pageSize") int pageSize, @Query("category") String category , @Query("categoryType") String categoryCode);

    //预览，自动补全
    @GET("api/Course/AutoCompleteCourseTitle")
    Call<CourseTitleBean> courseTitleSearchAll(@Query("keyword") String keyword);

    //获取收藏列表
    @GET("api/account/GetMyCollectList")
    Call<CollectListBean> getCollectList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    //获取首页课程列表
    @GET("api/admin/GetPickedCourseForApp")
    Call<HomeCourseBean> getHomeCourse(@Query("getnum") String getnum);

    //获取首页广告列表
    @GET("api/admin/GetFlexSliderListForFrontEnd")
    Call<HomeAdListBean> getHomeAdList();

    //获取首页专项课程
    @GET("specialsubject/GetIndexList")
    Call<SpecialCourseListBean> getHomeSpecialCourseList(@Query("getnum")String getnum);

    //子目录课程
    @GET("api/Course/GetList")
    Call<CourseListBean> getCategoryChildCourse(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize,
                                                @Query("category") String category, @Query("categoryType") String categoryType,
                                                @Query("orderType") String orderType);
    //创建订单
    @POST("api/order/submit")
    Call<BaseBean> submitOrder(@Body RequestBody body);

    //创建专项订单
    @POST("api/order/SubmitForSubject")
    Call<BaseBean> submitSpecialOrder(@Body RequestBody body);

    //订单列表
    @FormUrlEncoded
    @POST("api/order/QueryForApp")
    Call<OrderBean> getOrderList(@Field("OrderType") String OrderType, @Field("OrderNo") String OrderNo,
                                 @Field("CourseName") String CourseName, @Field("OrderState") String OrderState,
                                 @Field("CreateTimeStart") String CreateTimeStart, @Field("CreateTimeEnd") String CreateTimeEnd,
                                 @Field("pageIndex") int pageIndex, @Field("pageSize") int pageSize);

    //取消支付
    @GET("api/order/close")
    Call<BaseBean> closeOrder(@Query("id") String id);

    //删除订单
    @FormUrlEncoded
    @POST("api/order/Deleted")
    Call<BaseBean> deletedOrder(@Field("id") String orderId);

    //支付宝支付
    @GET("api/Pay/AliPay")
    Call<AliPayResult> aliPay(@Query("orderNo") String orderNo, @Query("payFee") String payFee);

    //微信支付
    @GET("api/Pay/WxPay")
    Call<WXPayResult> wxPay(@Query("orderNo") String orderNo, @Query("payFee") String payFee);

    //查询支付结果
    @GET("/api/Pay/QueryPayOrder")
    Call<QueryPayOrderBean> queryPayOrder(@Query("orderNo") String orderNo);

    //修改个人信息
    @FormUrlEncoded
    @POST("api/account/updateaccountinfo")
    Call<BaseBean> modifyPersoninfo(@FieldMap Map<String, String> form);

    /**
     * Takes no arguments, so the request carries only the path plus whatever the client built in
     * Api.request() adds to every call. The response is parsed into UserBean rather than the
     * BaseBean used by most write calls.
     */
    @GET("api/account/info")
    Call<UserBean> getAccountInfo();

    //特色专项
    @GET("specialsubject/getposter")
    Call<SpecialPosterBean> getSpecialPoster();

    //获取免费和专项课程列表
    @GET("specialsubject/GetFreeReadCourseList")
    Call<FreeSpecialListBean> getFreeSpecialList(@Query("id") String id, @Query("getnum") int getnum);

    //获取专项课程详情
    @GET("specialsubject/GetDetails")
    Call<SpecialDetailBean> getSpecialDetail(@Query("id") String id);

    //获取专项课程列表
    @GET("specialsubject/GetSpecialSubjectCourseList")
    Call<FreeSpecialListBean> getSpecialSubjectCourseList(@Query("sid") String sid, @Query("pageindex") int pageindex, @Query("pagesize") int pagesize);

    //获取课程详情
    @GET("api/Course/GetDetail")
    Call<CourseDetailBean> getCourseDetail(@Query("id") String id);

    /**
     * Pages through the study list with two query ints that are always sent. The response type is
     * StudyListBean rather than the CourseListBean returned by the other course list calls.
     */
    @GET("api/Course/GetStudentCourselst")
    Call<StudyListBean> getStudyList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * Posts the relation type, relation id and account id as form fields. cancelCollect takes the
     * same three fields in the same order, so one set of values can drive both adding and removing
     * a collect entry.
     */
    @FormUrlEncoded
    @POST("api/account/CourseCollectLink")
    Call<BaseBean> addCollect(@Field("RelationType") String RelationType, @Field("RelationId") String RelationId, @Field("AccountId") String AccountId);
    /**
     * Mirrors addCollect against a different path. The path segment CourseCanelCollectLink is sent
     * exactly as written, so renaming it would change the endpoint that is called.
     */
    @FormUrlEncoded
    @POST("api/account/CourseCanelCollectLink")
    Call<BaseBean> cancelCollect(@Field("RelationType") String RelationType, @Field("RelationId") String RelationId, @Field("AccountId") String AccountId);

    /**
     * Fetches one page of replies for a single course. If courseId is null, Retrofit drops that
     * query parameter and the request goes out with only the paging values.
     */
    @GET("api/account/GetCourseReplyList")
    Call<Reply> getReplyList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("courseId") String courseId);

    /**
     * A parameterless GET that returns the shared BaseBean shape, so callers read its result the
     * same way as other write-style calls.
     */
    @GET("api/account/signout")
    Call<BaseBean> logout();

    /**
     * Posts the five reply fields as a form. Any of the String arguments left null is omitted from
     * the body rather than sent empty, so a reply without ParentId or ParentLevelId simply lacks
     * those keys.
     */
    @FormUrlEncoded
    @POST("api/account/AddCourseReply")
    Call<BaseBean> addReply(@Field("ParentId") String ParentId, @Field("ParentLevelId") String ParentLevelId,
                            @Field("CourseId") String CourseId, @Field("Body") String Body,
                            @Field("AuthorId") String AuthorId);

    /**
     * Takes the same RelationType, RelationId and AccountId fields as the collect calls but posts
     * them to CanelSetStar. The path is sent exactly as spelled.
     */
    @FormUrlEncoded
    @POST("api/account/CanelSetStar")
    Call<BaseBean> cancelDianZan(@Field("RelationType") String RelationType,
                                  @Field("RelationId") String RelationId, @Field("AccountId") String AccountId);

    /**
     * Uses lowercase mobile and password keys and a Verifycode key, while loginRequest posts
     * Mobile and Password. Form keys go out exactly as written, so each method keeps its own
     * spelling.
     */
    @FormUrlEncoded
    @POST("api/account/resetpassword")
    Call<BaseBean> modifyPwdRequest(@Field("mobile") String mobile,
                                 @Field("password") String password, @Field("Verifycode") String Verifycode);
}
