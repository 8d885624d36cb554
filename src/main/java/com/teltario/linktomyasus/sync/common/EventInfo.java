/*
 * Serializable event holder: an int type plus three untyped Object payload fields.
 */
package com.teltario.linktomyasus.sync.common;

import java.io.Serializable;

public class EventInfo implements Serializable
{
	public int type = 0;
	public Object data = null;
	public Object extraData = null;
	public Object targetDeviceType = null;
}
