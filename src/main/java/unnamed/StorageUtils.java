/*
 * Reports external storage capacity in bytes and also acts as a view animator listener whose two
 * callbacks have empty bodies.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

import java.io.File;

public class StorageUtils implements ViewPropertyAnimatorListener {

    public static StorageInfo getExternalStorageInfo() {
        String externalStorageState = Environment.getExternalStorageState();
        // Only the "mounted" and "mounted_ro" states are measured; any other state returns null.
        if (!"mounted".equals(externalStorageState) && !"mounted_ro".equals(externalStorageState)) {
            return null;
        }
        File dir = Environment.getExternalStorageDirectory();
        StorageInfo storageInfo = new StorageInfo();
        storageInfo.directory = dir;
        StatFs statFs = new StatFs(dir.getAbsolutePath());
        // The block values are held as long before multiplying, so 4096-byte blocks × 1,000,000
        // blocks give 4,096,000,000 bytes without int overflow.
        long blockSize = statFs.getBlockSize();
        long blockCount = statFs.getBlockCount();
        long availableBlocks = statFs.getAvailableBlocks();
        storageInfo.totalSize = blockCount * blockSize;
        storageInfo.availableSize = availableBlocks * blockSize;
        return storageInfo;
    }

    @Override
    public void c() {
    }

    @Override
    public void b(View view) {
    }
}
