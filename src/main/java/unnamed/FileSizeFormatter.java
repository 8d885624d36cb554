/*
 * Binds a list of FileTransferInfo items into RecyclerView cards that show the name, a readable
 * size and a stored bitmap. It also offers static helpers: size-to-text formatting, a lookup from
 * file extension to drawable, and a two-pass bitmap decoder that downsamples large images toward a
 * 200-pixel scale. onCreateViewHolder inflates a card layout and wraps it in FileViewHolder, which
 * caches its child views. onBindViewHolder then fills those views from the list item at the
 * position. The static helpers share no state with the adapter instance.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.linktomyasus.sync.common.FileTransferInfo;
import com.teltario.syncv2.R;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.List;

public final class FileSizeFormatter extends RecyclerView.Adapter {
    /**
     * Read on every bind and on every count; a null list makes the adapter report zero items.
     */
    public List<FileTransferInfo> fileList;
    public LayoutInflater inflater;

    static {
        StringDecoder.decode(1039240132372155654L);
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later edits the caller makes to
     * that list are what the adapter reads on its next bind.
     */
    public FileSizeFormatter(Context context, List<FileTransferInfo> fileList) {
        this.inflater = LayoutInflater.from(context);
        this.fileList = fileList;
    }

    /**
     * Divides by 1024 at each step and picks the largest unit whose value is strictly above 1,
     * then formats it with the decoded DecimalFormat pattern and appends that unit's suffix.
     * Example: 1536 bytes gives kb 1.5 and mb about 0.0015, so the kb branch formats 1.5. Because
     * the test is strict, exactly 1024 bytes gives kb 1.0 and falls through to the byte branch,
     * which formats 1024.
     */
    public static String formatFileSize(long bytes) {
        // Zero returns its own fixed text before any division is done.
        if (bytes == 0) {
            return StringDecoder.decode(1039240282696011014L);
        }
        double kb = (double) bytes / 1024;
        double mb = kb / 1024;
        double gb = mb / 1024;
        double tb = gb / 1024;

        DecimalFormat df = new DecimalFormat(StringDecoder.decode(1039240252631239942L));
        if (tb > 1) {
            return df.format(tb) + StringDecoder.decode(1039240231156403462L);
        } else if (gb > 1) {
            return df.format(gb) + StringDecoder.decode(1039240213976534278L);
        } else if (mb > 1) {
            return df.format(mb) + StringDecoder.decode(1039240196796665094L);
        } else if (kb > 1) {
            return df.format(kb) + StringDecoder.decode(1039240179616795910L);
        } else {
            // A negative count fails every greater-than-1 test and is formatted here as bytes.
            return df.format((double) bytes) + StringDecoder.decode(1039240162436926726L);
        }
    }

    /**
     * Same text as formatFileSize, for callers that ask for it under this name.
     */
    public static String format(long bytes) {
        return formatFileSize(bytes);
    }

    /**
     * Maps a file name to a drawable in two steps. The text after the last dot, lowercased, is
     * compared against a chain of decoded strings to choose an index, and the switch then maps
     * ranges of indices onto one drawable per kind. The first comparison that matches wins. A null
     * fileName throws at lastIndexOf.
     */
    public static int getFileIconResource(String fileName) {
        int dotIndex = fileName.lastIndexOf(StringDecoder.decode(1039241274833456390L));
        // Stays the extension when the name has no dot, so such names still go through the same
        // comparisons with this default value.
        String extension = StringDecoder.decode(1039241266243521798L);
        // Index of the matched extension; the icon groups below are ranges of these indices
        int typeIndex = 1;
        // A trailing dot yields an empty extension. toLowerCase here uses the default locale.
        if (dotIndex != -1) {
            extension = fileName.substring(dotIndex + 1).toLowerCase();
        }

        // An extension that matches none of these gets -1.
        if (extension.equals(StringDecoder.decode(1039241094444829958L))) {
            typeIndex = 9;
        } else if (extension.equals(StringDecoder.decode(1039240888286399750L))) {
            typeIndex = 21;
        } else if (extension.equals(StringDecoder.decode(1039241064380058886L))) {
            typeIndex = 11;
        } else if (extension.equals(StringDecoder.decode(1039241223293848838L))) {
            typeIndex = 2;
        } else if (extension.equals(StringDecoder.decode(1039240798092086534L))) {
            typeIndex = 26;
        } else if (extension.equals(StringDecoder.decode(1039240991365614854L))) {
            typeIndex = 15;
        } else if (extension.equals(StringDecoder.decode(1039240957005876486L))) {
            typeIndex = 17;
        } else if (extension.equals(StringDecoder.decode(1039241081559928070L))) {
            typeIndex = 10;
        } else if (extension.equals(StringDecoder.decode(1039241030020320518L))) {
            typeIndex = 13;
        } else if (extension.equals(StringDecoder.decode(1039240939826007302L))) {
            typeIndex = 18;
        } else if (extension.equals(StringDecoder.decode(1039240780912217350L))) {
            typeIndex = 27;
        } else if (extension.equals(StringDecoder.decode(1039240815271955718L))) {
            typeIndex = 25;
        } else if (extension.equals(StringDecoder.decode(1039240853926661382L))) {
            typeIndex = 23;
        } else if (extension.equals(StringDecoder.decode(1039241145984437510L))) {
            typeIndex = 6;
        } else if (extension.equals(StringDecoder.decode(1039241047200189702L))) {
            typeIndex = 12;
        } else if (extension.equals(StringDecoder.decode(1039241184639143174L))) {
            typeIndex = 4;
        } else if (extension.equals(StringDecoder.decode(1039241111624699142L))) {
            typeIndex = 8;
        } else if (extension.equals(StringDecoder.decode(1039240974185745670L))) {
            typeIndex = 16;
        } else if (extension.equals(StringDecoder.decode(1039240905466268934L))) {
            typeIndex = 20;
        } else if (extension.equals(StringDecoder.decode(1039240922646138118L))) {
            typeIndex = 19;
        } else if (extension.equals(StringDecoder.decode(1039240871106530566L))) {
            typeIndex = 22;
        } else if (extension.equals(StringDecoder.decode(1039241261948554502L))) {
            typeIndex = 0;
        } else if (extension.equals(StringDecoder.decode(1039241128804568326L))) {
            typeIndex = 7;
        } else if (extension.equals(StringDecoder.decode(1039241206113979654L))) {
            typeIndex = 3;
        } else if (extension.equals(StringDecoder.decode(1039241012840451334L))) {
            typeIndex = 14;
        } else if (extension.equals(StringDecoder.decode(1039240836746792198L))) {
            typeIndex = 24;
        } else if (extension.equals(StringDecoder.decode(1039241167459273990L))) {
            typeIndex = 5;
        } else if (extension.equals(StringDecoder.decode(1039240763732348166L))) {
            typeIndex = 28;
        } else if (!extension.equals(StringDecoder.decode(1039241244768685318L))) {
            // A match of this last one sets nothing, so typeIndex keeps its initial 1 and shares
            // the drawable of index 0.
            typeIndex = -1;
        }

        // Example: an extension matched to index 6 returns the pdf drawable, one matched to 20
        // returns the music drawable, and -1 reaches default and returns the generic file
        // drawable. A new extension needs an index inside the range of the group it should share.
        switch (typeIndex) {
            case 0:
            case 1:
                return R.drawable.asus_anywhere_excel;
            case 2:
            case 3:
                return R.drawable.asus_anywhere_word;
            case 4:
            case 5:
                return R.drawable.asus_anywhere_powerpoint;
            case 6:
                return R.drawable.asus_anywhere_pdf;
            case 7:
            case 8:
            case 9:
            case 10:
                return R.drawable.asus_anywhere_zip;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                return R.drawable.asus_anywhere_photo;
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
                return R.drawable.asus_anywhere_music;
            default:
                return R.drawable.asus_anywhere_file;
        }
    }

    /**
     * Decodes in two passes over the same source. The first pass, with inJustDecodeBounds set,
     * only fills outWidth and outHeight. The second pass decodes pixels with inSampleSize set from
     * those sizes. Any exception is logged and the method returns null, because the bounds-only
     * pass leaves bitmap null and only the full decode replaces it.
     */
    public static Bitmap decodeThumbnail(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            
            // If the URI string is a path to an existing file, read it as a file URI
            File file = new File(uri.toString());
            Uri actualUri;
            if (file.exists()) {
                actualUri = Uri.fromFile(file);
            } else {
                actualUri = uri;   
            }

            // Each pass opens a fresh stream because a decode consumes its stream;
            // try-with-resources closes both.
            try (InputStream in = context.getContentResolver().openInputStream(actualUri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            
            int THUMBNAIL_AREA_SIZE = 200;
            boolean widthNotHeight;
            // Picks the side whose length is farther from 200; on a tie the height is used.
            // Example: for 1000x800, |800-200|=600 is less than |1000-200|=800, so the width is
            // chosen.
            if ((Math.abs(options.outHeight - THUMBNAIL_AREA_SIZE) >= Math.abs(options.outWidth - THUMBNAIL_AREA_SIZE))) {
                widthNotHeight = false;
            } else {
                widthNotHeight = true;
            }

            // Images with at least half the 200x200 area are sampled; smaller ones keep sample
            // size 1.
            if (options.outHeight * options.outWidth * 2 >= THUMBNAIL_AREA_SIZE * THUMBNAIL_AREA_SIZE) {
                // Divides the chosen side by 200 in integer arithmetic, then rounds down to a
                // power of two. Example: a width of 1000 gives 1000/200=5, log2(5)≈2.32, floored
                // to 2, so inSampleSize is 4 and the decoded width is about 250. A chosen side
                // under 200 divides to 0, and the power comes out 0, which BitmapFactory treats
                // like 1.
                options.inSampleSize = (int) Math.pow(2.0D, 
                    Math.floor(Math.log(((widthNotHeight) ? options.outWidth : options.outHeight) / THUMBNAIL_AREA_SIZE) / Math.log(2.0D)));
            } else {
                options.inSampleSize = 1;
            }
            
            // Must be cleared before the second pass, or that pass would again return only bounds.
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(actualUri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1039240742257511686L), StringDecoder.decode(1039240673538034950L), e);
        }
        return bitmap;
    }

    @Override
    public final int getItemCount() {
        return this.fileList != null ? this.fileList.size() : 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Assumes the holder came from onCreateViewHolder; the cast fails for any other holder
        // type.
        FileViewHolder fileViewHolder = (FileViewHolder) holder;
        // Reads and view updates for one position run while holding the adapter's monitor, so they
        // do not interleave with other code that locks this adapter.
        synchronized (this) {
            // A failure while setting the name, size or bitmap is logged and does not stop the
            // progress step. The progress read sits outside this try, so an exception there goes
            // up to the caller.
            try {
                String name = fileList.get(position).fileName;
                fileViewHolder.nameView.setText(name);
                String length = formatFileSize(fileList.get(position).fileSize);
                fileViewHolder.lengthView.setText(length);
                Bitmap bitmap = fileList.get(position).bitmap;
                // Uses the bitmap already stored on the item, so nothing is decoded during
                // binding; a null bitmap clears the image.
                fileViewHolder.thumbnail.setImageBitmap(bitmap);
            } catch (Exception e) {
                Logger.errorWithTrace(StringDecoder.decode(1039241455222082822L), StringDecoder.decode(1039241386502606086L), e);
            }
            int progress = fileList.get(position).progress;
            fileViewHolder.setProgress(progress);
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself. The layout's root
        // must be a CardView for this cast to succeed.
        CardView view = (CardView) this.inflater.inflate(R.layout.layout_cardview_send, parent, false);
        return new FileViewHolder(view);
    }

    public static final class FileViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameView;
        public TextView lengthView;

        /**
         * Looks up the three child views once per card, so each bind reuses them instead of
         * searching the card again.
         */
        public FileViewHolder(CardView view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.item_image);
            this.nameView = view.findViewById(R.id.item_name);
            this.lengthView = view.findViewById(R.id.item_length);
            setProgress(0);
        }

        /**
         * Only logs the value; no view held here changes with progress.
         */
        public final void setProgress(int progress) {
            Logger.debug(StringDecoder.decode(1039241596956003590L), StringDecoder.decode(1039241528236526854L) + progress);
        }
    }
}
