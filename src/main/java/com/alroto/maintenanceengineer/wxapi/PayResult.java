/*
 * Pulls the resultStatus and result values out of a raw payment result string with a single regex,
 * ignoring every other key.
 */
package com.alroto.maintenanceengineer.wxapi;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果
 * Parses the string PayTask.pay returns: "resultStatus={9000};memo={...};result={...}".
 * A value ends at the "}" that is followed by the next "key={" or by the end of the string, so
 * braces and ";" inside a value are kept.
 */
public class PayResult {

    /**
     * The lazy value grows until a "}" passes the lookahead. For example, "a={x}y};b={z}" gives a
     * the value "x}y", because the first "}" is followed by "y".
     */
    private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // Null or empty input leaves both fields null, and so does input with no matching key.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        Matcher matcher = FIELD.matcher(rawResult);
        // If a key appears more than once, the last match wins.
        while (matcher.find()) {
            String key = matcher.group(1);
            String value = matcher.group(2);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    /**
     * 支付状态码，如 "9000" 成功、"8000" 处理中、"6001" 用户取消
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
