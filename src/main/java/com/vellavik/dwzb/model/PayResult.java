/*
 * Parses the raw pay result string into its status and result values by splitting it on
 * semicolons; the memo part is read past and not kept.
 */
package com.vellavik.dwzb.model;

import android.text.TextUtils;

/**
 * Alipay's pay result string, "resultStatus={9000};memo={...};result={...}", split into its parts.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // An empty or null string leaves both fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // The resultStatus test must stay first, because "resultStatus" also starts with "result"
        // and would otherwise be taken as the result part.
        for (String param : rawResult.split(";")) {
            if (param.startsWith("resultStatus")) {
                resultStatus = getValue(param, "resultStatus");
            } else if (param.startsWith("result")) {
                result = getValue(param, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text after "key={" up to the last "}", e.g. "resultStatus={9000}" gives
        // "9000".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
