/*
 * Runs as a timer task for a DeviceListFragment. If a connection is still marked in progress with
 * a pending device key, it clears the flag, replaces that device's status entry, refreshes the
 * adapter and resets the key. It then refreshes the sync manager for the current mode and requests
 * a bind code when prerequisites fail.
 */
package unnamed;

import android.text.TextUtils;

import java.util.TimerTask;

public final class ConnectTimeoutTask extends TimerTask
{

    public final DeviceListFragment owner;

    public ConnectTimeoutTask(DeviceListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        // A null or empty pending key skips the reset.
        if(owner.deviceAdapter.isConnecting && !TextUtils
           .isEmpty(owner.pendingDeviceKey))
        {
            owner.deviceAdapter.isConnecting = false;
            // Status map keys are matched upper-cased, so the key is normalised before the lookup.
            String key = owner.pendingDeviceKey.toUpperCase();
            if(owner.deviceStatusMap.containsKey(key))
            {
                owner.deviceStatusMap.put(key, EncodedStrings.decode(1039220564501155078L));
                owner.notifyAdapterChanged();
            }
            owner.pendingDeviceKey = EncodedStrings.decode(1039220491486711046L);
        }
        owner.syncManager.refresh(owner.mode);
        if(!owner.checkPrerequisites())
        {
            owner.requestBindCode();
        }
    }

}
