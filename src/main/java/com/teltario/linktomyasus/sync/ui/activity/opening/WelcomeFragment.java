/*
 * Shows the welcome screen and hands its confirm-button click to the hosting activity. onAttach
 * takes the host context as an OnWelcomeConfirmButtonListener, onCreateView inflates
 * fragment_welcome and wires button_ok to that listener, and the other lifecycle callbacks only
 * write log entries. onAttach must run before any click for the listener to be set. If the host is
 * not an Activity implementing the interface, the cast fails, the error is logged and
 * confirmListener stays null.
 */
package com.teltario.linktomyasus.sync.ui.activity.opening;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltario.syncv2.R;

import unnamed.Logger;
import unnamed.StringDecryptor;

public class WelcomeFragment extends Fragment {
    public WelcomeFragment() {}

    public static WelcomeFragment instance = null;

    static {
        // Runs once when the class loads; the returned string is discarded.
        StringDecryptor.decrypt(8961576458075263760L);
    }


    /**
     * Assigned in onAttach from the host context and read only by the confirm button's click
     * handler.
     */
    public OnWelcomeConfirmButtonListener confirmListener;    //宣告 作為交互介面


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // This cast throws ClassCastException when the context is not an Activity, which jumps
            // to the catch before the listener is assigned.
            Activity activity = (Activity) context;
            //從使用碎片主頁面的Activity中取得按鍵事件的監聽功能
            this.confirmListener = (OnWelcomeConfirmButtonListener) context;
        } catch (Exception e) {
            // Catching here lets attaching finish even when the host does not implement the
            // listener interface.
            Logger.error(StringDecryptor.decrypt(8961576887571993360L), StringDecryptor.decrypt(8961576818852516624L), e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(StringDecryptor.decrypt(8961577643486237456L), StringDecryptor.decrypt(8961577574766760720L));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        Logger.info(StringDecryptor.decrypt(8961577536112055056L), StringDecryptor.decrypt(8961577467392578320L));
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_welcome,container, false);

        TextView confirm = view.findViewById(R.id.button_ok);

        //為確認按鈕設定點擊監聽，交由主頁面處理
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the host stored in onAttach, so what confirming does is decided by
                // the activity, not the fragment.
                confirmListener.onConfirmButtonClick();
            }
        };
        confirm.setOnClickListener(clickListener);
        Logger.info(StringDecryptor.decrypt(8961576595514217232L), StringDecryptor.decrypt(8961576526794740496L));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(StringDecryptor.decrypt(8961576999241143056L), StringDecryptor.decrypt(8961576930521666320L));
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(StringDecryptor.decrypt(8961577201104605968L), StringDecryptor.decrypt(8961577132385129232L));
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(StringDecryptor.decrypt(8961577308478788368L), StringDecryptor.decrypt(8961577239759311632L));
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(StringDecryptor.decrypt(8961577411558003472L), StringDecryptor.decrypt(8961577342838526736L));
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(StringDecryptor.decrypt(8961577098025390864L), StringDecryptor.decrypt(8961577029305914128L));
    }

    //implementation 作為交互介面，讓 主頁面 與 碎片主頁面 溝通，並扮演中間傳遞媒介
    public interface OnWelcomeConfirmButtonListener{
        /**
         * Implemented by the host activity and called once for each click on button_ok.
         */
        public void  onConfirmButtonClick();
    }

}
