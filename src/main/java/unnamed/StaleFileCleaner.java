/*
 * Walks each directory returned by storage.h(), skipping entries whose listFiles() is null. For
 * each one, it passes the directory to f.i and compares the value from f.d with storage.b.a(). On
 * a mismatch it creates stale.tmp inside the subdirectory named by that value, then passes every
 * child to f.i.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class StaleFileCleaner implements Runnable {
    public final com.google.android.play.core.assetpacks.f storage;

    public StaleFileCleaner(com.google.android.play.core.assetpacks.f storage) {
        this.storage = storage;
    }

    @Override
    public final void run() {
        com.google.android.play.core.assetpacks.f storage = this.storage;
        for (File file : (ArrayList<File>) storage.h()) {
            if (file.listFiles() != null) {
                com.google.android.play.core.assetpacks.f.i(file);
                long d = com.google.android.play.core.assetpacks.f.d(file, false);
                if (storage.b.a() != d) {
                    File marker = new File(new File(file, String.valueOf(d)), "stale.tmp");
                    try {
                        marker.createNewFile();
                    } catch (IOException e) {
                        com.google.android.play.core.assetpacks.f.c.b("Could not write staleness marker.");
                    }
                }
                for (File child : file.listFiles()) {
                    com.google.android.play.core.assetpacks.f.i(child);
                }
            }
        }
    }
}
