/*
 * Serializable record of a paired device that holds a name, a remote and a local MAC address, and
 * the two flags isLastConnected and isDisconnectedByPhoneEndUser. Each constructor first fills the
 * string fields with decoded default strings. The arguments it receives then overwrite those
 * fields, so values passed in always replace the defaults.
 */
package com.teltario.linktomyasus.sync.communicate;

import java.io.Serializable;

import unnamed.StringDecoder;

public class PairedDevice
  implements Serializable
{
  public boolean isDisconnectedByPhoneEndUser;
  public boolean isLastConnected;
  public String localMacAddress;
  public String name;
  public String remoteMacAddress;
  
  /**
   * Leaves both flags false and all three strings at their decoded defaults.
   */
  public PairedDevice()
  {
    name = StringDecoder.decode(1039518540742216966L);
    remoteMacAddress = StringDecoder.decode(1039518536447249670L);
    localMacAddress = StringDecoder.decode(1039518532152282374L);
    isLastConnected = false;
    isDisconnectedByPhoneEndUser = false;
  }
  
  /**
   * Both flags start false, and the three arguments replace the decoded defaults; a null argument
   * is stored as null.
   */
  public PairedDevice(String name, String remoteMacAddress, String localMacAddress)
  {
    this.name = StringDecoder.decode(1039518527857315078L);
    this.remoteMacAddress = StringDecoder.decode(1039518523562347782L);
    StringDecoder.decode(1039518519267380486L);
    isLastConnected = false;
    isDisconnectedByPhoneEndUser = false;
    this.name = name;
    this.remoteMacAddress = remoteMacAddress;
    this.localMacAddress = localMacAddress;
  }
  
  /**
   * Every field comes from the arguments, so no decoded default is left in the object.
   */
  public PairedDevice(String name, String remoteMacAddress, String localMacAddress, boolean isLastConnected, boolean isDisconnectedByPhoneEndUser)
  {
    this.name = StringDecoder.decode(1039518514972413190L);
    this.remoteMacAddress = StringDecoder.decode(1039518510677445894L);
    StringDecoder.decode(1039518506382478598L);
    this.name = name;
    this.remoteMacAddress = remoteMacAddress;
    this.localMacAddress = localMacAddress;
    this.isLastConnected = isLastConnected;
    this.isDisconnectedByPhoneEndUser = isDisconnectedByPhoneEndUser;
  }
}
