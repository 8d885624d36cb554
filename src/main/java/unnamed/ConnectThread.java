/*
 * Opens an RFCOMM client socket to one device on its own thread. It makes up to three attempts,
 * each creating a socket for BtConstants.BtUuids.secondaryUuid and connecting it under a 5-second
 * timer. The outcome, the connected socket or null, goes to the listener's onSocketCreated, after
 * which listener and device are cleared. If connect() hangs, the timeout closes the socket so that
 * connect() throws and the next attempt starts. running and listener are also written from
 * outside, by ClientConnection.close.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.teltario.linktomyasus.sync.bluetooth.callbacklisteners.OnCreateSocketConnectionListener;
import com.teltario.linktomyasus.sync.bluetooth.callbacklisteners.OnTimeOutListener;
import com.teltario.linktomyasus.sync.bluetooth.constants.BtConstants;

import java.util.Timer;
import java.util.UUID;

public final class ConnectThread extends Thread {
	public BluetoothSocket socket;
	public BluetoothDevice device;
	/**
	 * Set true when run starts. It goes false on success or when ClientConnection.close stops the
	 * thread, and the loop ends at the next check.
	 */
	public boolean running = false;
	/**
	 * Counts attempts. It is incremented before each one, so the loop stops after the third.
	 */
	public int retryCount = 0;
	public TimeoutTimerTask timeoutTask;
	public Timer timer;
	public OnCreateSocketConnectionListener listener;
	public OnTimeOutListener timeoutListener = new OnTimeOutListener(){
		@Override
		public final void onTimeOut () {
			Logger.debug(StringPool.get(1039627542717222150L), StringPool.get(1039627418163170566L) + StringPool.get(ConnectThread.this.socket == null ? 1039627254954413318L : 1039627113220492550L));
			if (ConnectThread.this.socket != null) {
				ConnectThread.this.closeSocket();
			}
			else{
				OnCreateSocketConnectionListener listener = ConnectThread.this.listener;
				if (listener != null) {
					listener.onSocketCreated(ConnectThread.this.socket);
				}

				ConnectThread.this.listener = null;
				ConnectThread.this.device = null;

				try {
					ConnectThread.this.interrupt();
				}
				catch(Exception e2) {
					Logger.errorWithTrace(StringPool.get(1039627070270819590L), StringPool.get(1039626945716768006L), e2);
				}
			}
		}
	};

	static {
		StringPool.get(1039623359419075846L);
	}

	public final void closeSocket() {
		Logger.debug(StringPool.get(1039623745966132486L), StringPool.get(1039623621412080902L));
		if (this.socket != null) {
			try {
				this.socket.close();
			}
			catch(Exception e) {}

			// Nulled so that, after a failed attempt, the report at the end of run passes null.
			this.socket = null;
		}
	}

	/**
	 * Returns true only when connect() returned normally. On any exception the socket is closed
	 * and nulled, and false is returned.
	 */
	public final boolean connectSocket() {
		boolean opened = false;

		try {
			if (this.socket != null) {
				Logger.debug(StringPool.get(1039624965736844550L), StringPool.get(1039624841182792966L));
				this.socket.connect();
				Logger.debug(StringPool.get(1039624729513643270L), StringPool.get(1039624604959591686L));
				opened = true;
			}
			else {
				Logger.error(StringPool.get(1039624536240114950L), StringPool.get(1039624411686063366L));
			}
		} catch(Exception e) {
			Logger.errorWithTrace(StringPool.get(1039624235592404230L), StringPool.get(1039624111038352646L), e);
			this.closeSocket();
		}

		return opened;
	}

	@Override
	public final void run() {
		Logger.debug(StringPool.get(1039626808277814534L), StringPool.get(1039626683723762950L));
		try {
			this.running = true;
			// For example, if three connects throw, retryCount reaches 3 with socket null, and the
			// listener gets null. If socket creation fails, there is a 10 ms pause before the next
			// try.
			while (this.running && this.retryCount < 3) {
				Logger.debug(StringPool.get(1039626383076052230L), StringPool.get(1039626258522000646L) + (++this.retryCount));
				BluetoothSocket newSocket = null;
				UUID newUuid = BtConstants.BtUuids.secondaryUuid;
				try {
					if (newUuid != null) {
						newSocket = this.device.createRfcommSocketToServiceRecord(newUuid);
					}
				}
				catch(Exception e) {
					Logger.errorWithTrace(StringPool.get(1039624038023908614L), StringPool.get(1039623913469857030L) + newUuid + StringPool.get(1039623793210772742L), e);
				}

				this.socket = newSocket;
				if (this.socket != null) {
					try {
						// A daemon timer, so it does not keep the process alive.
						this.timer = new Timer(true);
						this.timeoutTask = new TimeoutTimerTask(this.timeoutListener);
						this.timer.schedule(this.timeoutTask, 5000);
					}
					catch(Exception e) {
						Logger.errorWithTrace(StringPool.get(1039623565577506054L), StringPool.get(1039623441023454470L), e);
					}

					// On success, running is cleared, so the loop exits with socket still holding
					// the open link.
					if (this.connectSocket()) {
						this.running = false;
					}

					// The timer is cancelled whether or not connect succeeded, so a late timeout
					// cannot close a socket that is already connected.
					try {
						if (this.timeoutTask != null) {
							this.timeoutTask.cancel();
							this.timeoutTask = null;
						}
					}
					catch(Exception ex) {}

					try {
						if (this.timer != null) {
							this.timer.cancel();
							this.timer = null;
						}
					}
					catch(Exception e) {}
				}
				else{
					Logger.debug(StringPool.get(1039626206982393094L), StringPool.get(1039626082428341510L));
					try {
						Thread.sleep(10);
					}
					catch(Exception e) {}
				}
			}

			Logger.debug(StringPool.get(1039625953579322630L), StringPool.get(1039625829025271046L));
			// The listener may already have been cleared by ClientConnection.close or the timeout
			// path, and then nothing is reported.
			if (this.listener != null) {
				this.listener.onSocketCreated(this.socket);
			}

			this.listener = null;
			this.device = null;
		}
		catch(Exception e) {
			Logger.errorWithTrace(StringPool.get(1039625734535990534L), StringPool.get(1039625609981938950L), e);
		}

		Logger.debug(StringPool.get(1039625545557429510L), StringPool.get(1039625421003377926L));
	}

	/**
	 * The constructor only stores its arguments. The caller must call start().
	 */
	public ConnectThread(BluetoothDevice device, OnCreateSocketConnectionListener listener) {
		super();

		this.listener = listener;
		this.device = device;
	}
}
