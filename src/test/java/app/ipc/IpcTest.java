/*
 * Checks the binder helpers inside one process under Robolectric. A proxy built over a stub writes
 * a string, sends it through transact, and either reads the stub's reply or rethrows the exception
 * the stub wrote. The nested stub and proxy keep the parcels they last used in fields, so the
 * tests can check afterwards that those parcels were emptied. A separate test posts a message
 * through MainHandler on the main looper and checks the shared pending-intent flag.
 */
package app.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IpcTest {

    private static final String DESCRIPTOR = "app.ipc.Echo";
    private static final int ECHO = IBinder.FIRST_CALL_TRANSACTION;
    /**
     * FAIL is the code right after ECHO. The stub treats FAIL as a failure and every other code as
     * an echo.
     */
    private static final int FAIL = IBinder.FIRST_CALL_TRANSACTION + 1;

    static class EchoStub extends BinderStub {
        Parcel reply;

        EchoStub() {
            super(DESCRIPTOR);
        }

        @Override
        protected boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) {
            // Keeps the reply so the failure test can check its size after the call has thrown.
            this.reply = reply;
            if (code == FAIL) {
                // The exception goes into the reply instead of a result. The reading side rethrows
                // it with the same type and message, which the failure test checks.
                reply.writeException(new IllegalStateException("remote failure"));
            } else {
                String text = data.readString();
                // writeNoException has to come before the string, because the reading side checks
                // the exception header first.
                reply.writeNoException();
                reply.writeString(text + "!");
            }
            return true;
        }
    }

    static class EchoProxy extends BinderProxy {
        Parcel request;
        Parcel reply;

        EchoProxy(IBinder binder, String descriptor) {
            super(binder, descriptor);
        }

        /**
         * Gets a request from newRequestParcel, writes the text, hands it to transact with the
         * given code and reads one string back. The reply is recycled only when transact returns
         * normally.
         */
        String call(int code, String text) throws RemoteException {
            request = newRequestParcel();
            request.writeString(text);
            reply = transact(code, request);
            String result = reply.readString();
            reply.recycle();
            return result;
        }
    }

    @Test
    public void proxyCallsStubWithItsToken() throws Exception {
        EchoStub stub = new EchoStub();
        assertSame(stub, stub.queryLocalInterface(DESCRIPTOR));
        EchoProxy proxy = new EchoProxy(stub, DESCRIPTOR);
        assertSame(stub, proxy.asBinder());
        assertEquals("hi!", proxy.call(ECHO, "hi"));
        // The request held data after writeString, so a size of 0 shows that transact recycled it.
        assertEquals(0, proxy.request.dataSize());

        // This is the same stub under a different descriptor, and the call is expected to be
        // refused with SecurityException.
        EchoProxy foreign = new EchoProxy(stub, "other");
        assertThrows(SecurityException.class, () -> foreign.call(ECHO, "hi"));
    }

    @Test
    public void remoteExceptionReachesCallerAndParcelsAreRecycled() {
        EchoStub stub = new EchoStub();
        EchoProxy proxy = new EchoProxy(stub, DESCRIPTOR);
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> proxy.call(FAIL, "x"));
        assertEquals("remote failure", e.getMessage());
        // Even though transact threw, both the proxy's request and the stub's reply are expected
        // to be recycled.
        assertEquals(0, proxy.request.dataSize());
        assertEquals(0, stub.reply.dataSize());
    }

    @Test
    public void handlerDispatchesOnItsLooperAndFlagIsImmutable() {
        List<Integer> received = new ArrayList<>();
        MainHandler handler = new MainHandler(Looper.getMainLooper(), (Message msg) -> received.add(msg.what));
        handler.sendEmptyMessage(7);
        // idle runs the queued message, so the callback has added 7 before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(7), received);
        assertEquals(PendingIntent.FLAG_IMMUTABLE, PendingFlags.PENDING_FLAG);
    }
}
