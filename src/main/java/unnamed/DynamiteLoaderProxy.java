/*
 * Client-side Binder proxy for the remote interface named in the constructor. Each method packs
 * its arguments into a request Parcel, sends it through the base class with a fixed transaction
 * code (7, 2, 4 or 8), and turns the reply's strong binder back into an IObjectWrapper. The four
 * calls differ only in that code and in the extra values they write. The remote side therefore has
 * to read the fields in exactly the order they are written here.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class DynamiteLoaderProxy extends BaseProxy {
    public DynamiteLoaderProxy(IBinder binder) {
        super(binder, "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    public final IObjectWrapper loadModuleWithTimeout(IObjectWrapper iObjectWrapper, String s, boolean b, long timeout) throws RemoteException {
        Parcel data = this.obtainData();
        ParcelWriter.writeInterface(data, iObjectWrapper);
        data.writeString(s);
        // The flag travels as an int, 1 for true and 0 for false.
        data.writeInt(b ? 1 : 0);
        data.writeLong(timeout);
        Parcel reply = this.transact(7, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // The reply is recycled only after the binder has been read out of it, because a recycled
        // Parcel goes back to the pool and must not be read.
        reply.recycle();
        return result;
    }

    public final IObjectWrapper createModuleContext(IObjectWrapper iObjectWrapper, String s, int i) throws RemoteException {
        Parcel data = this.obtainData();
        ParcelWriter.writeInterface(data, iObjectWrapper);
        data.writeString(s);
        data.writeInt(i);
        Parcel reply = this.transact(2, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final IObjectWrapper loadModule(IObjectWrapper iObjectWrapper, String s, int i) throws RemoteException {
        Parcel data = this.obtainData();
        ParcelWriter.writeInterface(data, iObjectWrapper);
        data.writeString(s);
        data.writeInt(i);
        Parcel reply = this.transact(4, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final IObjectWrapper loadModuleWithFallback(IObjectWrapper iObjectWrapper, String s, int i, IObjectWrapper fallback) throws RemoteException {
        Parcel data = this.obtainData();
        ParcelWriter.writeInterface(data, iObjectWrapper);
        data.writeString(s);
        data.writeInt(i);
        // The second wrapper is written after the int, which fixes where the remote side finds it
        // in the Parcel.
        ParcelWriter.writeInterface(data, fallback);
        Parcel reply = this.transact(8, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
