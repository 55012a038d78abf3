package com.ximalaya.ting.android.car.util;

import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.SingletonHolder;
import com.ximalaya.ting.android.car.base.util.PreferenceUtil;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.business.module.home.mine.model.MineDataSourceImpl;

import java.lang.ref.SoftReference;
import java.util.concurrent.TimeUnit;

/**
 * Day counts: days left until a time, and the days since the app was first used, which decide
 * whether the new-user VIP gift is offered.
 */
public class DateUtils {
    private static final long DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
    private static final String KEY_FIRST_USE = "first_use_time";
    // 新用户赠送VIP的天数
    private static final int SEND_VIP_DAYS = 7;

    private static final SingletonHolder<DateUtils> instanceHolder = new SingletonHolder<DateUtils>() {
        @Override
        protected DateUtils create() {
            return new DateUtils();
        }
    };

    public static DateUtils getInstance() {
        return instanceHolder.get();
    }

    private DateUtils() {
    }

    /**
     * Whole days from now until the given time in ms, counting a started day; 0 once it has passed.
     */
    public long getRemainingDays(long endMillis) {
        long left = endMillis - System.currentTimeMillis();
        if (left <= 0) {
            return 0;
        }
        return (left + DAY_MILLIS - 1) / DAY_MILLIS;
    }

    /**
     * Keeps the time of the first use by this user, and of the first use on this device.
     */
    public void recordUsage(Object user) {
        long now = System.currentTimeMillis();
        if (PreferenceUtil.getLong(KEY_FIRST_USE, 0L) == 0L) {
            PreferenceUtil.putLong(KEY_FIRST_USE, now);
        }
        String userKey = KEY_FIRST_USE + "_" + user;
        if (user != null && PreferenceUtil.getLong(userKey, 0L) == 0L) {
            PreferenceUtil.putLong(userKey, now);
        }
    }

    /**
     * The gift is offered during the first days after the first use on this device.
     */
    public static boolean isSendVipEnabled() {
        long firstUse = PreferenceUtil.getLong(KEY_FIRST_USE, 0L);
        return firstUse > 0 && System.currentTimeMillis() - firstUse < SEND_VIP_DAYS * DAY_MILLIS;
    }

    public static VipHelper getVipHelper() {
        return new VipHelper();
    }

    /**
     * Claims the gift for the logged-in user; the server decides, and the outcome is shown in a
     * toast.
     */
    public static class VipHelper implements ResultCallback<Boolean> {

        public void claimVip() {
            new MineDataSourceImpl().claimVip(new SoftReference<ResultCallback<Boolean>>(this));
        }

        @Override
        public void onSuccess(Boolean claimed) {
            ToastUtils.showToast("领取成功");
        }

        @Override
        public void onError(ErrorResponse status) {
            ToastUtils.showToast(status != null ? status.getMessage() : "领取失败");
        }
    }
}
