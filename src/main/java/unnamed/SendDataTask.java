package unnamed;

/**
 * Runnable that passes its four values unchanged to BtSyncService.sendData. The data array is
 * stored as given.
 */
public final class SendDataTask implements Runnable
{
    public final boolean flag;
    public final byte funType;
    public final byte funSubType;
    public final byte[] data;
    
    @Override
    public final void run() {
        try {
            BtSyncService.sendData(this.flag, this.funType, this.funSubType, this.data);
        }
        catch (Exception ex) {
            // Exceptions are logged and dropped, never rethrown.
            Logger.errorWithTrace(EncodedStrings.decode(1039576776203783430L), EncodedStrings.decode(1039576694599404806L), ex);
        }
    }
    
    public SendDataTask(final boolean flag, final byte funType, final byte funSubType, final byte[] data) {
        super();
        this.flag = flag;
        this.funType = funType;
        this.funSubType = funSubType;
        this.data = data;
    }
}
