/*
 * Carries one packet: a channel flag, function type and subtype bytes, and a raw payload from the
 * constructor. It also holds an optional target device name and an optional Bundle, set after
 * construction through its accessor pair.
 */
package com.teltario.linktomyasus.sync.common;

import android.os.Bundle;

import java.io.Serializable;

public class PacketInfo implements Serializable
{
	public String targetDeviceName = null;

	public boolean useBtChannel;
	public byte funType;
	public byte funSubType;
	public byte[] data;
	private Bundle bundle = null;
	
	public PacketInfo(boolean useBtChannel, byte funType, byte funSubType, byte[] data)
	{
		this.useBtChannel = useBtChannel;
		this.funType = funType;
		this.funSubType = funSubType;
		this.data = data;
	}

	public Bundle getBundle()
	{
		return bundle;
	}
	
	public void setBundle(Bundle bundle)
	{
		this.bundle = bundle;
	}
}
