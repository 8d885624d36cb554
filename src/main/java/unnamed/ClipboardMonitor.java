package unnamed;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;

import com.teltario.linktomyasus.sync.common.EventCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the local clipboard in step with a peer device. Local text changes are broadcast inside
 * the app, and text that arrives as event 3585 is written to the clipboard.
 */
public final class ClipboardMonitor {
    /** Extra of coordinator code 7: the local clip's text. */
    public static final String EXTRA_CLIP_TEXT = StringDecoder.decode(1039617075881921798L);
    public android.content.Context context = null;
    public android.os.HandlerThread thread = null;
    public android.os.Handler handler = null;
    public android.content.ClipboardManager clipboard = null;
    /**
     * Hash of the last text received from the peer, or 0 before any arrives. Local text with the
     * same hash is not broadcast.
     */
    public int lastHash = 0;

    static {
        StringDecoder.decode(1039614872563698950L);
    }
    
    /**
     * Clipboard work runs on a dedicated handler thread. If setup fails, the error is logged and
     * the remaining fields stay null, and later code checks them for null.
     */
    public ClipboardMonitor(android.content.Context appContext) {
        Logger.debug(StringDecoder.decode(1039616852543622406L), StringDecoder.decode(1039616766644276486L));
        try {
            context = appContext;
            thread = new android.os.HandlerThread(StringDecoder.decode(1039616629205323014L));
            thread.start();
            handler = new android.os.Handler(thread.getLooper());
            clipboard = context.getSystemService(android.content.ClipboardManager.class);
            // Registered after the handler exists, so the first change can be posted.
            clipboard.addPrimaryClipChangedListener(clipListener);
            // Events with id 13 from the sync service go to eventCallback.
            BtSyncService.setEventCallback((byte) 13, eventCallback);
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1039616539011009798L), StringDecoder.decode(1039616453111663878L), e);
        }
    }
    
    /** Hands local clipboard changes to the background handler thread. */
    public android.content.ClipboardManager.OnPrimaryClipChangedListener clipListener = () -> {
    	try {
    		Logger.debug(StringDecoder.decode(1039619781711318278L), StringDecoder.decode(1039619695811972358L));
    		// A new task is made for each change, so the clipboard is read on the handler thread
    		// rather than in the listener.
    		ClipboardChangeTask mRunnable = new ClipboardChangeTask();
    		if (handler != null) {
    			handler.post(mRunnable);
    		}
    	} catch(Exception e) {
    		Logger.errorWithTrace(StringDecoder.decode(1039619605617659142L), StringDecoder.decode(1039619519718313222L), e);
    	}
    };
    
    /**
     * Broadcasts the current clipboard text when it differs from the text last received.
     */
    public final class ClipboardChangeTask implements java.lang.Runnable {
        @Override
        public final void run() {
            try {
                Logger.debug(StringDecoder.decode(1039617999299890438L), StringDecoder.decode(1039617913400544518L));
                if (clipboard != null && clipboard.hasPrimaryClip()) {
                    String clipMimeType = clipboard.getPrimaryClipDescription().getMimeType(0);
                    Logger.debug(StringDecoder.decode(1039617840386100486L), StringDecoder.decode(1039617754486754566L) + clipMimeType);
                    // Only clips with one of the two accepted MIME types are considered.
                    if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) ||
                        clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
                        String clipText = ClipboardMonitor.getClipboardText(ClipboardMonitor.this);
                        Logger.debug(StringDecoder.decode(1039617539738389766L), StringDecoder.decode(1039617453839043846L) + clipText);
                        int curHash = clipText.hashCode();
                        Logger.debug(StringDecoder.decode(1039617346464861446L), StringDecoder.decode(1039617260565515526L) + lastHash + StringDecoder.decode(1039617131716496646L) + curHash);
                        // Text that just came from the peer has the hash stored in lastHash, so it
                        // is not sent back.
                        if (lastHash != curHash) {
                            android.content.Intent intService = new Intent();
                            intService.setAction(com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService.ACTION_COORDINATOR);
                            // Setting the package limits the broadcast to receivers inside this
                            // app.
                            intService.setPackage(context.getPackageName());
                            intService.putExtra(com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService.ACTION_COORDINATOR, 7);
                            intService.putExtra(EXTRA_CLIP_TEXT, clipText);
                            context.sendBroadcast(intService);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.errorWithTrace(StringDecoder.decode(1039617054407085318L), StringDecoder.decode(1039616968507739398L), e);
            }
        }
    }
    
    /**
     * Returns the first item's text when the clip has an accepted MIME type. Otherwise the initial
     * default is returned, and so it is on any exception. A null item text throws inside the try,
     * so the default is kept.
     */
    public static String getClipboardText(ClipboardMonitor arg) {
        Logger.debug(StringDecoder.decode(1039615972075326726L), StringDecoder.decode(1039615886175980806L));
        String result = StringDecoder.decode(1039615795981667590L);
        try {
            if (arg.clipboard != null && arg.clipboard.hasPrimaryClip() &&
                (arg.clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) ||
                    arg.clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML))) {
                ClipData paste = arg.clipboard.getPrimaryClip();
                // Only the first item of a clip with several items is read.
                android.content.ClipData.Item item = paste.getItemAt(0);
                result = item.getText().toString();
                Logger.debug(StringDecoder.decode(1039615701492387078L), StringDecoder.decode(1039615615593041158L) + result);
            }
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1039615491038989574L), StringDecoder.decode(1039615405139643654L), e);
        }
        
        return result;
    }
    
    /**
     * Writes the text as a plain-text clip. Doing so fires clipListener.
     */
    public final void setClipboardText(String text) {
        Logger.debug(StringDecoder.decode(1039615271995657478L), StringDecoder.decode(1039615186096311558L));
        try {
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText(StringDecoder.decode(1039615104491932934L), text);
                clipboard.setPrimaryClip(clip);
            }
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1039615083017096454L), StringDecoder.decode(1039614997117750534L), e);
        }
    }
    
    /**
     * Applies clipboard text received from the peer device and remembers its hash
     * so the resulting local change is not sent back.
     */
    public EventCallback eventCallback = (info) -> {
    	Logger.debug(StringDecoder.decode(1039619386574327046L), StringDecoder.decode(1039619300674981126L) + EventTypes.nameOf(info.type));
    	try {
    		// Only type 3585 carries clipboard data. Other types are just logged.
    		if (info.type == 3585) {
    			byte[] printData = (byte[]) info.data;
    			try {
    				JSONObject jobData = new JSONObject();
    				// The bytes are decoded with the platform default charset, which is UTF-8 on
    				// Android.
    				String curText = new String(printData, 0, printData.length);
    				Logger.debug(StringDecoder.decode(1039619107401452806L), StringDecoder.decode(1039619021502106886L) + curText);
    				// getString throws JSONException when the field is missing, which leaves the
    				// clipboard unchanged.
    				jobData = new JSONObject(curText);
    				curText = jobData.getString(StringDecoder.decode(1039618853998382342L));
    				// The hash must be stored before setClipboardText, because the change it fires
    				// is checked against lastHash.
    				lastHash = curText.hashCode();
    				Logger.debug(StringDecoder.decode(1039618832523545862L), StringDecoder.decode(1039618746624199942L) + lastHash);
    				setClipboardText(curText);
    			} catch (JSONException e) {
    				Logger.errorWithTrace(StringDecoder.decode(1039618553350671622L), StringDecoder.decode(1039618467451325702L), e);
    			}
    		}
    	} catch (Exception e) {
    		Logger.errorWithTrace(StringDecoder.decode(1039618265587862790L), StringDecoder.decode(1039618179688516870L), e);
    	}
    };
}
