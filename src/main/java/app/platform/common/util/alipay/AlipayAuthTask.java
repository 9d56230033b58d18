/*
 * Parses the map an Alipay authorization returns. The status and memo are kept as given, and the
 * result string is split on "&" and "=" to pick out result_code and auth_code, each without its
 * surrounding quotes.
 */
package app.platform.common.util.alipay;

import android.text.TextUtils;

import java.util.Map;

/** The result of an Alipay authorization: status, memo, and the "k=v&k=v" result with its result_code. */
public class AlipayAuthTask {
    private final String resultStatus;
    private final String result;
    private final String memo;
    private String resultCode;
    private String authCode;

    public AlipayAuthTask(Map<String, String> rawResult, boolean removeBrackets) {
        String status = null, resultText = null, memoText = null;
        // A null map leaves every field null.
        if (rawResult != null) {
            status = rawResult.get("resultStatus");
            resultText = rawResult.get("result");
            memoText = rawResult.get("memo");
        }
        resultStatus = status;
        // With removeBrackets, the whole result loses one pair of surrounding double quotes before
        // it is split.
        result = removeBrackets ? strip(resultText) : resultText;
        memo = memoText;
        if (!TextUtils.isEmpty(result)) {
            for (String pair : result.split("&")) {
                // Limit 2 keeps any later "=" inside the value, and a pair with no "=" gives one
                // part and is skipped. For example, result_code="200" gives resultCode 200, and if
                // a key repeats the last one wins.
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && "result_code".equals(kv[0])) {
                    resultCode = strip(kv[1]);
                } else if (kv.length == 2 && "auth_code".equals(kv[0])) {
                    authCode = strip(kv[1]);
                }
            }
        }
    }

    private static String strip(String value) {
        // The length check keeps a lone quote character as it is.
        if (value != null && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
