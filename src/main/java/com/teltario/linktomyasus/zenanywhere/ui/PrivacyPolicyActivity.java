/*
 * Shows a yes/no choice about the privacy policy, stores the answer for the current user and, on a
 * first sign-in, continues to the sync screen. onCreate reads a first-sign-in flag from the
 * launching intent's bundle, wires the radio group and OK button, and then either preselects an
 * answer already stored for the user or disables OK until a choice is made. The radio listener
 * keeps agreeToPolicy in step with the selection. The OK handler writes the answer to the
 * "ppCheckboxResult" preferences and to AccountApi, keyed by UserInfo.mProxyUser, and then
 * finishes. When firstTimeSignIn is set, both OK and back launch SyncActivity.
 */
package com.teltario.linktomyasus.zenanywhere.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import unnamed.AccountApi;
import unnamed.NameUtil;
import unnamed.StringDecoder;

public class PrivacyPolicyActivity extends AppCompatActivity {
    private static final String TAG = "PrivacyPolicyActivity";

    public Button okButton;

    public boolean firstTimeSignIn = false;

    public boolean agreeToPolicy = false;

    /**
     * Any selection enables OK, which undoes the disabling done when no earlier answer exists. An
     * id other than the two buttons leaves agreeToPolicy as it was. The listener is attached
     * before onCreate restores a saved answer with check(), so that restore runs this code too.
     */
    public RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(RadioGroup radioGroup, int i) {
            if (!PrivacyPolicyActivity.this.okButton.isEnabled()) {
                PrivacyPolicyActivity.this.okButton.setEnabled(true);
            }
            switch (i) {
                case R.id.radioButtonNo:
                    PrivacyPolicyActivity.this.agreeToPolicy = false;
                    return;
                case R.id.radioButtonOk:
                    PrivacyPolicyActivity.this.agreeToPolicy = true;
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.logDebug(TAG, "onCreate");
        setContentView(R.layout.activity_privacy_policy);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundleExtra = intent.getBundleExtra("bundleLauncher");
            if (bundleExtra != null) {
                // getBoolean gives false when the key is absent, so the sync screen follows only
                // when the launcher sets this flag explicitly.
                this.firstTimeSignIn = bundleExtra.getBoolean("isFirstTimeSignIn");
                Logger.logInfo(TAG, NameUtil.newBuilder("onCreate mFirstTimeSignIn: ").append(this.firstTimeSignIn).toString());
            }
        }
        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this.checkedChangeListener);
        Button button = findViewById(R.id.pp_ok_btn);
        // okButton must be assigned before the restore step below, because radioGroup.check()
        // fires checkedChangeListener, which dereferences okButton.
        this.okButton = button;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.logInfo(PrivacyPolicyActivity.TAG, NameUtil.newBuilder("ppCheckBox mAgreeToPP: ").append(PrivacyPolicyActivity.this.agreeToPolicy).toString());
                try {
                    String str = UserInfo.mProxyUser;
                    // This return leaves onClick entirely, so with no user id nothing is stored,
                    // finish() is skipped and the screen stays open.
                    if (str == null || str.isEmpty()) {
                        Logger.logVerbose(PrivacyPolicyActivity.TAG, "ppOKButton onClick get cusid is empty");
                        return;
                    }
                    SharedPreferences sharedPreferences = PrivacyPolicyActivity.this.getSharedPreferences("ppCheckboxResult", Context.MODE_PRIVATE);
                    // Only an agreement calls setResult with -1 (RESULT_OK) and the original
                    // intent. A refusal leaves the result unset, which a caller using
                    // startActivityForResult sees as RESULT_CANCELED.
                    if (PrivacyPolicyActivity.this.agreeToPolicy) {
                        sharedPreferences.edit().putBoolean(UserInfo.mProxyUser, true).apply();
                        AccountApi.getInstance(PrivacyPolicyActivity.this.getApplicationContext()).setPolicyAgreed(UserInfo.mProxyUser, Boolean.TRUE);
                        PrivacyPolicyActivity privacyPolicyActivity = PrivacyPolicyActivity.this;
                        privacyPolicyActivity.setResult(-1, privacyPolicyActivity.getIntent());
                    } else {
                        sharedPreferences.edit().putBoolean(UserInfo.mProxyUser, false).apply();
                        AccountApi.getInstance(PrivacyPolicyActivity.this.getApplicationContext()).setPolicyAgreed(UserInfo.mProxyUser, Boolean.FALSE);
                    }
                } catch (Exception e) {
                    Logger.logException(PrivacyPolicyActivity.TAG, "ppOKButton onClick failed : ", e);
                }
                if (PrivacyPolicyActivity.this.firstTimeSignIn) {
                    PrivacyPolicyActivity.this.startSyncActivity();
                }
                PrivacyPolicyActivity.this.finish();
            }
        });
        // Restore the earlier choice if one was saved for this user; otherwise wait for a selection
        Context applicationContext = getApplicationContext();
        Logger.logInfo(StringDecoder.decode(1038481310435200262L), StringDecoder.decode(1038481246010690822L));
        boolean contains;
        try {
            // contains() tests only whether the key exists, so a stored refusal also counts as an
            // earlier choice. An exception here is treated the same as having no stored choice.
            contains = applicationContext.getSharedPreferences("ppCheckboxResult", Context.MODE_PRIVATE).contains(UserInfo.mProxyUser);
        } catch (Exception e) {
            Logger.logException(StringDecoder.decode(1038481104276770054L), StringDecoder.decode(1038481039852260614L), e);
            contains = false;
        }
        if (contains) {
            // The preselected answer is taken from GeneralUtility.isPolicyAgreed, not from the
            // value stored under the key just found.
            this.agreeToPolicy = GeneralUtility.isPolicyAgreed(getApplicationContext());
            radioGroup.check(this.agreeToPolicy ? R.id.radioButtonOk : R.id.radioButtonNo);
        } else {
            this.okButton.setEnabled(false);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.logDebug(TAG, "onDestroy");
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() closes this screen without storing anything. SyncActivity is then
        // started just as on the OK path.
        if (this.firstTimeSignIn) {
            startSyncActivity();
        }
    }

    public final void startSyncActivity() {
        Logger.logDebug(TAG, "startSyncActivity");
        Intent intent = new Intent(this, SyncActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing SyncActivity in the
        // task instead of stacking another copy on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
