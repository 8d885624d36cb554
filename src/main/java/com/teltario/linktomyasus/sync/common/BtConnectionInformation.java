/*
 * Holds one connection's device name, remote and local MAC addresses, and socket. The text fields
 * start at decoded defaults, which reset restores. The update methods copy different subsets from
 * another source, and getPairedDeviceInfo packs the three identity fields into a new PairedDevice.
 */
package com.teltario.linktomyasus.sync.common;

import android.bluetooth.BluetoothSocket;

import com.teltario.linktomyasus.sync.communicate.PairedDevice;

import java.io.Serializable;

import unnamed.StringDecoder;

public class BtConnectionInformation implements Serializable
{
	public String name = StringDecoder.decode(1039614786664353030L);
	public String remoteMacAddress = StringDecoder.decode(1039614782369385734L);
	public String localMacAddress = StringDecoder.decode(1039614778074418438L);

	public BluetoothSocket bluetoothSocket = null;

	/**
	 * Restores the same defaults as the field initializers and drops the socket reference without
	 * closing it.
	 */
	public void reset()
	{
		name = StringDecoder.decode(1039614773779451142L);
		remoteMacAddress = StringDecoder.decode(1039614769484483846L);
		localMacAddress = StringDecoder.decode(1039614765189516550L);

		bluetoothSocket = null;
	}
	
	/**
	 * Copies only the identity fields, so any socket already held is kept across a device-info
	 * refresh.
	 */
	public void updateDeviceInfo(BtConnectionInformation pairedDevice)
	{
		name = pairedDevice.name;
		remoteMacAddress = pairedDevice.remoteMacAddress;
		localMacAddress = pairedDevice.localMacAddress;
	}

	public void updatePairedDevice(PairedDevice pairedDevice)
	{
		name = pairedDevice.name;
		remoteMacAddress = pairedDevice.remoteMacAddress;
		localMacAddress = pairedDevice.localMacAddress;
	}

	/**
	 * Copies name and socket but leaves both MAC addresses untouched.
	 */
	public void updateSocketInfo(BtConnectionInformation btConnectionInfo)
	{
		name = btConnectionInfo.name;
		bluetoothSocket = btConnectionInfo.bluetoothSocket;
	}

	public PairedDevice getPairedDeviceInfo()
	{
		return new PairedDevice(name, remoteMacAddress, localMacAddress);
	}
}
