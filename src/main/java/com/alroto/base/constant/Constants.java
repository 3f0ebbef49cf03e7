/*
 * Holds app-wide constants: result codes, key names, client platform and version strings, and
 * encoding. It also keeps static, mutable session fields (token, account, password, profile,
 * nickname, audit state and debug flag) that every caller reads and writes as one shared copy for
 * the whole process.
 */
package com.alroto.base.constant;

/**
 * Constant
 */
public class Constants {

    /**
     * 成功
     */
    public static final int SUCCESS_CODE = 0;

    /**
     * 失败
     */
    public static final int FAIL_CODE = -1;
    /**
     * ACCOUNTID
     */
    public static final String ACCOUNTID_KEY = "account_id";

    /**
     * PASSWORD
     */
    public static final String PASSWORD_KEY = "password_id";

    /**
     * plat
     */
    public static final String plat = "mobile_android_v";

    /**
     * VERTION
     */
    public static final String VERTION = "3.2";

    /***
     * 微信appid
     */
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    public static final String DEFAULT_ENCODING = "utf-8";


    /**
     * mToken starts as an empty, non-null string, while accountId and pwd have no initializer and
     * stay null until something assigns them.
     */
    public static  String mToken = "";
    //帐号ID
    public static String accountId;
    //密码
    public static String pwd;


    public static final String LOCAL_FILE_PREFIX = "file://";

    /**
     * * 帐户类别 0. 普通用户 1. 网络悬赏用户 2.认证专家 3.频道主 4 认证机构
     */
    public static String accountType = "";

    public static boolean hasProfile = false;//是否填写了实名信息
    public static String nickName = "";//用户名
    /**
     * These defaults mean no real-name profile, an empty nickname and state 0, unverified.
     */
    public static int auditState = 0;//0 未认证 1.已认证 2 审核中

    /**
     * 是否是debug模式.
     */
    public static boolean DEBUG = true;
}
