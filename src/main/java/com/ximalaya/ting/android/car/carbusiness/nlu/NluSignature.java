/*
 * Builds the two hash signatures the voice-service requests carry. shortSign hashes a serial
 * number with a key cut to 8 characters and keeps 8 characters of the result. signParams sorts the
 * fields by key, joins them as key=value pairs, adds a productSecret= tail and hashes that with
 * the seed through md5Sign.
 */
package com.ximalaya.ting.android.car.carbusiness.nlu;

import android.text.TextUtils;

import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.opensdk.util.HashUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NluSignature {

    /**
     * 计算shortSign xn
     *
     * @param skey 超过8位时只取前8位
     */
    public static String shortSign(String sn, String skey) {
        if (TextUtils.isEmpty(sn)) {
            return "";
        }
        if (TextUtils.isEmpty(skey)) {
            return "";
        }
        // Cuts the key to 8 characters: "abcdefghij" becomes "abcdefgh".
        if (skey.length() > 8) {
            skey = skey.substring(0, 8);
        }
        // The serial is hashed with the key appended, and the first 8 characters of the hash are
        // returned.
        String md5 = HashUtil.hash(sn + skey);
        return md5.substring(0, 8);
    }

    /**
     * 按照key排序计算签名
     *
     * @param paramsMap 参数
     * @param seed      签名秘钥
     */
    public static String signParams(Map<String, String> paramsMap, String seed) {
        // Fields {b=2, a=1} give "a=1&b=2&productSecret=", and the seed is appended when md5Sign
        // hashes it.
        Map<String, String> sortedMap = sortByKey(paramsMap);
        StringBuilder signBuffer = new StringBuilder();
        for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
            signBuffer.append(entry.getKey()).append("=");
            signBuffer.append(entry.getValue()).append("&");
        }
        signBuffer.append("productSecret").append("=");
        return md5Sign(signBuffer.toString(), seed);
    }

    public static String md5Sign(String sign, String seed) {
        // An empty string or seed throws IllegalArgumentException rather than returning a hash.
        if (ListUtils.isEmpty(sign) || ListUtils.isEmpty(seed)) {
            throw new IllegalArgumentException("paramsMap and seed should be not empty");
        }
        return HashUtil.hash(sign + seed);
    }

    private static Map<String, String> sortByKey(Map<String, String> paramsMap) {
        List<Map.Entry<String, String>> entryList = new ArrayList<>(paramsMap.entrySet());
        Collections.sort(entryList, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> lhs,
                               Map.Entry<String, String> rhs) {
                // Keys are ordered by String.compareTo, so "params" comes before "session" and
                // "session" before "sig".
                return lhs.getKey().compareTo(rhs.getKey());
            }
        });
        // A LinkedHashMap keeps the sorted order for the loop in signParams.
        Map<String, String> sortedParams = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : entryList) {
            sortedParams.put(entry.getKey(), entry.getValue());
        }
        return sortedParams;
    }
}
