package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Environment;

import com.teltario.linktomyasus.ProtoDataDefine;
import com.teltario.linktomyasus.zenanywhere.interfacemanager.NotificationCallbackInterface;
import com.teltario.linktomyasus.zenanywhere.manager.UdtManager;
import com.teltario.linktomyasus.zenanywhere.service.FileTransferService;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DownloadTask extends AsyncTask implements NotificationCallbackInterface {
   public long totalSize;
   public String fileName;
   public int status;
   public int progress;
   public String startTime;
   public String endTime;
   public Timer timer;
   public long receivedBytes = 0L;
   public int socketHandle = 0;
   public long lastUpdateTime = 0L;
   public long lastTransferredBytes = 0L;
   public Context context;
   public TransferTask downloadInfo;
   public String downloadDir;
   public AccountApi accountApi;
   public SimpleDateFormat dateFormat;
   public Intent actionIntent;
   public BiTrackingManager biTracker;
   public boolean useAltLabels;

   static {
      StringDecoder.decode(1039930621379431686L);
   }

   public DownloadTask(Context context, String taskId) {
      this.context = context;
      this.downloadInfo = UserInfo.devicesById.get(taskId);
      this.downloadDir = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(1039941552071200006L);
      this.accountApi = AccountApi.getInstance(this.context);
      this.dateFormat = new SimpleDateFormat(StringDecoder.decode(1039941453286952198L), Locale.US);
      this.dateFormat.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode(1039941367387606278L)));
      this.actionIntent = new Intent();
      this.actionIntent.setAction(StringDecoder.decode(1039941350207737094L));
      this.actionIntent.putExtra(StringDecoder.decode(1039941118279503110L), this.downloadInfo.remoteName);
      this.actionIntent.putExtra(StringDecoder.decode(1039941079624797446L), this.downloadInfo.totalBytes);
      this.actionIntent.putExtra(StringDecoder.decode(1039941040970091782L), this.downloadInfo.notificationId);
      FileTransferService.removeCallback(this);
      FileTransferService.addCallback(this);
      this.biTracker = BiTrackingManager.getInstance(this.context);
      this.useAltLabels = this.context.getSharedPreferences(StringDecoder.decode(1039940976545582342L), Context.MODE_PRIVATE).getBoolean(StringDecoder.decode(1039940925005974790L), false);
   }

   @Override
   public final void onNotification(Intent intent) {
      if(intent != null && intent.getExtras() != null) {
         BaseBundle bundle = intent.getExtras();
         int notificationId = (Integer)bundle.get(StringDecoder.decode(1039931166840278278L));
         String extra = bundle.getString(StringDecoder.decode(1039931102415768838L));
         Logger.logInfo(StringDecoder.decode(1039931063761063174L), StringDecoder.decode(1039930995041586438L) + notificationId + StringDecoder.decode(1039930793178123526L) + this.downloadInfo.notificationId + StringDecoder.decode(1039930681508973830L) + extra);
         if(notificationId == this.downloadInfo.notificationId) {
            this.timer.cancel();
            this.updateStatus(-2);
         }

      }
   }

   // Decrypts every complete length-prefixed packet buffered in pending and keeps the incomplete rest there.
   public final byte[] parsePackets(TransferTask task, ByteArrayOutputStream pending) {
      byte[] buf = pending.toByteArray();
      ByteArrayInputStream bais = new ByteArrayInputStream(buf);
      byte[] result = null;

      try {
         while (true) {
            if(bais.available() >= task.expectedLength) {
               if(task.parseState == 0) {
                  byte[] lenBuf = new byte[4];
                  bais.read(lenBuf, 0, 4);
                  task.expectedLength = (int)GeneralUtility.bytesToLong(lenBuf);
                  task.parseState = 1;
                  continue;
               }

               byte[] packet = new byte[task.expectedLength];
               bais.read(packet, 0, task.expectedLength);
               byte[] decrypted = GeneralUtility.decrypt(task.key, packet);
               if(decrypted == null) {
                  throw new Exception(StringDecoder.decode(1039936934981356806L));
               }

               if(result == null) {
                  result = decrypted;
               } else {
                  result = GeneralUtility.concat(result, decrypted);
               }

               task.expectedLength = 4;
               task.parseState = 0;
               continue;
            }

            byte[] remaining = Arrays.copyOfRange(buf, buf.length - bais.available(), buf.length);
            pending.flush();
            pending.reset();
            pending.write(remaining, 0, remaining.length);
            break;
         }
      } catch (Exception e) {
         Logger.logException(StringDecoder.decode(1039936801837370630L), StringDecoder.decode(1039936733117893894L), e);
         task.expectedLength = -1;
      }

      return result;
   }

   public final void requestDownload() {
      try {
         TransferTask task = UserInfo.devicesById.get(downloadInfo.id);
         ProtoDataDefine.P2pDownloadRequest.Builder pb = ProtoDataDefine.P2pDownloadRequest.newBuilder();
         String value = UserInfo.pushToken;
         Objects.requireNonNull(value);
         pb.setToken(value);
         value = task.id;
         Objects.requireNonNull(value);
         pb.setTargetId(value);
         ByteString key = ByteString.copyFrom(task.key);
         Objects.requireNonNull(key);
         pb.setKey(key);
         value = task.remoteDir + task.remoteName;
         Objects.requireNonNull(value);
         pb.setPath(value);

         pb.setOffset(0L);
         ByteString requestContent = pb.build().toByteString();
         ProtoDataDefine.RpcRequest.Builder rb = ProtoDataDefine.RpcRequest.newBuilder();

         rb.setType(ProtoDataDefine.RpcType.P2pDownload);
         rb.setContentData(requestContent);
         byte[] rpcBytes = rb.build().toByteArray();
         ProtoDataDefine.Identity.Builder ib = ProtoDataDefine.Identity.newBuilder();

         ib.setDomain(UserInfo.proxyUser);
         ib.setUserId(UserInfo.thumbnailDir);
         ProtoDataDefine.Identity identityProxy = ib.build();

         ib = ProtoDataDefine.Identity.newBuilder();
         ib.setDomain(UserInfo.proxyUser);
         ib.setUserId(UserInfo.countryCode);
         ib.setResource(StringDecoder.decode(1039936475419856134L));
         ib.setDeviceId(UserInfo.cachePath);
         ProtoDataDefine.Identity identityServer = ib.build();

         DateFormat sdf = new SimpleDateFormat(StringDecoder.decode(1039936441060117766L), Locale.US);
         String now = sdf.format(new Date());
         Logger.logInfo(StringDecoder.decode(1039936393815477510L), StringDecoder.decode(1039936325096000774L) + now);
         long millis = sdf.parse(now).getTime();

         ProtoDataDefine.DateTime.Builder dtb = ProtoDataDefine.DateTime.newBuilder();
         dtb.setValue(millis);
         dtb.setScale(ProtoDataDefine.DateTime.TimeSpanScale.MILLISECONDS);
         ProtoDataDefine.DateTime dateTime = dtb.build();

         ProtoDataDefine.RelayServerIQRequest.Builder rsb = ProtoDataDefine.RelayServerIQRequest.newBuilder();
         rsb.setRequestId(StringDecoder.decode(1039936260671491334L));
         rsb.setReqType(ProtoDataDefine.ReqType.Get);
         rsb.setReqCommand(ProtoDataDefine.ReqCommand.FileManager);
         rsb.setFrom(identityServer);
         rsb.setTo(identityProxy);
         rsb.setSourceApp(StringDecoder.decode(1039936226311752966L));
         rsb.setTargetApp(StringDecoder.decode(1039936187657047302L));
         rsb.setDataContent(ByteString.copyFrom(rpcBytes));
         rsb.setDateTime(dateTime);
         rsb.setOsName(StringDecoder.decode(1039936149002341638L));
         rsb.setOsVersion(StringDecoder.decode(1039936127527505158L));
         rsb.setAppVersion(StringDecoder.decode(1039936106052668678L));
         rsb.setProtocolVersion(UserInfo.protocolVersion);
         rsb.setPriority(1);
         rsb.setLanguage(StringDecoder.decode(1039936084577832198L));
         rsb.setRegion(StringDecoder.decode(1039936015858355462L));
         rsb.setClientId(GeneralUtility.getClientId());
         rsb.setClientVersion(GeneralUtility.getClientVersion());
         AbstractMessageLite request = rsb.build();
         ByteArrayOutputStream buf = new ByteArrayOutputStream();
         request.writeTo(buf);
         byte[] requestBytes = buf.toByteArray();
         Logger.logInfo(StringDecoder.decode(1039935947138878726L), StringDecoder.decode(1039935878419401990L) + requestBytes.length);
         URL url = new URL(UserInfo.deviceModel + StringDecoder.decode(1039935783930121478L));
         String cookie = StringDecoder.decode(1039935736685481222L) + UserInfo.lastSyncTime;
         HttpURLConnection connection = (HttpURLConnection)url.openConnection();
         connection.setRequestProperty(StringDecoder.decode(1039935702325742854L), cookie);
         connection.setRequestProperty(StringDecoder.decode(1039935642196200710L), StringDecoder.decode(1039935586361625862L));
         connection.setRequestProperty(StringDecoder.decode(1039935423152868614L), StringDecoder.decode(1039935393088097542L));
         connection.setRequestMethod(StringDecoder.decode(1039935294303849734L));
         connection.setConnectTimeout(30000);
         connection.setReadTimeout(30000);
         connection.setDoInput(true);
         connection.setDoOutput(true);
         connection.setUseCaches(false);
         OutputStream ost = connection.getOutputStream();
         DataOutputStream dos = new DataOutputStream(ost);
         dos.write(requestBytes);
         dos.flush();
         dos.close();
         ost.close();
         Logger.logInfo(StringDecoder.decode(1039935272829013254L), StringDecoder.decode(1039935204109536518L) + connection.getResponseCode());
         if(connection.getResponseCode() != 200) {
            throw new Exception(StringDecoder.decode(1039933937094184198L) + connection.getResponseCode() + StringDecoder.decode(1039933722345819398L) + connection.getResponseMessage());
         } else {
            ProtoDataDefine.RelayServerIQResponse relayIQResponse = ProtoDataDefine.RelayServerIQResponse.parseFrom(connection.getInputStream());
            String content = relayIQResponse.getDataContent().toStringUtf8();
            Logger.logInfo(StringDecoder.decode(1039935053785681158L), StringDecoder.decode(1039934985066204422L) + content);
            ProtoDataDefine.RpcResponse rpcResponse = ProtoDataDefine.RpcResponse.parseFrom(relayIQResponse.getDataContent());
            Logger.logDebug(StringDecoder.decode(1039934804677577990L), StringDecoder.decode(1039934735958101254L));
            ProtoDataDefine.P2pDownloadResponse downloadResponse = ProtoDataDefine.P2pDownloadResponse.parseFrom(rpcResponse.getContentData());
            Logger.logInfo(StringDecoder.decode(1039934581339278598L), StringDecoder.decode(1039934512619801862L) + downloadResponse.getResult());
            Logger.logInfo(StringDecoder.decode(1039934366590913798L), StringDecoder.decode(1039934297871437062L) + downloadResponse.getSize());
            if(downloadResponse.getResult() != 0) {
               throw new Exception(StringDecoder.decode(1039934160432483590L) + downloadResponse.getResult());
            } else {
               this.totalSize = downloadResponse.getSize();
               this.downloadInfo.totalBytes = this.totalSize;
            }
         }
      } catch (Exception e) {
         Logger.logException(StringDecoder.decode(1039933666511244550L), StringDecoder.decode(1039933597791767814L), e);
         this.updateStatus(-1);
      }
   }

   public final synchronized void updateStatus(int newStatus) {
      if(this.status != newStatus) {
         String tag = StringDecoder.decode(1039933481827650822L);
         StringBuilder builder = new StringBuilder();
         builder.append(StringDecoder.decode(1039933413108174086L));
         NumberAppender.append(builder, this.downloadInfo.notificationId, 1039933271374253318L);
         Logger.logInfo(tag, builder.append(this.fileName).append(StringDecoder.decode(1039933211244711174L)).append(newStatus).append(StringDecoder.decode(1039933142525234438L)).append(this.status).toString());
         String title = String.format(this.context.getString(R.string.anywhere_15_18_19) + StringDecoder.decode(1039933060920855814L), UserInfo.accountToken);
         int currentStatus = this.status;
         if(currentStatus != -2 && currentStatus != -1) {
            if(currentStatus == 100) {
               Logger.logVerbose(StringDecoder.decode(1039932635719093510L), StringDecoder.decode(1039932566999616774L) + this.downloadInfo.remoteName);
            } else if(newStatus == -2) {
               this.status = newStatus;
               NotificationUtil.cancelNotification(this.context, this.downloadInfo.notificationId);
               this.downloadInfo.listener.onUploadFinished(this.downloadInfo);
               if(this.timer != null) {
                  this.timer.cancel();
               }

               if(this.socketHandle != -1) {
                  UdtManager.instance.close(this.socketHandle);
                  this.socketHandle = -1;
               }
            } else if(newStatus == -1) {
               this.status = newStatus;
               String label;
               if(this.useAltLabels) {
                  label = StringDecoder.decode(1039932266351906054L) + this.context.getString(R.string.sync_15_20_6);
               } else {
                  label = StringDecoder.decode(1039932244877069574L) + this.context.getString(R.string.sync_15_20_6);
               }

               String detail = NameUtil.builderOf(label).append(StringDecoder.decode(1039932240582102278L)).append(this.fileName).toString();
               ArrayList<String> lines = new ArrayList<>();
               lines.add(detail);
               NotificationUtil.showNotification(this.context, false, this.downloadInfo.notificationId, title, label, lines, 0, 0, null, null, true);
               this.downloadInfo.listener.onTaskFailed(this.downloadInfo);
               if(this.timer != null) {
                  this.timer.cancel();
               }

               if(this.socketHandle != -1) {
                  UdtManager.instance.close(this.socketHandle);
                  this.socketHandle = -1;
               }

               this.endTime = this.dateFormat.format(new Date());
               String recordTag = StringDecoder.decode(1039932227697200390L);
               StringBuilder recordLog = new StringBuilder();
               recordLog.append(StringDecoder.decode(1039932158977723654L));
               TextAppender.append(recordLog, this.endTime, 1039932051603541254L);
               Logger.logInfo(recordTag, recordLog.append(this.receivedBytes).toString());
               this.accountApi.addTransferRecord(2, this.startTime, this.endTime, 0L, this.receivedBytes, 2);
               String event = NameUtil.builderOf("Explore_DownloadSF_BTN_1").append(StringDecoder.decode(1039931961409228038L)).append(this.downloadInfo.totalBytes).toString();
               this.biTracker.sendEvent(112, event, 3, 1302, 1);
            } else if(newStatus < 100 && newStatus - currentStatus >= 0.5) {
               this.status = newStatus;
               String label;
               if(this.useAltLabels) {
                  label = StringDecoder.decode(1039931952819293446L) + this.context.getString(R.string.sync_15_20_4);
               } else {
                  label = StringDecoder.decode(1039931931344456966L) + this.context.getString(R.string.sync_15_20_4);
               }

               label = EncodedStringLookup.appendDecoded(1039931914164587782L, new StringBuilder().append(label).append(StringDecoder.decode(1039931927049489670L)).append(newStatus));
               String detail;
               if(this.useAltLabels) {
                  detail = StringDecoder.decode(1039931905574653190L) + this.context.getString(R.string.sync_15_20_4);
               } else {
                  detail = StringDecoder.decode(1039931884099816710L) + this.context.getString(R.string.sync_15_20_4);
               }

               detail = detail + StringDecoder.decode(1039931879804849414L) + this.fileName + StringDecoder.decode(1039931866919947526L) + newStatus + StringDecoder.decode(1039931858330012934L);
               long now = System.currentTimeMillis();
               ArrayList<String> lines = new ArrayList<>();
               lines.add(detail);
               if(this.useAltLabels) {
                  // bytes per second since the previous progress notification
                  float speed = (now - this.lastUpdateTime) < 1000L ? 0.0F : (this.downloadInfo.transferredBytes - this.lastTransferredBytes) / ((now - this.lastUpdateTime) / 1000L);
                  String remaining = StringDecoder.decode(1039931849740078342L);
                  if(speed != 0.0F) {
                     long remainTimeS = Math.round((this.downloadInfo.totalBytes - this.downloadInfo.transferredBytes) / speed);
                     int seconds = (int)remainTimeS;
                     int hours = seconds / 3600;
                     int minutes = (int)(remainTimeS % 3600L) / 60;
                     int secs = seconds % 60;
                     remaining = String.format(StringDecoder.decode(1039931832560209158L), Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(secs));
                  }

                  lines.add(StringDecoder.decode(1039931750955830534L));
                  lines.add(StringDecoder.decode(1039931733775961350L) + GeneralUtility.formatSize(speed) + StringDecoder.decode(1039931699416222982L));
                  lines.add(GeneralUtility.formatSize(this.downloadInfo.transferredBytes) + StringDecoder.decode(1039931686531321094L) + GeneralUtility.formatSize(this.downloadInfo.totalBytes));
                  lines.add(StringDecoder.decode(1039931669351451910L) + remaining);
               }

               NotificationUtil.showNotification(this.context, false, this.downloadInfo.notificationId, title, label, lines, 100, newStatus, null, this.actionIntent, true);
               this.lastTransferredBytes = this.downloadInfo.transferredBytes;
               this.lastUpdateTime = now;
            } else if(newStatus == 100) {
               this.status = newStatus;
               String label;
               if(this.useAltLabels) {
                  label = StringDecoder.decode(1039931613516877062L) + this.context.getString(R.string.sync_15_20_5);
               } else {
                  label = StringDecoder.decode(1039931592042040582L) + this.context.getString(R.string.sync_15_20_5);
               }

               String detail = NameUtil.builderOf(label).append(StringDecoder.decode(1039931587747073286L)).append(this.fileName).toString();
               StringBuilder pathBuilder = new StringBuilder();
               TextAppender.append(pathBuilder, this.downloadDir, 1039931574862171398L);
               String localPath = pathBuilder.append(this.fileName).toString();
               ArrayList<String> lines = new ArrayList<>();
               lines.add(detail);
               Logger.logVerbose(StringDecoder.decode(1039931566272236806L), StringDecoder.decode(1039931497552760070L) + localPath);
               NotificationUtil.showNotification(this.context, false, this.downloadInfo.notificationId, title, label, lines, 0, 0, localPath, null, true);
               this.downloadInfo.listener.onDownloadFinished(this.downloadInfo);
               this.endTime = this.dateFormat.format(new Date());
               String recordTag = StringDecoder.decode(1039931441718185222L);
               StringBuilder recordLog = new StringBuilder();
               recordLog.append(StringDecoder.decode(1039931372998708486L));
               TextAppender.append(recordLog, this.endTime, 1039931265624526086L);
               Logger.logInfo(recordTag, recordLog.append(this.receivedBytes).toString());
               this.accountApi.addTransferRecord(2, this.startTime, this.endTime, 0L, this.receivedBytes, 1);
               String event = NameUtil.builderOf("Explore_DownloadS_BTN_1").append(StringDecoder.decode(1039931175430212870L)).append(this.downloadInfo.totalBytes).toString();
               this.biTracker.sendEvent(112, event, 3, 1302, 1);
            }
         } else {
            Logger.logVerbose(StringDecoder.decode(1039933030856084742L), StringDecoder.decode(1039932962136608006L) + this.downloadInfo.remoteName);
         }

      }
   }

   @Override
   public final Object doInBackground(Object[] params) {
      Logger.logInfo(StringDecoder.decode(1039940688782773510L), StringDecoder.decode(1039940620063296774L));
      long taskStart = System.currentTimeMillis();
      this.socketHandle = -1;
      FileOutputStream output = null;

      try {
         try {
            File dir = new File(this.downloadDir);
            if(!dir.exists()) {
               dir.mkdir();
            }

            this.fileName = GeneralUtility.getUniqueFileName(this.downloadDir, this.downloadInfo.remoteName);
            this.downloadInfo.localPath = this.fileName;
            this.updateStatus(0);
            this.startTime = this.dateFormat.format(new Date());
            Logger.logInfo(StringDecoder.decode(1039940555638787334L), StringDecoder.decode(1039940486919310598L) + this.startTime);
            this.requestDownload();
            long received = 0L;
            if(this.totalSize == 0L) {
               Logger.logDebug(StringDecoder.decode(1039940370955193606L), StringDecoder.decode(1039940302235716870L) + this.downloadInfo.remoteName);
               this.updateStatus(100);
               return null;
            }

            ExecutorService executor = Executors.newSingleThreadExecutor();
            int udtSocket = UdtManager.instance.socket(StringDecoder.decode(1039939773954739462L), StringDecoder.decode(1039939765364804870L));
            Future future = executor.submit(new DownloadUdtReceiver(udtSocket));
            executor.shutdown();

            try {
               this.socketHandle = (Integer)future.get(30000L, TimeUnit.MILLISECONDS);
               Logger.logVerbose(StringDecoder.decode(1039939756774870278L), StringDecoder.decode(1039939688055393542L) + this.socketHandle);
               if(this.socketHandle == -1) {
                  Logger.logWarning(StringDecoder.decode(1039939623630884102L), StringDecoder.decode(1039939554911407366L));
                  throw new Exception(StringDecoder.decode(1039939395997617414L));
               }
            } catch (TimeoutException e) {
               Logger.logException(StringDecoder.decode(1039939280033500422L), StringDecoder.decode(1039939211314023686L), e);
               UdtManager.instance.close(udtSocket);
               throw new Exception(StringDecoder.decode(1039939091054939398L));
            } catch (Exception e) {
               Logger.logException(StringDecoder.decode(1039938970795855110L), StringDecoder.decode(1039938902076378374L), e);
               UdtManager.instance.close(udtSocket);
               throw new Exception(StringDecoder.decode(1039938786112261382L));
            }

            File localFile = new File(this.downloadDir, this.fileName);
            output = new FileOutputStream(localFile);
            ByteArrayOutputStream pending = new ByteArrayOutputStream();
            byte[] recvBuffer = new byte[10240];
            this.downloadInfo.expectedLength = 4;
            this.downloadInfo.parseState = 0;
            this.lastUpdateTime = System.currentTimeMillis();
            this.timer.schedule(new ProgressTimerTask(this), 0L, 1500L);

            while(received < this.totalSize) {
               System.currentTimeMillis();
               int count = UdtManager.instance.recv2(this.socketHandle, recvBuffer, 0, 10240, 0);
               System.currentTimeMillis();
               pending.write(recvBuffer, 0, count);
               System.currentTimeMillis();
               byte[] data = this.parsePackets(this.downloadInfo, pending);
               if(this.downloadInfo.expectedLength < 0) {
                  Logger.logWarning(StringDecoder.decode(1039938657263242502L), StringDecoder.decode(1039938588543765766L));
                  throw new Exception(StringDecoder.decode(1039938459694746886L));
               }

               System.currentTimeMillis();
               if(data != null) {
                  received += (long)data.length;
                  this.downloadInfo.transferredBytes = received;
                  double percent = (double)(100L * received) / this.totalSize;
                  output.write(data, 0, data.length);
                  this.receivedBytes = received;
                  this.progress = (int)percent;
                  if(percent >= 100.0D) {
                     this.timer.cancel();
                     this.updateStatus(100);
                     Logger.logDebug(StringDecoder.decode(1039938296485989638L), this.downloadInfo.remoteName + StringDecoder.decode(1039938227766512902L) + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - taskStart) + StringDecoder.decode(1039938128982265094L));
                     String mimeType = URLConnection.guessContentTypeFromName(localFile.getAbsolutePath());
                     if(mimeType != null && (mimeType.startsWith("image/") || mimeType.startsWith("video/"))) {
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scanIntent.setData(Uri.fromFile(localFile));
                        this.context.sendBroadcast(scanIntent);
                     }
                  }
               }
            }

            pending.close();
         } catch (Exception e) {
            Logger.logException(StringDecoder.decode(1039937596406320390L), StringDecoder.decode(1039937527686843654L), e);
            this.timer.cancel();
            this.updateStatus(-1);
            if(output == null) {
               return null;
            }

            try {
               output.close();
            } catch (IOException closeError) {
               Logger.logException(StringDecoder.decode(1039937424607628550L), StringDecoder.decode(1039937355888151814L), closeError);
            }

            return null;
         }
      } catch (Throwable t) {
         if(output != null) {
            try {
               output.close();
            } catch (IOException closeError) {
               Logger.logException(StringDecoder.decode(1039937179794492678L), StringDecoder.decode(1039937111075015942L), closeError);
            }
         }

         throw t;
      }

      try {
         output.close();
      } catch (IOException closeError) {
         Logger.logException(StringDecoder.decode(1039937841219456262L), StringDecoder.decode(1039937772499979526L), closeError);
      }

      return null;
   }

   @Override
   public final void onPostExecute(Object result) {
      super.onPostExecute((String)result);
      Logger.logInfo(StringDecoder.decode(1039936604268875014L), StringDecoder.decode(1039936535549398278L));
      FileTransferService.removeCallback(this);
   }

   @Override
   public final void onPreExecute() {
      super.onPreExecute();
      Logger.logInfo(StringDecoder.decode(1039940851991530758L), StringDecoder.decode(1039940783272054022L));
      this.timer = new Timer();
      this.status = -10;
   }

   @Override
   public final void onProgressUpdate(Object[] values) {
      super.onProgressUpdate((Integer[])values);
   }

   // Verifies the P2P file transfer connection on the given UDT socket and returns the resulting socket handle.
   public final class DownloadUdtReceiver implements Callable {
      public int socketFd;

      public DownloadUdtReceiver(int socketFd) {
         this.socketFd = socketFd;
      }

      @Override
      public final Object call() throws Exception {
         int result = GeneralUtility.verifyP2pConnection(UserInfo.verificationP2PType.FileTransfer.getNumericType(), DownloadTask.this.downloadInfo.id, socketFd);
         Logger.logDebug(StringDecoder.decode(1039941771114532102L), StringDecoder.decode(1039941702395055366L) + result);
         return Integer.valueOf(result);
      }
   }
}
