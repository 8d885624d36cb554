// Stand-in (not part of the app) for the sign-in screens of the provider apps that the LINE, Weibo, QQ and WeChat
// SDK stand-ins open: the user types the account to sign in with, and the screen hands it back, with a fresh access
// token, in the result extras that SDK stand-in reads (WeChat: to the asking app's wxapi.WXEntryActivity).
package signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.linecorp.linesdk.auth.LineLoginApi;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Builds a one-field screen whose button, once a non-blank name is typed, answers by the launching
 * intent's action: LINE, Weibo and QQ get the name and a random UUID token as result extras, while
 * WeChat gets the name as its code in an activity started in the caller's package.
 */
public final class AccountEntryActivity extends Activity {
    public static final String ACTION_QQ_LOGIN = "com.tencent.open.agent.LOGIN";

    public EditText account;
    public Button signIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        account = new EditText(this);
        account.setHint("Account");
        signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> signIn());
        layout.addView(account);
        layout.addView(signIn);
        setContentView(layout);
    }

    void signIn() {
        String name = account.getText().toString().trim();
        if (name.isEmpty()) {
            return;
        }
        String token = UUID.randomUUID().toString();
        Intent result = new Intent();
        String action = String.valueOf(getIntent().getAction());
        if (action.equals(LineLoginApi.ACTION_LOGIN)) {
            result.putExtra(LineLoginApi.EXTRA_USER_ID, name).putExtra(LineLoginApi.EXTRA_DISPLAY_NAME, name)
                    .putExtra(LineLoginApi.EXTRA_ID_TOKEN, token);
        } else if (action.equals(WBAPIFactory.ACTION_AUTHORIZE)) {
            result.putExtra(WBAPIFactory.EXTRA_UID, name).putExtra(WBAPIFactory.EXTRA_ACCESS_TOKEN, token)
                    .putExtra(WBAPIFactory.EXTRA_EXPIRES_IN, 3600L);
        } else if (action.equals(WXAPIFactory.ACTION_SEND_REQ)) {
            String caller = getIntent().getStringExtra("package");
            startActivity(new Intent().setClassName(caller, caller + ".wxapi.WXEntryActivity")
                    .putExtra("type", getIntent().getIntExtra("type", 0)).putExtra("errCode", 0).putExtra("code", name)
                    .putExtra("state", getIntent().getStringExtra("state"))
                    .putExtra("transaction", getIntent().getStringExtra("transaction")));
        } else if (action.equals(ACTION_QQ_LOGIN)) {
            try {
                result.putExtra("key_action", getIntent().getStringExtra("key_action")).putExtra("key_error_code", 0)
                        .putExtra("key_response", new JSONObject().put("openid", name).put("access_token", token)
                                .put("expires_in", "3600").toString());
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
            }
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
