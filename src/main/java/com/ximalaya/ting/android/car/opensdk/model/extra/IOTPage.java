/*
 * Generic page of results: the items of this page, the total count, this page's offset and the
 * request params echoed back as a string map. Gson fills it from the matching keys, and the
 * setters let code build or adjust a page itself.
 */
package com.ximalaya.ting.android.car.opensdk.model.extra;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.car.opensdk.model.XimaIotDataResponse;

import java.util.List;
import java.util.Map;

/**
 * 分页数据：本页条目、总数、本页偏移和请求参数
 */
public class IOTPage<T> extends XimaIotDataResponse {

    /**
     * Gson needs the full generic type at parse time to build the items as T.
     */
    @SerializedName("items")
    private List<T> items;

    @SerializedName("total")
    private int total;

    @SerializedName("offset")
    private int offset;

    @SerializedName("params")
    private Map<String, String> params;

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
