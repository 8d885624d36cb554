/*
 * Starts Bluetooth discovery on the default adapter only when it is not already discovering, so a
 * scan already in progress is not restarted. BluetoothConnector.startDiscovery runs it on its own
 * thread.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;

public final class DiscoveryStarter implements Runnable {
	
	@Override
	public final void run(){
		Logger.debug(StringDecoder.decode(1039651104907808006L), StringDecoder.decode(1039651049073233158L));
		if(!BluetoothAdapter.getDefaultAdapter().isDiscovering()){
			BluetoothAdapter.getDefaultAdapter().startDiscovery();
		}
	}
}
