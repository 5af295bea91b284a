/*
 * Client-side base for Binder interfaces. A subclass gets a request parcel already stamped with
 * the descriptor, writes its arguments, and passes it to transact with a method code. transact
 * sends it synchronously and returns the reply for the subclass to read.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected BinderProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    /**
     * The token goes in first because BinderStub's enforceInterface checks it before any argument
     * is read.
     */
    protected final Parcel newRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    /**
     * The request is recycled here on every path, so callers must not reuse it. The reply belongs
     * to the caller, who must recycle it; on an exception it is recycled before rethrowing.
     * readException rethrows an exception the remote side wrote into the reply. Flag 0 makes the
     * call wait for the reply.
     */
    protected final Parcel transact(int method, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(method, request, reply, 0);
            reply.readException();
        } catch (RuntimeException | RemoteException e) {
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }

        return reply;
    }

}
