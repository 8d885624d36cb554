package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.IUiListener;

/** The QQ sign-in of one app id: its session token and the agent that starts the QQ login. */
public final class QqAuth {
    public static final String ACTION_AGENT_LOGIN = "com.tencent.open.agent.LOGIN";

    public final QqToken token;
    public final AuthAgent authAgent;

    public QqAuth(QqToken token) {
        this.token = token;
        this.authAgent = new AuthAgent();
    }

    public final class AuthAgent {
        /**
         * Keeps the listener under the login action and opens the QQ login screen; its answer
         * comes back to onActivityResult under request code 11101.
         */
        public void login(Activity activity, String scope, IUiListener listener) {
            UiListenerManager manager = UiListenerManager.getInstance();
            manager.listeners.put(RequestCodeMapper.ACTION_LOGIN, manager.new ListenerHolder(listener));
            Intent intent = new Intent(ACTION_AGENT_LOGIN);
            intent.setPackage(activity.getPackageName());
            intent.putExtra("key_action", RequestCodeMapper.ACTION_LOGIN);
            intent.putExtra("client_id", token.appId);
            intent.putExtra("scope", scope);
            intent.putExtra("pf", OpenApiBase.isOem ? OpenApiBase.installChannel : "openmobile_android");
            activity.startActivityForResult(intent, RequestCodeMapper.REQUEST_LOGIN);
        }
    }
}
