/*
 * Shows the size of the activity's cache directory and clears it on a button tap. Both the first
 * display and every clear call showCacheSize, which measures the folder again. The factory sets an
 * empty arguments bundle, and the fragment creates no presenter.
 */
package com.ximalaya.ting.android.car.business.module.home.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.ToastUtils;
import com.ximalaya.ting.android.car.e.f.presenter.BasePresenter;
import com.ximalaya.ting.android.car.util.FileUtils;
import com.ximalaya.ting.android.ecarx.R;

import java.io.File;
import java.util.Locale;

/**
 * Clear the cache: shows the size of the app's cache folder and empties it.
 */
public class CookieFragment extends CommonCarFragment {

    private TextView sizeText;

    public static CookieFragment newInstance() {
        Bundle args = new Bundle();
        CookieFragment fragment = new CookieFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_cookie;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        sizeText = (TextView) findViewById(R.id.tv_cache_size);
        findViewById(R.id.tv_clear_cache).setOnClickListener(v -> {
            // listFiles gives null when the directory cannot be listed; then nothing is deleted,
            // but the size is still shown again.
            File[] files = getCActivity().getCacheDir().listFiles();
            if (files != null) {
                for (File file : files) {
                    FileUtils.deleteFile(file);
                }
            }
            // Measured again after deleting, so the label shows whatever remains in the folder.
            showCacheSize();
            ToastUtils.showToast("缓存已清理");
        });
        showCacheSize();
    }

    private void showCacheSize() {
        long size = FileUtils.getFolderSize(getCActivity().getCacheDir());
        // Bytes are shown as megabytes with one decimal; for example, 1572864 bytes shows 1.5MB.
        sizeText.setText(String.format(Locale.getDefault(), "缓存大小：%.1fMB", size / 1024f / 1024f));
    }

    @Override
    public String returnLogicPageTitle() {
        return "清理缓存";
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
