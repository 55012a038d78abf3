/*
 * Adds no members of its own, so an implementer is simply a BaseModel.
 */
package com.ximalaya.ting.android.car.base;

import com.ximalaya.ting.android.car.mvp.model.BaseModel;

public interface BaseApiCallback extends BaseModel {

}
