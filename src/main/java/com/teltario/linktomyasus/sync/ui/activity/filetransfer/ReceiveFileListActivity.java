/*
 * Shows a list of received files passed in through the launching intent, with a header giving the
 * file count and total size, and opens a tapped file in another app. A tap asks
 * MediaScannerConnection to scan the file. scanListener then uses the scanner's content Uri, or,
 * if there is none, adds the file to MediaStore itself by MIME type, and launches a chooser of
 * viewer apps. The adapter and the activity share the inflater, fileList and historyFiles fields,
 * and formatFileSize serves both the header total and each row. Each row also starts a background
 * existence check whose Boolean result goes to a weakly held listener.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.HistoryFileInfo;
import com.teltario.linktomyasus.zenanywhere.RDP.presentation.HomeActivity;
import com.teltario.syncv2.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import unnamed.Logger;
import unnamed.StringDecoder;

public class ReceiveFileListActivity extends AppCompatActivity {
    public LayoutInflater inflater;
    /**
     * Raw list of HistoryFileInfo items. onCreate replaces it with the intent's list, and both the
     * click handler and getView index into it by list position.
     */
    public ArrayList historyFiles = new ArrayList();
    /**
     * Set by the HistoryFileAdapter constructor, so it is the same list as historyFiles once
     * onCreate has built the adapter. getCount and getItem read it.
     */
    public List<HistoryFileInfo> fileList;
    public ListView listView;
    /**
     * Bound to the main looper, so work posted from the scan callback, such as showing a toast,
     * runs on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public String totalSizeText;
    /**
     * The most recent toast, kept so the next missing-file message can cancel it before showing
     * its own.
     */
    public Toast toast;

    /**
     * Inserts a MediaStore row for an existing file into the collection at uri and returns the new
     * content Uri as a string. It returns an empty string when the insert returns null or throws,
     * and the scan callback treats an empty result as nothing to open. The caller passes the file
     * name as the title and the raw path as _data.
     */
    public static String addToMediaStore2(ReceiveFileListActivity receiveFileListActivity, Uri uri, String mimeType, String title, String path) {
        Objects.requireNonNull(receiveFileListActivity);
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("title", title);
            contentValues.put("_display_name", title);
            contentValues.put("mime_type", mimeType);
            contentValues.put("_data", Uri.parse(path).toString());
            // date_added is in seconds since the epoch, while datetaken below is in milliseconds
            // and is only written on API 29 and up.
            contentValues.put("date_added", Long.valueOf(System.currentTimeMillis() / 1000));
            if (Build.VERSION.SDK_INT >= 29) {
                contentValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
            }
            Uri insert = receiveFileListActivity.getContentResolver().insert(uri, contentValues);
            return insert != null ? insert.toString() : "";
        } catch (Exception e) {
            Logger.error("ReceiveFileListActivity", "addToMediaStore() failed: ", e);
            return "";
        }
    }

    // Makes sure the scanned file has a content entry, then offers apps to open it.
    public MediaScannerConnection.OnScanCompletedListener scanListener = new MediaScannerConnection.OnScanCompletedListener() {
        @Override
        public final void onScanCompleted(String path, Uri uri) {
            try {
                String viewUri = "";
                // The MIME type decides both which MediaStore collection a file goes into and the
                // type given to the viewer intent.
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(path);
                String mimeType;
                if (Objects.equals(Uri.parse("").normalizeScheme().getScheme(), "content")) {
                    mimeType = ReceiveFileListActivity.this.getContentResolver().getType(Uri.parse(""));
                } else {
                    // If MimeTypeMap finds no extension in the path, the text after the last dot
                    // is used instead. With no dot at all, lastIndexOf gives -1 and substring(0)
                    // returns the whole path.
                    String extension = fileExtension.length() == 0 ? path.substring(path.lastIndexOf(".") + 1)
                            : fileExtension;
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                }
                // A null uri means the scan produced no content entry, so the file is registered
                // here instead. path is reused to hold the resulting content Uri string, or is
                // left empty when there is nothing to open.
                if (uri == null) {
                    try {
                        File file = new File(path);
                        String fileName = file.getName();
                        if (file.exists()) {
                            if (mimeType != null) {
                                // The lower-cased MIME prefix picks the collection. Images go
                                // through insertImage, which returns a URL string or null, and
                                // audio and video go through addToMediaStore2. Any other known
                                // type leaves path as the plain file path.
                                if (mimeType.toLowerCase().startsWith("image")) {
                                    path = MediaStore.Images.Media.insertImage(ReceiveFileListActivity.this.getContentResolver(),
                                            path, fileName, "");
                                } else if (mimeType.toLowerCase().startsWith("audio")) {
                                    path = addToMediaStore2(ReceiveFileListActivity.this,
                                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mimeType, fileName, path);
                                } else if (mimeType.toLowerCase().startsWith("video")) {
                                    path = addToMediaStore2(ReceiveFileListActivity.this,
                                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mimeType, fileName, path);
                                }
                            } else {
                                // An unknown MIME type clears path, so no chooser is shown.
                                path = "";
                            }
                        } else {
                            // The file is gone: any earlier toast is cancelled, a new one naming
                            // the file is posted to the main thread, and path is cleared so
                            // nothing is opened.
                            Toast currentToast = ReceiveFileListActivity.this.toast;
                            if (currentToast != null) {
                                currentToast.cancel();
                            }
                            ReceiveFileListActivity.this.mainHandler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    ReceiveFileListActivity activity = ReceiveFileListActivity.this;
                                    activity.toast = Toast.makeText(activity,
                                            String.format(Locale.ENGLISH,
                                                    activity.getResources().getString(R.string.sync_15_20_130),
                                                    fileName), Toast.LENGTH_SHORT);
                                    ReceiveFileListActivity.this.toast.show();
                                }
                            });
                            path = "";
                        }
                        viewUri = path;
                    } catch (Exception e) {
                        Logger.error("ReceiveFileListActivity", "onScanCompleted failed: ", e);
                    }
                } else {
                    // The scanner already made an entry, so its content Uri is opened directly.
                    viewUri = uri.toString();
                }
                // Null comes from a failed insertImage, and empty comes from a cleared path or a
                // failed insert; either one skips launching a viewer.
                if (viewUri != null && viewUri.length() != 0) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // Read permission is granted so the receiving app can open a content Uri it
                    // does not own.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndTypeAndNormalize(Uri.parse(viewUri),
                            mimeType != null ? Intent.normalizeMimeType(mimeType) : "*/*");
                    // This app's HomeActivity is passed as EXTRA_EXCLUDE_COMPONENTS, so the
                    // chooser does not list it among the viewers.
                    ArrayList<ComponentName> excludedComponents = new ArrayList<>();
                    excludedComponents.add(new ComponentName(ReceiveFileListActivity.this.getApplicationContext(), HomeActivity.class));
                    Intent chooser = Intent.createChooser(intent,
                            ReceiveFileListActivity.this.getString(R.string.sync_15_10_30));
                    chooser.putExtra("android.intent.extra.EXCLUDE_COMPONENTS",
                            excludedComponents.toArray(new Parcelable[0]));
                    ReceiveFileListActivity.this.startActivity(chooser);
                }
            } catch (Exception e) {
                Logger.error("ReceiveFileListActivity", "onScanCompleted failed: ", e);
            }
        }
    };

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.debug("ReceiveFileListActivity", "onCreate");
        setContentView(R.layout.history_receive_file);
        // The launching intent must carry an ArrayList of HistoryFileInfo under this key. The
        // toolbar title below reads element 0, so an empty list throws there.
        this.historyFiles = (ArrayList) getIntent().getSerializableExtra("history file list");
        this.listView = findViewById(R.id.receive_file_list_view);
        this.listView.setAdapter(new HistoryFileAdapter(this, this.historyFiles));
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping a row scans its file with the MIME type guessed from the path's
                // extension; scanListener then opens it.
                MediaScannerConnection.scanFile(ReceiveFileListActivity.this, new String[]{((HistoryFileInfo)ReceiveFileListActivity.this.historyFiles.get(position)).getFilePath()}, new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(((HistoryFileInfo)ReceiveFileListActivity.this.historyFiles.get(position)).getFilePath()))}, scanListener);
            }
        });
        // Sums every file's length for the header. For example, files of 1,048,576 and 524,288
        // bytes total 1,572,864 bytes, which is 1536 KB and 1.5 MB, shown as 1.50 MB.
        long totalLength = 0;
        for (int i = 0; i < this.historyFiles.size(); i++) {
            totalLength += ((HistoryFileInfo) this.historyFiles.get(i)).getFileLength();
        }
        String format = formatFileSize(totalLength);
        this.totalSizeText = format;
        ConstraintLayout constraintLayout = findViewById(R.id.custom_toolbar);
        constraintLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_actionbar));
        ((ImageView)findViewById(R.id.send_file_right_pic)).setVisibility(View.VISIBLE);
        ((ConstraintLayout)findViewById(R.id.toolbar_left_button)).setOnClickListener(new ToolbarBackClickListener(this));
        ((TextView)findViewById(R.id.toolbar_middle_textView_title)).setText(((HistoryFileInfo) this.historyFiles.get(0)).getTargetDeviceName());
        findViewById(R.id.toolbar_left_imageView_drawer).setVisibility(View.GONE);
        findViewById(R.id.toolbar_left_imageView_back).setVisibility(View.VISIBLE);
        TextView textView = findViewById(R.id.history_file_receive_info);
        StringBuilder sb = new StringBuilder();
        // Picks the plural string when there is more than one file and the singular one otherwise,
        // passing the count as its format argument; the total size follows after a comma.
        sb.append(getString(this.historyFiles.size() > 1 ? R.string.sync_15_20_166 : R.string.sync_15_20_165, this.historyFiles.size()));
        sb.append(", ");
        sb.append(this.totalSizeText);
        textView.setText(sb.toString());
    }

    /**
     * Divides by 1024 per unit and uses the largest unit whose value is strictly above 1, with two
     * decimals. For 1536 bytes, kilobytes is 1.5, so the result is 1.50 KB. Exactly 1024 bytes
     * gives kilobytes 1.0, which is not above 1, so it prints 1024.00 Bytes. Zero returns the
     * fixed text 0 Byte.
     */
    public final String formatFileSize(long bytes) {
        String format;
        if (bytes == 0) {
            format = "0 Byte";
        } else {
            double kilobytes = bytes / 1024.0;
            double megabytes = kilobytes / 1024.0;
            double gigabytes = megabytes / 1024.0;
            double terabytes = gigabytes / 1024.0;
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            if (terabytes > 1.0 ) {
                return decimalFormat.format(terabytes) + " TB";
            } else if (gigabytes > 1.0) {
                return decimalFormat.format(gigabytes) + " GB";
            } else if (megabytes > 1.0) {
                return decimalFormat.format(megabytes) + " MB";
            } else if  (kilobytes > 1.0) {
                return decimalFormat.format(kilobytes) + " KB";
            } else {
                return decimalFormat.format((double) bytes) + " Bytes";
            }
        }
        return format;
    }

    /**
     * List adapter whose constructor stores the inflater and the list in the outer activity's
     * fields, so building a second adapter would replace them for the first one as well.
     */
    public final class HistoryFileAdapter extends BaseAdapter {
        public HistoryFileAdapter(Context context, List<HistoryFileInfo> list) {
            inflater = LayoutInflater.from(context);
            fileList = list;
        }

        @Override
        public final int getCount() {
            return fileList.size();
        }

        @Override
        public final Object getItem(int position) {
            // Out-of-range positions return null instead of throwing.
            if (position >= 0 && position < fileList.size()) {
                return fileList.get(position);
            }
            return null;
        }

        @Override
        public final long getItemId(int position) {
            if (position >= 0 && position < fileList.size()) {
                // indexOf returns the first equal element, so when items are equal the id is the
                // lowest matching position rather than position itself.
                return fileList.indexOf(getItem(position));
            }
            return -1;
        }

        @Override
        public final View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are recycled. A new row is inflated only when no old view is given, and its
            // three child views are cached in a ViewHolder stored as the view's tag.
            if (view == null) {
                view = inflater.inflate(R.layout.history_receive_file_list, null);
                holder = new ViewHolder((TextView)view.findViewById(R.id.receive_file_list_name), (TextView)view.findViewById(R.id.receive_file_list_size), (ImageView)view.findViewById(R.id.receive_file_list_type_img));
                view.setTag(holder);
            } else {
                holder = (ViewHolder)view.getTag();
            }
            holder.nameView.setText(((HistoryFileInfo) historyFiles.get(position)).getFileName());
            holder.sizeView.setText(formatFileSize(((HistoryFileInfo) historyFiles.get(position)).getFileLength()));
            String fileName = ((HistoryFileInfo) historyFiles.get(position)).getFileName();
            // The extension keeps its leading dot and its case. So report.final.docx gives .docx,
            // while REPORT.DOCX falls through to the generic file icon.
            String extension = fileName.lastIndexOf(".") != -1 ? fileName.substring(fileName.lastIndexOf(".")) : "";
            if (extension.isEmpty()) {
                holder.typeView.setImageResource(R.drawable.asus_anywhere_file);
            } else if (extension.equals(".xlsx")) {
                holder.typeView.setImageResource(R.drawable.asus_anywhere_excel);
            } else if (extension.equals(".docx")) {
                holder.typeView.setImageResource(R.drawable.asus_anywhere_word);
            } else if (extension.equals(".pptx")) {
                holder.typeView.setImageResource(R.drawable.asus_anywhere_powerpoint);
            } else if (extension.equals(".pdf")) {
                holder.typeView.setImageResource(R.drawable.asus_anywhere_pdf);
            } else if (extension.equals(".zip") || extension.equals(".rar") || extension.equals(".7z")) {
                holder.typeView.setImageResource(R.drawable.asus_anywhere_zip);
            } else if (extension.equals(".bmp") || extension.equals(".png") || extension.equals(".jpg") || extension.equals(".jpeg") || extension.equals(".gif")) {
                holder.typeView.setImageResource(R.drawable.asus_anywhere_photo);
            } else if (extension.equals(".mp3") || extension.equals(".wma") || extension.equals(".wav") || extension.equals(".avi") || extension.equals(".wmv") || extension.equals(".mpg") || extension.equals(".mpeg") || extension.equals(".mov") || extension.equals(".flv") || extension.equals(".mp4")) {
                holder.typeView.setImageResource(R.drawable.asus_anywhere_music);
            } else {
                holder.typeView.setImageResource(R.drawable.asus_anywhere_file);
            }
            String filePath = ((HistoryFileInfo) historyFiles.get(position)).getFilePath();
            // Each bind starts a new background check for this row's file, and its result goes to
            // a listener built around the holder.
            new FileExistenceTask().execute(filePath, new HistoryCardAlphaListener(holder));
            return view;
        }

        /**
         * Cached views of one row; the constructor takes them in the order name, size, then type
         * icon.
         */
        public final class ViewHolder {
            public ImageView typeView;
            public TextView nameView;
            public TextView sizeView;

            public ViewHolder(TextView textView, TextView textView2, ImageView imageView) {
                this.nameView = textView;
                this.sizeView = textView2;
                this.typeView = imageView;
            }
        }

        // Checks in the background whether the file still exists and reports it to the listener.
        public final class FileExistenceTask extends AsyncTask<Object, Void, Object> {
            /**
             * Assigned in doInBackground and read in onPostExecute. Because the reference is weak,
             * a listener that has been collected is simply skipped.
             */
            public WeakReference<OnHistoryCardItemListener> listenerRef;
            @Override
            public final Object doInBackground(Object... objectArr) {
                try {
                    // Arguments are positional: index 0 is the file path String and index 1 is the
                    // listener.
                    this.listenerRef = new WeakReference<>((OnHistoryCardItemListener) objectArr[1]);
                    if (this.listenerRef.get() == null) {
                        return null;
                    }
                    File file = new File((String) objectArr[0]);
                    if (isCancelled()) {
                        return null;
                    }
                    // Autoboxed to Boolean. Null is returned instead when the listener is gone,
                    // the task is cancelled or an exception occurs, and onPostExecute ignores
                    // null.
                    return file.exists();
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(1040299700804078854L), StringDecoder.decode(1040299597724863750L), e);
                }
                return null;
            }

            @Override
            public final void onPostExecute(Object result) {
                // Runs on the main thread. The listener is only called if the task was not
                // cancelled and both the result and the listener are still present.
                if (!this.isCancelled() && result != null && this.listenerRef.get() != null) {
                    this.listenerRef.get().onCheckResult((Boolean)result);
                }
            }
        }
    }
    /**
     * Receives whether a row's file still exists on disk.
     */
    public interface OnHistoryCardItemListener {
        void onCheckResult(boolean exists);
    }

}
