/*
 * Helps a client call a Binder interface. obtainRequest returns a parcel already stamped with the
 * interface descriptor, and transactForReply sends it under a transaction code and returns the
 * reply parcel. The request is recycled in every case, so callers must not use it afterwards; the
 * returned reply is theirs to read and recycle.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteServiceProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public RemoteServiceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final Parcel obtainRequest() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    public final Parcel transactForReply(int what, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();

        try {
            this.remote.transact(what, request, reply, 0);
            reply.readException();
        } catch (RuntimeException ex) {
            reply.recycle();
            throw ex;
        } finally {
            request.recycle();
        }

        return reply;
    }
}
