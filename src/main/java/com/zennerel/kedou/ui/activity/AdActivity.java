/*
 * Shows the ad image passed in by the splash screen and goes on to MainActivity when skip is
 * tapped.
 */
package com.zennerel.kedou.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.zennerel.kedou.R;
import com.zennerel.kedou.bean.AdvBean;
import com.zennerel.kedou.tools.GlideUtils;

/**
 * 广告页: the ad image the splash preloaded, and a skip on to MainActivity.
 */
public class AdActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ad);
        // The ad arrives as a serializable extra under the splash screen's key; without it, the
        // image view keeps whatever the layout gives it.
        AdvBean adData = (AdvBean) getIntent().getSerializableExtra(SplashActivity.EXTRA_AD_DATA);
        if (adData != null) {
            Glide.with(this)
                    .load(adData.getData())
                    .apply(GlideUtils.getInstance().getApply())
                    .into((ImageView) findViewById(R.id.iv_ad));
        }
        findViewById(R.id.btn_skip).setOnClickListener(v -> {
            startActivity(new Intent(AdActivity.this, MainActivity.class));
            // finish takes the ad off the back stack, so pressing back in MainActivity does not
            // return here.
            finish();
        });
    }
}
