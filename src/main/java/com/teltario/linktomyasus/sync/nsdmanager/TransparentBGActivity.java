/*
 * Shows no visible content of its own and asks the user to turn Bluetooth on and/or make the
 * device discoverable, based on the needOpenBt and needOpenBtDiscovery intent extras. onCreate
 * starts at most one system request, either enable (code 1166) or discoverable (code 3366), and
 * returns. onActivityResult then continues from that result. An accepted enable request leads
 * straight into a discoverable request. Each path ends by sending isBtEnable and isBtDiscovery as
 * a local broadcast to the action named in broadcastReceiverAction and closing through
 * onBackPressed.
 */
package com.teltario.linktomyasus.sync.nsdmanager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.teltario.syncv2.R;

import unnamed.LocalBroadcastHelper;
import unnamed.Logger;
import unnamed.NameUtil;

public class TransparentBGActivity
  extends Activity
{
  @Override
  public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    Logger.info("TransparentBGActivity", "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
    // Result of the enable request: if Bluetooth is now on, a discoverable request follows, even
    // when needOpenBtDiscovery was false.
    if (requestCode == 1166)
    {
      BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
      Logger.info("TransparentBGActivity", NameUtil.newBuilder("mBluetoothAdapter.isEnabled() = ").append(bluetoothAdapter.isEnabled()).toString());
      if (bluetoothAdapter.isEnabled())
      {
        startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_DISCOVERABLE"), 3366);
        return;
      }
      // Bluetooth is still off, so both flags are reported as false; without the action extra
      // nothing is sent and the activity stays open.
      if (getIntent().hasExtra("broadcastReceiverAction"))
      {
        Intent resultIntent = new Intent(getIntent().getStringExtra("broadcastReceiverAction"));
        resultIntent.putExtra("isBtEnable", false);
        resultIntent.putExtra("isBtDiscovery", false);
        LocalBroadcastHelper.getInstance(getApplicationContext()).sendBroadcast(resultIntent);
        onBackPressed();
      }
    }
    else if (requestCode == 3366)
    {
      // Android returns the granted discoverable duration in seconds when the user accepts and 0
      // when they refuse, so a result of 120 is reported as isBtDiscovery true.
      BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
      String action = getIntent().getStringExtra("broadcastReceiverAction");
      Logger.info("TransparentBGActivity", NameUtil.newBuilder("mBluetoothAdapter isBtDiscovery = ").append(resultCode != 0).toString());
      Intent resultIntent = new Intent(action);
      resultIntent.putExtra("isBtEnable", bluetoothAdapter.isEnabled());
      resultIntent.putExtra("isBtDiscovery", resultCode != 0);
      LocalBroadcastHelper.getInstance(getApplicationContext()).sendBroadcast(resultIntent);
      onBackPressed();
    }
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    Logger.info("TransparentBGActivity", "onCreate");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_transparent_b_g);
    try
    {
      if (getIntent() != null)
      {
        boolean needOpenBt = getIntent().getBooleanExtra("needOpenBt", false);
        boolean needOpenBtDiscovery = getIntent().getBooleanExtra("needOpenBtDiscovery", false);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Enabling is asked first; the discoverable step, if needed, then runs from
        // onActivityResult.
        if ((needOpenBt) && (!bluetoothAdapter.isEnabled()))
        {
          startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 1166);
          return;
        }
        // Reached when Bluetooth is already on or no enable was requested; discoverability can
        // only be asked for while the adapter is enabled.
        if ((needOpenBtDiscovery) && (bluetoothAdapter.isEnabled()))
        {
          startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_DISCOVERABLE"), 3366);
          return;
        }
        // Nothing to ask: the caller gets the current state and the activity closes.
        if (getIntent().hasExtra("broadcastReceiverAction"))
        {
          Intent resultIntent = new Intent(getIntent().getStringExtra("broadcastReceiverAction"));
          resultIntent.putExtra("isBtEnable", bluetoothAdapter.isEnabled());
          resultIntent.putExtra("isBtDiscovery", false);
          LocalBroadcastHelper.getInstance(getApplicationContext()).sendBroadcast(resultIntent);
        }
        // Closes even when no broadcast action was supplied, so the caller then gets no result.
        onBackPressed();
      }
    }
    catch (Exception e)
    {
      Logger.error("TransparentBGActivity", "onCreate failed:", e);
    }
  }
  
  @Override
  public final void onDestroy()
  {
    Logger.info("TransparentBGActivity", "onDestroy");
    super.onDestroy();
  }
  
  @Override
  public final void onResume()
  {
    super.onResume();
    Logger.info("TransparentBGActivity", "onResume");
  }
}
