package com.teltario.linktomyasus.zenanywhere.ui;

import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.nio.file.Files;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import unnamed.LogUploader;
import unnamed.StringDecoder;
import unnamed.UploadFailureListener;
import unnamed.UploadSuccessListener;

public class UploadLogActivity extends AppCompatActivity implements View.OnClickListener {
    static {
        // The decoded value is not kept.
        StringDecoder.decode(1038530809933286662L);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_upload) {
            EditText editText = findViewById(R.id.ed_issue);
            // Empty issue text stops the upload with a toast before any Firebase work is done.
            // Otherwise the text becomes a segment of every uploaded object's path.
            if (editText == null || editText.getText().toString().isEmpty()) {
                Toast.makeText(this, StringDecoder.decode(1038530878652763398L), Toast.LENGTH_SHORT).show();
                return;
            }
            LogUploader logUploader = LogUploader.getInstance(getApplicationContext());
            String str2 = editText.getText().toString();
            Toast.makeText(logUploader.context, StringDecoder.decode(1040023774925114630L), Toast.LENGTH_SHORT).show();
            String bucketUrl = "gs://" + StringDecoder.decode(1040023697615703302L);
            FirebaseApp app = FirebaseApp.getInstance();
            if (!bucketUrl.toLowerCase().startsWith("gs://")) {
                throw new IllegalArgumentException("Please use a gs:// URL for your Firebase Storage bucket.");
            }
            FirebaseStorage instance;
            try {
                // A bucket URL that cannot be parsed is rethrown as an IllegalArgumentException
                // with a fixed message. Nothing in onClick catches it, so it propagates out of the
                // click handler.
                instance = FirebaseStorage.getInstance(app, bucketUrl);
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException("The storage Uri could not be parsed.");
            }
            ContextWrapper contextWrapper = new ContextWrapper(logUploader.context);
            // Context.getDir creates or opens a directory named "app_" plus the given name. With a
            // files directory called "files", the logs are read from "app_files" in the app's data
            // directory, not from filesDir itself.
            File[] listFiles = contextWrapper.getDir(logUploader.context.getFilesDir().getName(), 0).listFiles();
            // listFiles() returns null when the path is not a readable directory. In that case
            // nothing is uploaded and no toast appears.
            if (listFiles != null) {
                // The counter is reset for each click so it is measured against this listing's
                // length.
                logUploader.processedCount = 0;
                for (File file : listFiles) {
                    try {
                        // Files whose name contains the marker are not uploaded, but they still
                        // count as processed. If every file is skipped, the completion toast still
                        // appears.
                        if (!file.getName().contains(StringDecoder.decode(1040023568766684422L))) {
                            byte[] readAllBytes = Files.readAllBytes(file.toPath());
                            // The object name is the file name after a substring replacement,
                            // followed by UserInfo.logNameTag between fixed pieces. It is placed
                            // under a path built from a prefix, the issue text and a separator.
                            String fileName = file.getName().replace(StringDecoder.decode(1040023388378057990L), StringDecoder.decode(1040023366903221510L))
                                    + StringDecoder.decode(1040023362608254214L) + UserInfo.logNameTag + StringDecoder.decode(1040023354018319622L);
                            StorageReference reference = instance.getReference(StringDecoder.decode(1040023332543483142L) + str2 + StringDecoder.decode(1040023289593810182L) + fileName);
                            // putBytes starts an asynchronous upload and the loop does not wait
                            // for it. Counting the uploaded files is left to the two listeners,
                            // which receive the same file array.
                            UploadTask uploadTask = reference.putBytes(readAllBytes);
                            uploadTask.addOnSuccessListener(new UploadSuccessListener(logUploader, listFiles, contextWrapper));
                            uploadTask.addOnFailureListener(new UploadFailureListener(logUploader, contextWrapper, str2, file, listFiles));
                        } else {
                            // Example: with two files that are both skipped, the count goes 1 and
                            // then 2, which equals listFiles.length, so the toast fires on the
                            // second file.
                            logUploader.processedCount++;
                            if (logUploader.processedCount == listFiles.length) {
                                Toast.makeText(contextWrapper, StringDecoder.decode(1040023547291847942L), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e2) {
                        Logger.logException(StringDecoder.decode(1040023281003875590L), StringDecoder.decode(1040023182219627782L), e2);
                        logUploader.processedCount++;
                        if (logUploader.processedCount == listFiles.length) {
                            Toast.makeText(contextWrapper, StringDecoder.decode(1040023547291847942L), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } else if (id == R.id.btn_back) {
            onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.logDebug(StringDecoder.decode(1038531114875964678L), StringDecoder.decode(1038531037566553350L));
        setContentView(R.layout.layout_activity_upload_log);
    }

    @Override
    public final void onDestroy() {
        Logger.logDebug(StringDecoder.decode(1038530998911847686L), StringDecoder.decode(1038530921602436358L));
        super.onDestroy();
    }
}
