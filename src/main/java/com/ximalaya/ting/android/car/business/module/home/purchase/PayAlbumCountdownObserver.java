/*
 * Drives a countdown dialog for PayAlbumFragment from a stream of Long ticks. onSubscribe stores
 * the Disposable on the fragment, then builds a FullScreenDialog with the given dismiss time and a
 * cancel listener. It shows the dialog while reporting the show call to PluginAgent. onNext writes
 * each tick into the fragment's successText, onComplete cancels the dialog and onError only
 * dismisses it. The observer holds just the fragment, dismiss time and text suffix, and writes its
 * dialog and disposable into fields on the fragment, which both completion paths read back.
 */
package com.ximalaya.ting.android.car.business.module.home.purchase;

import android.annotation.SuppressLint;

import com.ximalaya.ting.android.car.business.module.home.purchase.contract.PurchaseOrderPresenter;
import com.ximalaya.ting.android.car.view.dialog.FullScreenDialog;
import com.ximalaya.ting.android.xmtrace.PluginAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PayAlbumCountdownObserver implements Observer<Long> {
    // Join point of the dialog show call, reported to the trace agent
    private static JoinPoint.StaticPart showDialogJoinPoint;
    final PayAlbumFragment fragment;
    final int dismissTime;
    final String suffix;

    static {
        initJoinPoint();
    }

    PayAlbumCountdownObserver(PayAlbumFragment payAlbumFragment, int dismissTime, String suffix) {
        this.fragment = payAlbumFragment;
        this.dismissTime = dismissTime;
        this.suffix = suffix;
    }

    /**
     * Runs once when the class loads; the AspectJ Factory receives the source name, the signature
     * of FullScreenDialog.show and the remaining constants exactly as given.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("PayAlbumFragment.java", PayAlbumCountdownObserver.class);
        showDialogJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1","show","com.ximalaya.ting.android.car.view.dialog.FullScreenDialog","","","","void"),337);
    }

    @Override
    public void onComplete() {
        if (this.fragment.fullScreenDialog != null) {
            this.fragment.fullScreenDialog.cancel();
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // The Disposable is stored before the dialog is created, so the fragment holds it even if
        // building or showing the dialog throws.
        this.fragment.disposable = disposable;
        this.fragment.fullScreenDialog = new FullScreenDialog(this.fragment.getCActivity());
        this.fragment.fullScreenDialog.setDismissTime(this.dismissTime);
        this.fragment.fullScreenDialog
                .setOnCancelListener(dialogInterface -> {
                    this.fragment.payVipCallback.onPayAlbum(((PurchaseOrderPresenter) this.fragment.getPresenter()).clearArguments());
                    this.fragment.pop();
                });
        FullScreenDialog dialog = this.fragment.fullScreenDialog;
        // The join point is made before show and reported in finally, so afterDialogShow runs even
        // when show throws.
        JoinPoint joinPoint = Factory.makeJP(showDialogJoinPoint, this, dialog);
        try {
            dialog.show();
        } finally {
            PluginAgent.aspectOf().afterDialogShow(joinPoint);
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onNext(Long seconds) {
        // A tick of 5 with suffix S renders as "5秒后S"; the Long is narrowed with intValue before
        // formatting.
        this.fragment.successText.setText(String.format("%d秒后" + this.suffix, Integer.valueOf(seconds.intValue())));
    }

    @Override
    public void onError(Throwable throwable) {
        // A null check guards the case where an error arrives before onSubscribe has created the
        // dialog.
        if (this.fragment.fullScreenDialog != null) {
            this.fragment.fullScreenDialog.dismiss();
        }
    }
}
