/*
 * Shows a feedback page with a QR code image and a caption, and opens an enlarged view of that
 * code when either one is tapped. The layout is chosen by screen orientation. initUi loads the
 * image with rounded corners and attaches two identical listeners that share one lazily created
 * QrCodeDialog. The page reports a two-level logical title for tracing and uses no presenter.
 */
package com.ximalaya.ting.android.car.business.module.home.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.car.base.CommonCarFragment;
import com.ximalaya.ting.android.car.base.util.DeviceUtils;
import com.ximalaya.ting.android.car.base.util.DimenUtils;
import com.ximalaya.ting.android.car.e.f.presenter.BasePresenter;
import com.ximalaya.ting.android.car.image.ImageLoader;
import com.ximalaya.ting.android.car.view.dialog.QrCodeDialog;
import com.ximalaya.ting.android.car.xmtrace.PageTitleBuilder;
import com.ximalaya.ting.android.ecarx.R;

public class FeedBackFragment extends CommonCarFragment {
    long lastTapTime = 0;
    int layoutMode = 0;

    ImageView qrCodeImage;

    private TextView qrCodeText;

    QrCodeDialog qrCodeDialog;


    public static FeedBackFragment newInstance() {
        Bundle args = new Bundle();
        FeedBackFragment fragment = new FeedBackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        // Landscape screens get the horizontal feedback layout; any other orientation gets the
        // vertical one.
        return DeviceUtils.isLandscape()
                ? R.layout.fra_feedback : R.layout.fra_feedback_vertical;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        qrCodeImage = (ImageView) findViewById(R.id.iv_qr_code);
        qrCodeText = (TextView) findViewById(R.id.tv_qr_code);
        // The bundled QR drawable is loaded into the image view with a corner radius taken from a
        // dimension resource.
        ImageLoader.loadRounded(this, qrCodeImage, R.drawable.wechat_qr, 0, DimenUtils.getPixelSize(R.dimen.size_4px), ImageLoader.ImageScaleType.DEFAULT);

        qrCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both listeners create the dialog on first tap and reuse the same instance after
                // that, so repeated taps never stack dialogs.
                if (qrCodeDialog == null) {
                    qrCodeDialog = new QrCodeDialog(_mActivity);
                }
                // The enlarged view shows the drawable currently in the image view, and falls back
                // to the bundled drawable only if the view reference is null.
                qrCodeDialog.show(qrCodeImage != null ? qrCodeImage.getDrawable() : DimenUtils.getDrawable(R.drawable.wechat_qr));
            }
        });

        qrCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (qrCodeDialog == null) {
                    qrCodeDialog = new QrCodeDialog(_mActivity);
                }
                qrCodeDialog.show(qrCodeImage != null ? qrCodeImage.getDrawable() : DimenUtils.getDrawable(R.drawable.wechat_qr));
            }
        });
    }

    @Override
    public String returnLogicPageTitle() {
        PageTitleBuilder pageTitleBuilder = new PageTitleBuilder();
        pageTitleBuilder.setFirstLevel("个人中心");
        pageTitleBuilder.setSecondLevel("用户反馈");
        return pageTitleBuilder.build();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
