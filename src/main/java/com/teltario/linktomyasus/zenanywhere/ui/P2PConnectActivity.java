/*
 * Shows this device's and a peer's NAT and address details, and lets the user queue a typed
 * message or picked files as outgoing transfer tasks once a connection exists. onCreate binds the
 * views, fills them from the static UserInfo fields, registers two broadcast receivers and starts
 * a timer; onDestroy undoes all three. The receivers react to broadcasts by re-reading UserInfo
 * into the views and by enabling the test and upload buttons. A button click either builds a
 * message TransferTask directly or opens a content picker, whose result onActivityResult turns
 * into file TransferTasks. Each task is stored in UserInfo.taskMap under its random UUID; no
 * transfer is started from this class.
 */
package com.teltario.linktomyasus.zenanywhere.ui;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teltario.linktomyasus.zenanywhere.manager.UdtManager;
import com.teltario.linktomyasus.zenanywhere.utils.FileManagerList;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import unnamed.BaseActivity;
import unnamed.FileTransferManager;
import unnamed.FileUtils;
import unnamed.LocalBroadcastHelper;
import unnamed.Logger;
import unnamed.TransferTask;

import static unnamed.StringDecryptor.decrypt;

// 这是一个用于验证NAT类型判定，以及打洞连接是否成功的测试代码
public class P2PConnectActivity extends BaseActivity
        implements FileManagerList.FileManagerCallBack {

    static {
        decrypt(8960997668282454800L);
    }

    public TextView localIpView;
    public TextView localPortView;
    public TextView localNatView;
    public TextView ipView;
    public TextView portView;
    public EditText publicIpInput;
    public EditText publicPortInput;
    public TextView targetLocalIpView;
    public TextView targetLocalPortView;
    public Button sendButton;
    public Button testButton;
    public Button uploadTestButton;
    public EditText messageInput;
    /**
     * Kept as a field so onDestroy can unregister the same instance from LocalBroadcastHelper.
     */
    public ConnectResultReceiver connectResultReceiver;
    /**
     * Kept as a field so onDestroy can pass the same instance to unregisterReceiver.
     */
    public LocalInfoReceiver localInfoReceiver;
    /**
     * Written only by RateHandler when it receives a message with what equal to 100.
     */
    public TextView rateView;
    /**
     * For what == 100 it shows msg.obj's toString(), so such messages need a non-null obj; other
     * codes are ignored after the base handling.
     */
    public class RateHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                rateView.setText(msg.obj.toString());
            }
        }
    }
    /**
     * onCreate schedules this on the Timer's background thread, so anything added to run() must
     * not touch views directly.
     */
    public class PeriodicTask extends TimerTask
    {
        static {
            decrypt(8960999966089958160L);
        }

        @Override
        public void run() {
        }
    }

    /**
     * Created in onCreate and cancelled in onDestroy; cancel stops all further runs of the
     * scheduled task.
     */
    public Timer timer;

    /**
     * Shared by all three buttons. The switch uses the view id, so a click on btSend matches no
     * case and is only logged.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Logger.verbose(decrypt(8961002972567065360L), decrypt(8961002890962686736L)+v.getId());
            switch (v.getId()) {
                case R.id.btTest:
                    // A message task carries its text in fileName and sets isMessage, so it has no
                    // folder, size or callback.
                    TransferTask asusFileTaskInfo = new TransferTask();
                    asusFileTaskInfo.uuid = UUID.randomUUID().toString();
                    // Each task gets its own 16 random bytes from a new SecureRandom.
                    asusFileTaskInfo.key = new byte[16];
                    new SecureRandom().nextBytes(asusFileTaskInfo.key);
                    asusFileTaskInfo.category = decrypt(8961002787883471632L);
                    asusFileTaskInfo.fileName = messageInput.getText().toString();
                    asusFileTaskInfo.isMessage = true;
                    asusFileTaskInfo.outgoing = true;
                    // Math.random()*999+1 lies in [1, 1000), so the cast gives 1 to 999. If (int)
                    // currentTimeMillis is 1000 and the draw gives 7, taskId is 7000. The int
                    // product wraps on overflow, so taskId can be negative.
                    asusFileTaskInfo.taskId = ((int) System.currentTimeMillis()) * ((int) (Math.random() * 999 + 1));
                    // Keyed by a fresh random UUID, so each click adds a new entry and replaces
                    // none.
                    UserInfo.taskMap.put(asusFileTaskInfo.uuid,asusFileTaskInfo);
                    break;
                case R.id.uploadtest:{
                    Logger.debug(decrypt(8961002667624387344L), decrypt(8961002586020008720L));
                    // The picker result comes back to onActivityResult with request code 0x103,
                    // the value it checks.
                    Intent intent = new Intent(decrypt(8961002530185433872L));
                    intent.addCategory(decrypt(8961002375566611216L));
                    intent.setType(decrypt(8961002233832690448L));
                    startActivityForResult(intent, 0x103);
                }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick with this request code is handled here. Other codes and cancelled
        // picks go to the base class.
        if (requestCode == 0x103 && resultCode == RESULT_OK) {
            // A non-null ClipData passes each item's URI through this method again.
            if(data.getClipData()!=null)
            {
                Logger.debug(decrypt(8960999914550350608L),decrypt(8960999832945971984L)+ ClipData.class.getName());
                Logger.debug(decrypt(8960999712686887696L),
                        decrypt(8960999631082509072L)+data.getData());
                ClipData clipData = data.getClipData();
                // Each new Intent has only its data set and no ClipData, so every nested call
                // takes the single-URI branch below and the recursion is one level deep. This
                // yields one task per picked item.
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    onActivityResult(requestCode, resultCode, new Intent().setData(clipData.getItemAt(i).getUri()));
                }
            }
            else
            {
                Uri uri = data.getData();
                Logger.debug(decrypt(8960999605312705296L),decrypt(8960999523708326672L)+uri);
                // Resolves the content URI to a file-system path. A null result shows the toast
                // below and creates no task.
                String filePath = FileUtils.getPath(getApplicationContext(),uri,false);
                String fileName = decrypt(8960999497938522896L);
                String fileFolder = decrypt(8960999493643555600L);
                String key = decrypt(8960999489348588304L);

                try {
                    // Split the resolved path into folder and file name
                    if (filePath != null) {
                        if (filePath.length() != 0) {
                            // The name is everything after the last separator. For a 10-character
                            // path whose last separator is at index 4, the name is characters 5 to
                            // 9. With no separator, lastIndexOf gives -1, so the name is the whole
                            // path.
                            fileName = filePath.substring(filePath
                                    .lastIndexOf(decrypt(8960999485053621008L)) + 1);
                        } else {
                            fileName = decrypt(8960999476463686416L);
                        }
                        if (filePath.length() != 0) {
                            // The folder keeps the separator at its end: characters 0 to 4 in the
                            // same example, or an empty string when there is no separator.
                            fileFolder = filePath.substring(0, filePath
                                    .lastIndexOf(decrypt(8960999472168719120L)) + 1);
                        } else {
                            fileFolder = decrypt(8960999463578784528L);
                        }
                        // UnsupportedEncodingException jumps to the catch below, which only logs,
                        // so no task is created for that file.
                        key = URLEncoder.encode(fileName, decrypt(8960999459283817232L));

                    } else {
                        // 사진 선택을 안하고 OK 으로 올라 온 경우입니다.
                        Logger.error(decrypt(8960999433514013456L), decrypt(8960999351909634832L));
                        Toast.makeText(this, decrypt(8960999192995844880L),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // This only recovers the original path because the folder ends with its
                    // separator. A null path returns before reaching this point.
                    String fileToUploadData = fileFolder + fileName;

                    // The File object is used only to read the size for logging and for the task.
                    File file = new File(fileToUploadData);

                    Logger.debug(decrypt(8960999034082054928L), decrypt(8960998952477676304L) + filePath
                            + decrypt(8960998896643101456L) + fileFolder
                            + decrypt(8960998836513559312L) + fileName + decrypt(8960998776384017168L) + file.length());
                    TransferTask asusFileTaskInfo = new TransferTask();
                    asusFileTaskInfo.uuid = UUID.randomUUID().toString();
                    asusFileTaskInfo.key = new byte[16];
                    new SecureRandom().nextBytes(asusFileTaskInfo.key);
                    asusFileTaskInfo.category = decrypt(8960998716254475024L);
                    asusFileTaskInfo.folder = fileFolder;
                    asusFileTaskInfo.fileName = fileName;
                    asusFileTaskInfo.isMessage = false;
                    // Prefixing the task's UUID makes each temporary name unique per task.
                    asusFileTaskInfo.tempName = asusFileTaskInfo.uuid + decrypt(8960998664714867472L);
                    // Routes this task's start, progress and finish events to the activity's
                    // FileManagerCallBack methods.
                    asusFileTaskInfo.callback = this;
                    // File.length() returns 0 for a missing file. The cast keeps only the low 32
                    // bits, so sizes above Integer.MAX_VALUE do not survive.
                    asusFileTaskInfo.fileSize = (int) file.length();
                    asusFileTaskInfo.outgoing = true;
                    // Same taskId formula as for message tasks, with the same 1 to 999 multiplier
                    // and int wrap-around.
                    asusFileTaskInfo.taskId = ((int) System.currentTimeMillis()) * ((int) (Math.random() * 999 + 1));
                    UserInfo.taskMap.put(asusFileTaskInfo.uuid,asusFileTaskInfo);
                } catch (UnsupportedEncodingException e) {
                    Logger.debug(decrypt(8960998608880292624L), decrypt(8960998527275914000L));
                }
            }
        } else {
            // Passes unhandled results on so the base activity can process its own request codes.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asus_p2pconnect);
        IntentFilter filterReq = new IntentFilter();
        filterReq.addAction(decrypt(8960998424196698896L));
        connectResultReceiver = new ConnectResultReceiver();
        // Registered through LocalBroadcastHelper, so it sees only broadcasts sent through that
        // helper, not system broadcasts.
        LocalBroadcastHelper.getInstance(getApplicationContext()).register(connectResultReceiver,
                filterReq);
        IntentFilter filterLocal = new IntentFilter();
        filterLocal.addAction(decrypt(8960998248103039760L));
        filterLocal.addAction(decrypt(8960998050534544144L));
        localInfoReceiver = new LocalInfoReceiver();
        // Registered on the activity context, unlike the receiver above. Each registration must be
        // matched by the unregister call of the same kind in onDestroy.
        registerReceiver(localInfoReceiver, filterLocal);
        rateView = findViewById(R.id.tvRate);
        localIpView = findViewById(R.id.tvLocalIp);
        localPortView = findViewById(R.id.tvLocalPort);
        localNatView = findViewById(R.id.tvLocalNat);
        ipView = findViewById(R.id.tvIp);
        portView = findViewById(R.id.tvPort);
        publicIpInput = findViewById(R.id.edPublicIp);
        publicPortInput = findViewById(R.id.edPublicPort);
        targetLocalIpView = findViewById(R.id.tvTargetLocalIp);
        targetLocalPortView = findViewById(R.id.tvTargetLocalPort);
        messageInput = findViewById(R.id.edMessage);
        sendButton = findViewById(R.id.btSend);
        sendButton.setOnClickListener(clickListener);
        // All three buttons start disabled. Test and upload are enabled only by a live connection,
        // either here or in LocalInfoReceiver; nothing in this class enables sendButton.
        sendButton.setEnabled(false);
        testButton = findViewById(R.id.btTest);
        testButton.setOnClickListener(clickListener);
        testButton.setEnabled(false);
        uploadTestButton = findViewById(R.id.uploadtest);
        uploadTestButton.setOnClickListener(clickListener);
        uploadTestButton.setEnabled(false);
        publicIpInput.setText(UserInfo.targetPublicIp);
        // Filled unconditionally, then overwritten with the same UserInfo values below when target
        // info is present.
        publicPortInput.setText(String.valueOf(UserInfo.targetPublicPort));

        // The no-argument Handler constructor binds to the looper of the thread running onCreate,
        // which is the main thread, so handleMessage can update rateView.
        Handler mHandler = new RateHandler();
        // Skipped until local info exists; in that case the views are filled later by
        // LocalInfoReceiver.
        if (FileTransferManager.getInstance(getApplicationContext()).hasLocalInfo)
        {
            localNatView.setText(UserInfo.natType);
            ipView.setText(UserInfo.publicIp);
            portView.setText(String.valueOf(UserInfo.publicPort));
            localIpView.setText(UserInfo.localIp);
            localPortView.setText(String.valueOf(UserInfo.localPort));
        }
        if (FileTransferManager.getInstance(getApplicationContext()).hasTargetInfo) {
            publicIpInput.setText(UserInfo.targetPublicIp);
            publicPortInput.setText(String.valueOf(UserInfo.targetPublicPort));
            targetLocalIpView.setText(UserInfo.targetLocalIp);
            targetLocalPortView.setText(String.valueOf(UserInfo.targetLocalPort));
        }
        // Covers a connection made before this screen opened. Otherwise LocalInfoReceiver's second
        // action enables the buttons.
        if (UdtManager.instance.connected)
        {
            Toast.makeText(getApplicationContext(), decrypt(8960997732706964240L),
                    Toast.LENGTH_LONG).show();
            testButton.setEnabled(true);
            uploadTestButton.setEnabled(true);
        }
        timer = new Timer();
        // First run is immediate, then every 100 ms on the Timer thread, until onDestroy cancels
        // it.
        timer.schedule(new PeriodicTask(), 0l, 100);
    }

    /**
     * Receives events for file tasks whose callback is this activity; message tasks set no
     * callback and never reach these methods.
     */
    @Override
    public void onTaskStart(TransferTask taskInfo) {

    }

    @Override
    public void onTaskProgress(TransferTask taskInfo) {

    }

    @Override
    public void onTaskFinished(TransferTask taskInfo) {

    }
    /**
     * Its broadcasts carry no addresses. The views re-read the static UserInfo fields, so those
     * fields must be updated before the broadcast is sent.
     */
    public class LocalInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.debug(decrypt(8961002216652821264L), decrypt(8961002135048442640L) + action);
            Bundle bundle = intent.getExtras();
            if (action.equals(decrypt(8961001937479947024L))) {
                // For the first action, the local views are refreshed only when the type extra
                // equals the expected value.
                String type = bundle.getString(decrypt(8961001546637923088L));
                if (type.equals(decrypt(8961001516573152016L))) {
                    localNatView.setText(UserInfo.natType);
                    ipView.setText(UserInfo.publicIp);
                    portView.setText(String.valueOf(UserInfo.publicPort));
                    localIpView.setText(UserInfo.localIp);
                    localPortView.setText(String.valueOf(UserInfo.localPort));
                }
            } else if (action.equals(decrypt(8961001739911451408L))) {
                // The second action means a connection is up, so the buttons that queue tasks are
                // enabled.
                testButton.setEnabled(true);
                uploadTestButton.setEnabled(true);
                Toast.makeText(getApplicationContext(), decrypt(8961001503688250128L),
                        Toast.LENGTH_LONG).show();
            }
        }

    }
    /**
     * Handles connection-status broadcasts arriving through LocalBroadcastHelper, keyed on a
     * status, type and detail code.
     */
    public class ConnectResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.debug(decrypt(8961001439263740688L), decrypt(8961001357659362064L) + action);
            Bundle bundle = intent.getExtras();
            if (action.equals(decrypt(8961001164385833744L))) {
                // Missing extras default to -1, which matches none of the cases below, so such
                // broadcasts are only logged.
                int status = bundle.getInt(decrypt(8961000988292174608L),-1);
                int statusType = bundle.getInt(decrypt(8961000932457599760L),-1);
                int statusDetail = bundle.getInt(decrypt(8961000915277730576L), -1);
                Logger.info(decrypt(8961000893802894096L), decrypt(8961000812198515472L) + status +
                        decrypt(8961000593155183376L) + statusType + decrypt(8961000554500477712L) + statusDetail);
                // Only status 200 is acted on.
                if(status == 200) {
                    switch(statusType)
                    {
                        // Type 4 copies the peer's addresses from UserInfo into the target fields,
                        // the same values onCreate shows when target info exists.
                        case 4:
                            publicIpInput.setText(UserInfo.targetPublicIp);
                            publicPortInput.setText(String.valueOf(UserInfo.targetPublicPort));
                            targetLocalIpView.setText(UserInfo.targetLocalIp);
                            targetLocalPortView.setText(String.valueOf(UserInfo.targetLocalPort));
                            break;
                        // Within type 3, detail 9 logs the task ids and key and detail 8 reads a
                        // string extra; other details do nothing.
                        case 3:
                            switch(statusDetail)
                            {
                                case 9:
                                {
                                    String authKey = bundle.getString(decrypt(8961000511550804752L), decrypt(8961000481486033680L));
                                    int taskId = bundle.getInt(decrypt(8961000477191066384L),-1);
                                    int asusTaskId = bundle.getInt(decrypt(8961000399881655056L),-1);
                                    Logger.debug(decrypt(8961000331162178320L),decrypt(8961000249557799696L)+taskId+
                                            decrypt(8961000112118846224L)+asusTaskId+decrypt(8961000051989304080L)+authKey);
                                }
                                break;
                                case 8:
                                {
                                    String csdk = bundle.getString(decrypt(8961000000449696528L),decrypt(8960999970384925456L));
                                }
                                break;
                            }
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        Logger.verbose(decrypt(8960997857261015824L), decrypt(8960997775656637200L));
        // Each receiver is removed the same way it was registered in onCreate, and the timer is
        // cancelled before the base class finishes destruction.
        LocalBroadcastHelper.getInstance(getApplicationContext()).unregister(connectResultReceiver);
        unregisterReceiver(localInfoReceiver);
        timer.cancel();
        super.onDestroy();
    }
};
