/*
 * Cancels discovery on the default adapter only while it is discovering; otherwise it just logs.
 * BluetoothConnector.stopDiscovery runs it on a new thread, so the caller does not wait for the
 * adapter.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;

public final class DiscoveryStopper implements Runnable {

	public DiscoveryStopper(){
	}

	@Override
	public final void run(){
		Logger.debug(StringDecoder.decode(1039650907339312390L), StringDecoder.decode(1039650851504737542L));
		if(BluetoothAdapter.getDefaultAdapter().isDiscovering()){
			BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
		}
	}

}
