/*
 * Shows the SSID and password of a hotspot from EncyrptImpl, lets the user copy either one to the
 * clipboard, and opens the system tethering settings screen. onCreate binds views and listeners,
 * fills the fields once with initData, and then asks ApManager to open the access point. On
 * success that callback runs initData again, so the displayed values are refreshed after the
 * access point is up. Both back and close simply finish the activity.
 */
package com.lanvilio.airkiss.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvilio.airkiss.R;
import com.lanvilio.airkiss.base.CompatStatusBarActivity;
import com.lanvilio.airkiss.model.ApManager;
import com.lanvilio.airkiss.model.EncyrptImpl;
import com.lanvilio.airkiss.utils.DeviceUtils;
import com.lanvilio.airkiss.utils.EncryptUtils;
import com.lanvilio.airkiss.utils.ShadowUtils;

public class CreateHotSpotActivity extends CompatStatusBarActivity {

    private static final String TAG = "CreateHotSpotActivity";
    private Button mBtnCreateHotSpot;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private TextView mTvSsidVaule;
    private TextView mTvPwdVaule;
    private ImageView mIvCopyPwd;
    private ImageView mIvCopySsid;
    private ConstraintLayout mViewWiFiInfo;
    private TextView mTvClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_hot_spot);
        initView();
        initEvent();
        initData();
        // openAp comes after the first initData, so the fields already show values before the
        // access point is attempted.
        openAp();
    }

    private void openAp() {
        // Any Throwable from ApManager, including Errors, is logged and swallowed. The screen then
        // keeps whatever the first initData wrote.
        try {
            ApManager.getInstance(this).openApSystemO(new ApManager.Callbak() {
                @Override
                public void onSuccess() {
                    initData();
                }

                @Override
                public void onFail() {

                }
            });
        } catch (Throwable error) {
            Log.e(TAG, "openAp error:", error);
            error.printStackTrace();
        }
    }

    private void initData() {
        setSsidAndPwd();
        // encryptFile runs on every initData call, once in onCreate and again when the access
        // point opens.
        EncryptUtils.encryptFile();
    }

    private void setSsidAndPwd() {
        // A MAC address is required. Without one, getApSsidPwd is never called and both text views
        // keep their previous contents.
        if (TextUtils.isEmpty(DeviceUtils.getMacAddress())) {
            Log.e(TAG, "Get bssid is null");
            return;
        }

        // getApSsidPwd fills these fixed 512-byte buffers in place.
        byte[] ssidbytes = new byte[512];
        byte[] keybytes = new byte[512];
        int result = EncyrptImpl.getInstance().getApSsidPwd(ssidbytes, keybytes, 0);
        // If the result does not count as success, neither text view is touched.
        if (EncyrptImpl.isSuccess(result)) {
            // The whole 512-byte array is decoded, and trim drops the unused trailing zero bytes.
            String ssid = new String(ssidbytes).trim();
            // new String decodes with the platform default charset.
            String key = new String(keybytes).trim();
            mTvSsidVaule.setText(ssid);
            mTvPwdVaule.setText(key);
        }
    }

    private void initView() {
        mTvSsidVaule = findViewById(R.id.tv_ssid_vaule);
        mTvPwdVaule = findViewById(R.id.tv_pwd_vaule);

        mIvBack = findViewById(R.id.iv_back);
        mIvCopyPwd = findViewById(R.id.iv_copy_pwd);
        mIvCopySsid = findViewById(R.id.iv_copy_ssid);
        mBtnCreateHotSpot = findViewById(R.id.btn_create_hot_spot);
        mTvTitle = findViewById(R.id.tv_title);
        mViewWiFiInfo = findViewById(R.id.view_wifi_info);
        mTvClose = findViewById(R.id.tv_title_right);

        // Applies the shadow styling to the panel that holds the SSID and password rows.
        ShadowUtils.setShadowShow(mViewWiFiInfo);
        setTitle();
    }

    public void setTitle() {
        mTvTitle.setText(getString(R.string.sharing_network));
    }

    private void initEvent() {
        mBtnCreateHotSpot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit component targets the tethering screen of the platform Settings app.
                // FLAG_ACTIVITY_NEW_TASK starts it in its own task instead of this activity's
                // task.
                Intent tetherSettings = new Intent(Intent.ACTION_MAIN, null);
                tetherSettings.addCategory(Intent.CATEGORY_LAUNCHER);
                tetherSettings.setComponent(new ComponentName(
                        "com.android.settings",
                        "com.android.settings.TetherSettings"));
                tetherSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(tetherSettings);
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mIvCopyPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the password view shows at click time, trimmed, so an empty
                // field copies an empty string.
                copyText(mTvPwdVaule.getText().toString().trim());
            }
        });

        mIvCopySsid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyText(mTvSsidVaule.getText().toString().trim());
            }
        });

        // The right-hand title text acts as a second close control, the same as the back icon.
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Puts a plain-text clip with the fixed label "Label" on the clipboard. The clip is only set
     * when the clipboard service is available, but the success toast is shown either way.
     */
    public void copyText(String text) {//复制功能
        ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", text);
        if (mClipboardManager != null) {
            mClipboardManager.setPrimaryClip(mClipData);
        }
        Log.d(TAG, "copyText text copied");
        Toast.makeText(this, getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
    }
}
