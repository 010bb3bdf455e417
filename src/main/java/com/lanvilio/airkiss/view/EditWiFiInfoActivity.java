/*
 * A form for adding a saved Wi-Fi entry or editing one: SSID, security mode, cipher type,
 * password, and an optional user name. A position extra of -1 or more picks the mode: -1 or a
 * missing extra means add, and any other value indexes the list returned by
 * WiFiModelUtils.getDataFromSp. The chosen mode and cipher live in static fields on SecureMode and
 * CiphoerType. initView clears them, edit mode restores them from the stored entry, and
 * SelectModeActivity results update them. Field visibility and the confirm button's enabled state
 * are recomputed from these selections and the text fields. Confirm builds a WiFiModel from the
 * views and saves it through WiFiModelUtils.
 */
package com.lanvilio.airkiss.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvilio.airkiss.R;
import com.lanvilio.airkiss.base.CompatStatusBarActivity;
import com.lanvilio.airkiss.model.CiphoerType;
import com.lanvilio.airkiss.model.SecureMode;
import com.lanvilio.airkiss.model.WiFiModel;
import com.lanvilio.airkiss.utils.ByteLimitWatcher;
import com.lanvilio.airkiss.utils.KeyboardUtils;
import com.lanvilio.airkiss.utils.WiFiModelUtils;

import java.util.List;

public class EditWiFiInfoActivity extends CompatStatusBarActivity implements TextWatcher{

    private static final String TAG = "EditWiFiInfoActivity";
    /**
     * Byte limits handed to ByteLimitWatcher for the SSID and password fields.
     */
    private static final int MAX_SSID_LENGTH  = 33;
    private static final int MAX_PWD_LENGTH  = 65;
    private static final String POSITION = "position";
    private static final String WIFI_MODEL = "wifi_model";
    private ConstraintLayout mViewUserName;
    private EditText mEtSsid;
    private EditText mEtPwd;
    private EditText mEtUserName;
    private View mSelectMode;
    private View mCiphoerType;
    private TextView mTvMode;
    private TextView mTvType;
    private TextView mTvCancle;
    private TextView mTvConfirm;
    /**
     * -1 means adding a new entry; any other value is an index into the saved list.
     */
    private int mPosition = -1 ;
    private TextView mTitleView;
    private View mViewPwd;
    private WiFiModel mEditWiFiModel;

    /**
     * Callers pass -1 to open the form in add mode, or a list index to edit that entry.
     */
    public static Intent getCallIntent(Context context,int position) {
        Intent intent = new Intent(context, EditWiFiInfoActivity.class);
        intent.putExtra(POSITION,position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_wifi_info);
        initView();
        initEvent();
        if(getIntent() != null){

            // A missing extra falls back to -1, which is add mode.
            mPosition = getIntent().getIntExtra(POSITION,-1);
            if(mPosition > -1){
                setEditModelValue();
            }
        }

        // This runs after any stored mode is restored, so the password and cipher rows match the
        // loaded entry. In add mode they follow the cleared selection.
        updateCiphoerAndPwd();
    }

    private void initView() {
        mEtSsid = findViewById(R.id.et_ssid);
        mEtPwd = findViewById(R.id.et_pwd);
        mViewUserName = findViewById(R.id.view_user_name);
        mSelectMode = findViewById(R.id.view_secure_mode);
        mCiphoerType = findViewById(R.id.view_ciphoer_type);
        mTvCancle = findViewById(R.id.tv_title_left);
        mTvConfirm = findViewById(R.id.tv_title_right);
        mTvMode = findViewById(R.id.tv_mode);
        mTvType = findViewById(R.id.tv_type);
        mEtUserName = findViewById(R.id.et_user_name);
        mTitleView = findViewById(R.id.tv_title);
        mViewPwd = findViewById(R.id.view_password);

        KeyboardUtils.showSoftInput(this);
        // The static selections are reset before setEditModelValue can assign them. This stops a
        // choice from an earlier screen from carrying over.
        SecureMode.clearSelectedMode();
        CiphoerType.clearCiphoerType();
    }

    public void setEditModelValue() {
        mTitleView.setText(getString(R.string.wifi_edit));

        List<WiFiModel> dataFromSp = WiFiModelUtils.getDataFromSp(this);
        // mPosition must be a valid index into the saved list, or get throws
        // IndexOutOfBoundsException.
        mEditWiFiModel = dataFromSp.get(mPosition);
        mEtSsid.setText(mEditWiFiModel.getSsid());
        mEtPwd.setText(mEditWiFiModel.getPassword());

        // The user-name row is made visible only when the stored entry has a name; otherwise it
        // keeps its layout visibility.
        if(!TextUtils.isEmpty(mEditWiFiModel.getUserName())){
            mEtUserName.setText(mEditWiFiModel.getUserName());
            mViewUserName.setVisibility(View.VISIBLE);
        }

        mTvMode.setText(mEditWiFiModel.getSecureMode());
        mTvType.setText(mEditWiFiModel.getCiphoerType());
        // The static selections are rebuilt from the stored display strings so that later result
        // handling and visibility checks see the loaded mode and cipher.
        SecureMode.selectdMode =  SecureMode.getSelectdMode(mEditWiFiModel.getSecureMode());
        CiphoerType.ciphoerType = CiphoerType.getCiphoerType(mEditWiFiModel.getCiphoerType());
    }

