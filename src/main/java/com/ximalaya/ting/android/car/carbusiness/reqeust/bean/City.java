/*
 * Gson-mapped city with a code and a display name. Identity depends only on the code, so sets and
 * map keys treat two entries with the same code as one city.
 */
package com.ximalaya.ting.android.car.carbusiness.reqeust.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 城市：城市代码（形如 43_省代码_城市代码）与名称
 */
public class City {

    @SerializedName("code")
    private String code;

    @SerializedName("name")
    private String name;

    public City(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * 城市代码相同即为同一城市
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof City)) {
            return false;
        }
        City other = (City) o;
        // name is ignored, so cities with equal codes but different names are equal. Two cities
        // whose codes are both null are also equal.
        return code == null ? other.code == null : code.equals(other.code);
    }

    @Override
    public int hashCode() {
        // Hashes only the code, matching equals; a null code hashes to 0.
        return code == null ? 0 : code.hashCode();
    }
}
