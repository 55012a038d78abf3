/*
 * count tallies the recorded request lines that contain a fragment. qrCode reads the QR image in
 * the topmost window with ZXing, so a test sees the order number the phone would pay. back presses
 * back on the current activity and settles. Tests start from launchHome, or from a bare launch
 * when the start-up popups are needed.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.ximalaya.ting.android.car.FreshInstall;
import com.ximalaya.ting.android.car.business.module.home.MainActivity;
import com.ximalaya.ting.android.ecarx.R;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import contentserver.ContentServer;

import java.util.Collections;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowToast;

/**
 * Album and VIP purchase from the album page, paid albums, coupons from the start-up popup.
 * The server keeps the one user's purchases and coupons, so the tests run in name order: album, coupon, VIP.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PurchaseTest extends FreshInstall {

    private static int count(String request) {
        // Lines are counted, not occurrences, so a line holding the fragment twice counts once.
        return (int) ContentServer.received().stream().filter(line -> line.contains(request)).count();
    }

    /** The text of the QR code in the topmost window, as the phone reads it. */
    private static String qrCode() throws Exception {
        List<View> windows = windows();
        // Only the last window is searched, so a QR view in a window beneath the topmost one is
        // never read.
        ImageView view = windows.get(windows.size() - 1).findViewById(R.id.iv_qrcode);
        Bitmap qr = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row with a stride equal to the width,
        // which is the layout RGBLuminanceSource takes.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        LuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white before decoding; decode throws when
        // it finds no code, which fails the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private void back() {
        controller.get().onBackPressed();
        settle();
    }

    @Test
    public void albumBoughtAfterLoginShowsInPaidAlbums() throws Exception {
        launchHome();
        tap("精品");
        tap("历史人文");
        tap("宋词里的四季");
        tap("¥19.90 购买专辑");
        // As a guest the buy button opens the QR login instead of the purchase dialog.
        assertTrue(texts().contains("扫码登录"));
        loginByQr();
        tap("¥19.90 购买专辑");
        assertTrue(texts().containsAll(List.of("专辑购买", "预计12集(已更新12集)", "第三方支付", "19.90")));

        // (?s) lets the match span lines; the price may read 19.9 or 19.90 and must be followed by
        // a comma or a brace inside the place_order body.
        assertTrue("the order carries the price to pay", ContentServer.received().toString().matches("(?s).*/pay/place_order \\{[^}]*[{ ]price=19\\.90?[,}].*"));
        // markOrderPaid returns the number of the order it marked, which the QR code must contain.
        String paid = ContentServer.markOrderPaid();
        assertTrue("the QR code carries the order the phone pays", qrCode().contains("order_no=" + paid));
        pass(5);
        // After the wait the purchase dialog must have closed on its own.
        assertFalse(texts().contains("专辑购买"));
        assertFalse("bought: no buy button", texts().contains("¥19.90 购买专辑"));
        back();
        clickId(R.id.iv_purchased);
        assertTrue(texts().containsAll(List.of("已购列表", "宋词里的四季")));
    }

    @Test
    public void couponClaimedFromThePopupLowersTheAlbumPrice() {
        launch(MainActivity.class);
        // A bare launch leaves the start-up popups up: the agreement is accepted and the reminder
        // dismissed so that the coupon popup shows.
        tap("我已同意");
        tap("不再提醒");
        assertTrue(texts().containsAll(List.of("送你两张专辑券", "5元专辑券", "8折专辑券", "立即领取")));
        // Pressed as a guest, the popup's button leads to login; pressed again once logged in, it
        // claims the coupons.
        clickId(R.id.button);
        loginByQr();
        clickId(R.id.button);
        assertTrue(ContentServer.received().toString().contains("alloc-customized-activity {access_token=at"));
        assertTrue(texts().contains("去使用"));

        clickId(R.id.button);
        tap("¥29.90 购买专辑");
        // 29.90 × 0.8 = 23.92 is below 29.90 − 5 = 24.90, so the 8折 coupon is the one applied.
        assertTrue("8折 takes more off 29.90 than 5元", texts().contains("23.92"));
        tap("喜点支付");
        assertTrue(texts().containsAll(List.of("8折", "喜点余额 20.00", "余额不足")));
        tap("余额不足");
        assertEquals("the server refuses 23.92 from 20.00", "余额不足，请在手机端充值", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse("the paying dialog closes with the refusal", texts().contains("正在支付..."));
        clickId(R.id.root);
        back();
        clickId(R.id.iv_mine);
        tap("优惠券包");
        // The refused payment must leave both coupons unspent in the coupon pack.
        assertTrue(texts().containsAll(List.of("5元专辑券", "8折专辑券")));
    }

    @Test
    public void vipOrderStaysUnpaidUntilThePhonePays() {
        launchHome();
        clickId(R.id.iv_mine);
        tap("账号信息");
        loginByQr();
        back();
        tap("精品");
        tap("星夜旅人");
        tap("星夜旅人 第4集");
        assertFalse("a VIP track is not heard before VIP", XmPlayerManager.getInstance(null).isPlaying());
        assertEquals("nor its seconds uploaded", 0, count("\"track_id\":1002004"));
        back();
        tap("开通VIP免费听");
        assertTrue(texts().containsAll(List.of("连续包月", "¥15", "连续包季", "¥54", "连续包月需用手机App扫码签约")));
        // The auto-renew selector switches the dialog from the renewing plans to one-off cards
        // paid by scanning.
        clickId(R.id.v_select_auto_renew);
        assertTrue(texts().containsAll(List.of("月卡", "¥22", "年卡", "¥198", "请使用手机扫码支付")));

        int polls = count("/pay/get_order_detail");
        pass(7);
        // Over this wait the unpaid order must have been polled at least twice more while the
        // dialog keeps waiting.
        assertTrue(count("/pay/get_order_detail") >= polls + 2);
        assertTrue(texts().contains("请使用手机扫码支付"));

        ContentServer.markOrderPaid();
        pass(4);
        assertFalse(texts().contains("购买VIP"));
        assertEquals("only the album's badge, no locked track", 1, Collections.frequency(texts(), "VIP"));
        assertFalse(texts().contains("开通VIP免费听"));
        tap("星夜旅人 第4集");
        assertTrue(XmPlayerManager.getInstance(null).isPlaying());
        back();
        back();
        assertTrue("the 月卡's 31 days", texts().containsAll(List.of("车主小林", "31天后到期")));
        clickId(R.id.iv_mine);
        assertTrue(texts().contains("VIP会员"));
    }
}
