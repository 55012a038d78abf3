/*
 * Dialog fragment base that stops the same dialog being attached twice. show sets an isAdd flag
 * before committing the add transaction, and isAddFix combines it with isAdded(). A second show in
 * the gap before the fragment attaches therefore does nothing. dismiss, dismissBySuper and
 * onDestroy clear the flag so the dialog can be shown again.
 */
package com.ximalaya.ting.android.car.framework.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.car.util.ListUtils;
import com.ximalaya.ting.android.car.e.f.presenter.BasePresenter;

public abstract class AbsCommonDialogFragment<P extends BasePresenter> extends BaseDialogFragment<P> {
    private boolean isAdd = false;

    /**
     * An empty tag falls back to the class name for this lookup only. A hit counts only when the
     * found fragment's class name equals the tag, so a custom tag such as "dlg" never blocks
     * showing.
     */
    private boolean unNeedShowByCheckTag(FragmentManager manager, String tag) {
        if (ListUtils.isEmpty(tag)) {
            tag = this.getClass().getName();
        }

        Fragment targetFrag = manager.findFragmentByTag(tag);
        if (targetFrag != null && targetFrag.getClass().getName().equals(tag)) {
            return true;
        }

        return false;
    }

    @Override
    public void dismiss() {
        // Dismisses only when shown or pending, with state loss allowed; otherwise the call is a
        // no-op.
        if (isAddFix()) {
            dismissAllowingStateLoss();
            setIsAdd(false);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // 防止连续show两次导致挂上两个弹框
        if (!isAddFix()) {
            setIsAdd(true);
            try {
                mDismissed = false;
                mShownByMe = true;
                // A matching fragment is already present, so the flag is cleared and nothing is
                // added.
                if (unNeedShowByCheckTag(manager, tag)) {
                    setIsAdd(false);
                    return;
                }
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                // Allowing state loss lets the dialog be added even after the host has saved its
                // state.
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dismissBySuper() {
        super.dismiss();
        setIsAdd(false);
    }

    /**
     * Same double-show guard as show, but it uses the superclass show, with no tag check and no
     * state-loss allowance.
     */
    public void showBySuper(FragmentManager manager, String tag) {
        if (!isAddFix()) {
            setIsAdd(true);
            super.show(manager, tag);
        }
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public boolean isAddFix() {
        return isAdd || isAdded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setIsAdd(false);
    }
}
