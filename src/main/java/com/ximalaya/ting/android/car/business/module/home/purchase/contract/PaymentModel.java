/*
 * Marker model contract for payment that adds nothing to BaseModel.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase.contract;

import com.ximalaya.ting.android.car.mvp.model.BaseModel;

public interface PaymentModel extends BaseModel {
}
