/*
 * Holds an open read-write channel on a lock file in the app's files directory together with the
 * lock taken on it. open creates or opens the file, blocks until the lock is granted, and returns
 * null after undoing any partial step if that fails; close releases the lock and then closes the
 * channel.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

public final class FileLockHolder {
    public final FileChannel channel;
    public final FileLock lock;

    public FileLockHolder(FileChannel channel, FileLock lock) {
        this.channel = channel;
        this.lock = lock;
    }


    /**
     * Opens the file generatefid.lock, creates it if necessary, and locks it.
     */
    public static FileLockHolder open(Context context) {
        FileChannel channel = null;
        FileLock lock = null;
        try {
            File lockFile = new File(context.getFilesDir(), "generatefid.lock");
            channel = new RandomAccessFile(lockFile, "rw").getChannel();
            // FileChannel.lock() waits for an exclusive lock over the whole file;
            // OverlappingFileLockException means this process already holds an overlapping lock
            // through another channel.
            lock = channel.lock();
            return new FileLockHolder(channel, lock);
        } catch (IOException | Error | OverlappingFileLockException e) {
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException ignore) {
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Releases the file lock.
     */
    public final void close() {
        try {
            lock.release();
            channel.close();
        } catch (IOException ignored) {
        }
    }
}
