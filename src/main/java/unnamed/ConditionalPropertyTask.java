/*
 * Sends a conditional user property to the measurement service on a background run. When the
 * client has no service bound, the data is logged as discarded and dropped; otherwise it is sent
 * and the client is told the send finished.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzdx;
import com.google.android.gms.measurement.internal.zzq;

public final class ConditionalPropertyTask implements Runnable {
 
 public final MeasurementService client;
 public final zzq appInfo;
 public final boolean idx;
 public final zzac property;

 @Override
 public final void run() {
  MeasurementService measurementService = this.client;
  // The service is read once into a local, so the null check and the send both use the same
  // reference.
  zzdx service = measurementService.service;
  
  if (service == null) {
   measurementService.host.getLogger().error.log("Discarding data. Failed to send conditional user property to service");
   return;
  } 
  Preconditions2.checkNotNull(this.appInfo);
  // When idx is true, null is sent in place of the property; appInfo was already checked non-null
  // above.
  this.client.sendData(service, this.idx ? null : this.property, this.appInfo);
  this.client.onDataSent();
 }

 public ConditionalPropertyTask(MeasurementService client, zzq appInfo, boolean idx, zzac property) {
  this.client = client;
  this.appInfo = appInfo;
  this.idx = idx;
  this.property = property;
 }
}
