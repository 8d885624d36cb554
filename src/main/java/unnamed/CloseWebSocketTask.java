package unnamed;

import com.teltario.linktomyasus.sync.transfer.NSDTransferTask;

import java.util.Map;
import java.util.Objects;

/**
 * Closes the channel of every transfer task whose target's webSocketCode equals bindCode. All
 * matching tasks are closed, not just the first.
 */
public final class CloseWebSocketTask implements Runnable
{
    public final NsdTransferManager manager;
    public final String bindCode;
    public final String closeReason;

    @Override
    public final void run() {
        final NsdTransferManager transferManager = this.manager;
        final String code = this.bindCode;
        final String reason = this.closeReason;
        // This check runs before the try, so a null manager throws out of run instead of being
        // logged.
        Objects.requireNonNull(this.manager);
        try {
            for (final Map.Entry<String, NSDTransferTask> entry : transferManager.transferTasks.entrySet()) {
                final NSDTransferTask value = entry.getValue();
                // Null tasks are skipped. A null bindCode throws inside the try and is only
                // logged.
                if (value != null) {
                    if (code.equals(value.targetDeviceInfo.webSocketCode)) {
                        Logger.info("NSDManager", "closeWebSocketWithBindCode bindCode: " + code + ", closeReason: " + reason);
                        value.closeWebSocketChannel(reason);
                    }
                }
            }
        }
        catch (Exception ex) {
            Logger.errorWithTrace("NSDManager", "closeWebSocketWithBindCode failed:", ex);
        }
    }
    
    public CloseWebSocketTask(final NsdTransferManager manager, final String bindCode, final String closeReason) {
        super();
        this.manager = manager;
        this.bindCode = bindCode;
        this.closeReason = closeReason;
    }
}
