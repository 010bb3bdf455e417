/*
 * Shows one saved Wi-Fi entry and lets the user edit or delete it. The entry is picked by its
 * index in the list that WiFiModelUtils.getDataFromSp returns. onCreate reads that index from the
 * launching intent before initView renders the entry, so mPosition is already set when setWifiInfo
 * first runs. Tapping the right-hand title text opens EditWiFiInfoActivity for the same index, and
 * the screen re-reads storage when that screen returns. Delete goes through a YDialog
 * confirmation, removes the entry by index and closes this screen.
 */
package com.lanvilio.airkiss.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilio.airkiss.R;
import com.lanvilio.airkiss.base.CompatStatusBarActivity;
import com.lanvilio.airkiss.model.WiFiModel;
import com.lanvilio.airkiss.utils.ShadowUtils;
import com.lanvilio.airkiss.utils.WiFiModelUtils;
import com.lanvilio.airkiss.widget.YDialog;

import java.util.List;

public class WifiInfoDetailActivity extends CompatStatusBarActivity {
    /**
     * Intent extra key under which getCallIntent stores the list index that onCreate reads back.
     */
    public static final String POSITION = "position";
    private ImageView mIvBack;
    private TextView mTvSsid;
    private TextView mTvSecureMode;
    private TextView mTCiphoerType;
    private TextView mTvPassword;
    private TextView mTvUserName;
    private TextView mTvTitle;
    private Button mBtnDelWifi;
    private TextView mTvEdit;
    /**
     * Index into the stored Wi-Fi list; it stays -1 when the intent carries no POSITION extra.
     */
    private int mPosition =-1;
    private ConstraintLayout mViewWifiInfo;
    /**
     * Request code used to launch the edit screen and matched again in onActivityResult.
     */
    public static final int EDIT_WIFI_INFO = 1001;

    public static Intent getCallIntent(Activity activity, int position) {
        Intent intent = new Intent(activity, WifiInfoDetailActivity.class);
        intent.putExtra(POSITION, position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_wifi_info);
        if (getIntent() != null) {
            mPosition = getIntent().getIntExtra(POSITION, -1);
        }
        initView();
        initEvent();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvSsid = findViewById(R.id.tv_ssid);
        mTvSecureMode = findViewById(R.id.tv_secure_mode);
        mTCiphoerType = findViewById(R.id.tv_ciphoer_type);
        mTvPassword = findViewById(R.id.tv_password);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvTitle =  findViewById(R.id.tv_title);
        mBtnDelWifi = findViewById(R.id.btn_del_hot_spot);
        mTvEdit = findViewById(R.id.tv_title_right);
        mViewWifiInfo = findViewById(R.id.view_wifi_info);

        ShadowUtils.setShadowShow(mViewWifiInfo);
        setWifiInfo();
        setTitle();
    }

    private void  setTitle(){
        mTvTitle.setText(getString(R.string.wifi_detail));
        mTvEdit.setText(getString(R.string.wifi_edit));
    }

    /**
     * Reloads the whole stored list on every call and shows the entry at mPosition, so mPosition
     * must be a valid index. The password and cipher rows appear only when a password exists, and
     * the user name row only when a user name exists. For example, an entry with an empty password
     * and user name shows just SSID and secure mode.
     */
    private void setWifiInfo() {
        List<WiFiModel> list = WiFiModelUtils.getDataFromSp(this);
        WiFiModel wiFiModel = list.get(mPosition);
        if (wiFiModel != null) {
            mTvSsid.setText(String.format("SSID:%s", wiFiModel.getSsid()));
            mTvSecureMode.setText(String.format("Secure Mode:%s", wiFiModel.getSecureMode()));
            if (!TextUtils.isEmpty(wiFiModel.getPassword())) {
                mTvPassword.setVisibility(View.VISIBLE);
                mTCiphoerType.setVisibility(View.VISIBLE);
                mTvPassword.setText(String.format("Password:%s", wiFiModel.getPassword()));
                mTCiphoerType.setText(String.format("Ciphoer Type:%s", wiFiModel.getCiphoerType()));
            } else {
                mTvPassword.setVisibility(View.GONE);
                mTCiphoerType.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(wiFiModel.getUserName())) {
                mTvUserName.setVisibility(View.VISIBLE);
                mTvUserName.setText(String.format("User Name:%s", wiFiModel.getUserName()));
            } else {
                mTvUserName.setVisibility(View.GONE);
            }
        }
    }

    private void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        mBtnDelWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showConfirmDialog();
            }
        });
        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The same index is passed on, so the edit screen works on the entry shown here.
                startActivityForResult(EditWiFiInfoActivity.getCallIntent(WifiInfoDetailActivity.this, mPosition), EDIT_WIFI_INFO);
            }
        });
    }

    /**
     * 删除wifi数据
     */
    private void showConfirmDialog() {
        final YDialog dialog = new YDialog(this);
        // create() runs the dialog's onCreate, which looks up its views; the text and listener
        // setters below depend on that having happened.
        dialog.create();
        dialog.setContentText(getString(R.string.del_dialog_wifi_detail_prompt));
        dialog.setConfrimListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The dialog is dismissed before finish() so it is not left attached to a closing
                // activity.
                dialog.dismiss();
                removeWifiMode();
                finish();
            }
        });
        dialog.setCancleListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void removeWifiMode() {
        // Deletes by index, so the index must still point at the entry on screen; the dialog
        // callback finishes the activity right after.
        WiFiModelUtils.delWiFiModel(this, mPosition);

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the edit screen re-reads storage, whatever the result code, so changes
        // saved there show up here.
        switch (requestCode) {
            case EDIT_WIFI_INFO:
                setWifiInfo();
                break;
        }
    }
}
