/*
 * Binder that registers itself as its own local interface under the given descriptor and routes
 * incoming calls to handleTransaction, whose base version throws.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteBinderStub extends Binder implements IInterface {
    public RemoteBinderStub(String descriptor) {
        this.attachInterface(this, descriptor);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        // Codes up to 0x00FFFFFF are the user call range and must carry this interface's token.
        // Higher system codes go first to Binder's default handling and reach handleTransaction
        // only if it declines them.
        if (code <= 16777215) {
            data.enforceInterface(getInterfaceDescriptor());
        } else {
            handled = super.onTransact(code, data, reply, flags);
            if (handled) {
                return true;
            }
        }
        boolean ack = handleTransaction(code, data);
        return ack;
    }

    // Subclasses supply the actual transaction handling.
    public boolean handleTransaction(int code, Parcel data) throws RemoteException {
        throw null;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