    private void initEvent() {
        mSelectMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list type doubles as the request code, which onActivityResult switches on.
                startActivityForResult(SelectModeActivity.getCallIntent(SecureMode.type), SecureMode.type);
            }
        });

        mCiphoerType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(SelectModeActivity.getCallIntent(CiphoerType.type), CiphoerType.type);
            }
        });

        mTvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A view holds one click listener, so this one replaces the finish-only listener set just
        // above and is the one that runs.
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are read from the views at click time. The user name is included even
                // when its row is hidden.
                WiFiModel wiFiModel = new WiFiModel(mEtSsid.getText().toString(),
                        mTvMode.getText().toString(),
                        mTvType.getText().toString(),
                        mEtPwd.getText().toString(),
                        mEtUserName.getText().toString());
                if(isEditMode()){
                    // Only edit mode sets result code 1001. In add mode the activity finishes with
                    // the default result.
                    setResult(1001);
                    // Edit mode passes mPosition to the three-argument overload; add mode uses the
                    // two-argument one.
                    WiFiModelUtils.addWiFiModel(EditWiFiInfoActivity.this,wiFiModel,mPosition);
                }else{

                    WiFiModelUtils.addWiFiModel(EditWiFiInfoActivity.this,wiFiModel);
                }
                finish();
            }
        });

        // The user-name field reports to this activity directly, so each change re-evaluates the
        // confirm button.
        mEtSsid.addTextChangedListener(new ByteLimitWatcher(mEtSsid,this,MAX_SSID_LENGTH));
        mEtPwd.addTextChangedListener(new ByteLimitWatcher(mEtPwd,this,MAX_PWD_LENGTH));
        mEtUserName.addTextChangedListener(this);
    }

    private boolean isEditMode(){
        return mPosition > -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result Intent, neither the selection nor the labels change.
        if(data != null){
            String result = data.getStringExtra(SelectModeActivity.SELECT_RESULT);

            switch (requestCode){
                case CiphoerType.type:
                    // The static selection is updated only when a CiphoerType name equals the
                    // result, but the label below is set to the result either way.
                    for (CiphoerType mode:CiphoerType.values()){
                        if(TextUtils.equals(mode.getName(),result)){
                            CiphoerType.ciphoerType = mode;
                        }
                    }

                    mTvType.setText(result);
                    break;
                case SecureMode.type:
                    for (SecureMode mode:SecureMode.values()){
                        if(TextUtils.equals(mode.getName(),result)){
                            SecureMode.selectdMode = mode;
                        }
                    }

                    // needUserName decides whether the new mode shows the user-name row, which
                    // isUserNameFinishEdit then checks.
                    if(WiFiModelUtils.needUserName(SecureMode.selectdMode)){
                        mViewUserName.setVisibility(View.VISIBLE);
                    }else {
                        mViewUserName.setVisibility(View.GONE);
                    }

                    // Visibility is updated before updateFinishStatus runs, because the user-name
                    // check reads the row's current visibility.
                    updateCiphoerAndPwd();
                    updateFinishStatus();

                    mTvMode.setText(result);
                    // Changing the mode resets the cipher label to the first type listed for that
                    // mode. That list must not be empty.
                    mTvType.setText(CiphoerType.getCiphoerType(SecureMode.selectdMode).get(0));

                    break;
            }
        }

    }

    private void updateCiphoerAndPwd() {
        // Only the None mode hides the password and cipher rows.
        if(SecureMode.selectdMode == SecureMode.None){
            mViewPwd.setVisibility(View.GONE);
            mCiphoerType.setVisibility(View.GONE);
        }else{
            mViewPwd.setVisibility(View.VISIBLE);
            mCiphoerType.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The password must be longer than 7 characters. "abcdefg" (7) fails and "abcdefgh" (8)
     * passes, and the SSID must be non-empty too.
     */
    private boolean isSsidAndPwdFinishEdit(){
        if(!TextUtils.isEmpty(mEtSsid.getText().toString())
                && !TextUtils.isEmpty(mEtPwd.getText().toString())
                && mEtPwd.getText().length() > 7){
            return true;
        }
        return false;
    }

    /**
     * The user name counts as complete when its row is GONE, or when the row is VISIBLE and holds
     * text. An INVISIBLE row counts as incomplete.
     */
    public boolean isUserNameFinishEdit() {
        return mViewUserName.getVisibility() == View.GONE || (mViewUserName.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(mEtUserName.getText().toString()));
    }

    private void setTextEnable(){
        mTvConfirm.setEnabled(true);
        mTvConfirm.setAlpha(1);
    }

    /**
     * A disabled confirm button is dimmed to 30% opacity; setTextEnable restores full opacity.
     */
    private void setTextDisable(){
        mTvConfirm.setEnabled(false);
        mTvConfirm.setAlpha(0.3f);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateFinishStatus();
    }

    private void updateFinishStatus() {
        // && binds tighter than ||. The button is enabled when SSID, password and user name are
        // all complete, or when the mode is None and the SSID is non-empty. For example, mode None
        // with SSID "Home" and no password enables it.
        if(isSsidAndPwdFinishEdit() && isUserNameFinishEdit()  ||
                (SecureMode.selectdMode == SecureMode.None && !TextUtils.isEmpty(mEtSsid.getText().toString()))){
            setTextEnable();
        } else{
            setTextDisable();
        }
    }
}
