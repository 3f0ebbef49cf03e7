/*
 * Carries the WeChat Pay order parameters in Data. Field names must stay exactly as the keys of
 * the answer, mixing camel case and underscores, because Gson binds by field name unless a
 * SerializedName says otherwise. All the parameters have getters only. Data itself is null when
 * the answer has no Data key.
 */
package com.alroto.maintenanceengineer.bean;

import com.alroto.base.baseInterface.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * @desc 微信支付下单参数
 */

public class WXPayResult extends BaseBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * The fields that go into the WeChat PayReq, all strings.
     */
    public static class DataBean {
        private String appid;
        private String partnerId;
        private String prepay_id;
        private String nonce_str;
        private String timeStamp;
        private String sign;
        /**
         * "package" is a Java keyword, so the JSON key is mapped onto packageX.
         */
        @SerializedName("package")
        private String packageX;

        public String getAppid() {
            return appid;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }

        public String getPackageX() {
            return packageX;
        }

    }
}
