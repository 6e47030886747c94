/*
 * Packs many unrelated roles into one class: kind records which role an instance was built for,
 * target holds that role's state, and each method casts target to the type it needs. The
 * constructors set both fields, so calling a method on an instance built for another role fails
 * with ClassCastException. The methods that treat target as an e0_2 array merge the elements'
 * event times, with Long.MIN_VALUE meaning no time. then is the only method that reads kind.
 */
package astro;

import a0.ComposeLayoutKt;

import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.internal.q_2;
import com.google.android.gms.common.internal.t_2;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.internal.measurement.zzr;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import net.melroro.wrap.ConnectionInterruptedException;

import ee.t0_2;
import ee.u_2;

import fl.x_2;

import g9.e0_2;

import hl.o1_2;

import io.sentry.s1_2;
import io.sentry.t1_2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import kb.a4_2;
import kb.SendPartsReceiver;
import kb.State;
import kb.h4;
import kb.h5_2;
import kb.x6_2;

public class TaggedWrapper implements e0_2, j9.d_2, com.google.android.gms.common.api.internal.p_2, zzr, x6_2, Continuation, o1_2, t1_2, fq.c_2 {
    // Selects which role this instance plays; the meaning of target depends on it.
    public int kind;
    /**
     * Its runtime type depends on the constructor, for example an r1.b_2 array for (int, int), an
     * AtomicLong for kind 23 and a ConcurrentHashMap for kind 28.
     */
    public Object target;
    public TaggedWrapper(t0_2 apiClient) {
        this.kind = 16;
        q_2.i(apiClient);
        this.target = apiClient;
    }

    /**
     * Ignores its argument; advance, skip, clamp, getReadTimeout, getMaxTimeout, getOffset and
     * getTimeout are likewise fixed answers that read no state.
     */
    @Override
    public final long nextDelay(long param1) {
        return 1L;
    }

    @Override
    public final long advance(long param1, long param2) {
        return 1;
    }

    /**
     * Needs the r1.b_2 array from the (int, int) constructor, with each slot's c holding a
     * Float[]; index1 picks the slot and index2 the entry. A bad index throws
     * ArrayIndexOutOfBoundsException, and a null entry throws NullPointerException on unboxing.
     */
    public final float getFloat(int index1, int index2) {
        return ((Float[]) (((r1.b_2[]) target))[index1].c)[index2];
    }

    public final g1.b_2 asBuffer() {
        return (g1.b_2) target;
    }

    /**
     * Works only when target is an xc.h, such as the one the kind 21 constructor makes.
     */
    public ji.f_2 getConfig() {
        return ((xc.h) this.target).c(137);
    }

    public final r1.b_2 getSlot(int index1) {
        return ((r1.b_2[]) target)[index1];
    }

    public final fq.b_2 findScheme(String name) {
        // The null check must come first because ConcurrentHashMap.get throws NullPointerException
        // on a null key; an unregistered name raises IllegalStateException rather than returning
        // null.
        if (name == null) {
            throw new IllegalArgumentException("Name must not be null.");
        }

        fq.b_2 scheme = (fq.b_2) ((ConcurrentHashMap) target).get(name);
        if (scheme != null) {
            return scheme;
        } else {
            throw new IllegalStateException(ComposeLayoutKt.m(
                    "Scheme '",
                    name,
                    "' not registered."));
        }
    }

    public final fq.b_2 findSchemeForHost(xp.h param1) {
        // The host's d field is the lookup key, so a host whose d is null passes this check and
        // then fails the name check in findScheme.
        if (param1 == null) {
            throw new IllegalArgumentException("Host must not be null.");
        }
        return findScheme(param1.d);
    }

    public final void setFloat(float param1, int index1, int index2) {
        ((Float[]) (((r1.b_2[]) target))[index1].c)[index2] = param1;
    }

    @Override
    public final long skip(long param1) {
        return 0L;
    }

    @Override
    public final void accept(Object client, Object callback) {
        // Needs target to be a t_2. The request is written into a parcel from the service and sent
        // with code 1, and the callback gets its null result only after zad returns, so a throwing
        // call leaves the task unset.
        t_2 request = (t_2) this.target;
        com.google.android.gms.common.internal.b_2 client2 = (ua.d_2) client;
        TaskCompletionSource callback2 = (TaskCompletionSource) callback;

        com.google.android.gms.common.api.a_2 feature = ua.c_2.a;
        zaa api = (ua.a_2) client2.getService();
        Parcel parcel = api.zaa();
        zac.zad(parcel, request);
        api.zad(1, parcel);
        callback2.setResult(null);
    }

    @Override
    public final void b(String protocol, Bundle eventBundle) {
        // TextUtils.isEmpty is true for null as well as for an empty string, so only a non-empty
        // protocol is rejected; any other protocol logs an "_err" event with origin "auto" at the
        // wall-clock time.
        if (!TextUtils.isEmpty(protocol)) {
            Object o2 = this.target;
            h5_2 host = (h5_2) o2;
            host.getClass();
            throw new IllegalStateException("Unexpected call on client side");
        }
        h5_2 host = (h5_2) target;

        host.a.G.getClass();
        long currentTimeMillis = System.currentTimeMillis();
        host.n("auto", "_err", eventBundle, true, true, currentTimeMillis);
    }

    @Override
    public final long getNextEventTime() {
        // Long.MIN_VALUE marks an element with no time. For example, times {500, MIN_VALUE, 300}
        // give 300, while an empty array or all MIN_VALUE leaves MAX_VALUE, which is returned as
        // MIN_VALUE.
        long min = Long.MAX_VALUE;
        for (e0_2 sampleStream : (e0_2[]) this.target) {
            long nextEventTime = sampleStream.getNextEventTime();
            if (nextEventTime != Long.MIN_VALUE) {
                min = Math.min(min, nextEventTime);
            }
        }
        return min != Long.MAX_VALUE ? min : Long.MIN_VALUE;
    }

    @Override
    public final boolean dispatch(long debugMessage) {
        boolean eventDispatched = false;
        boolean sampleStreamEventDispatched;
        // Repeats whole passes, recomputing the earliest time at the start of each, until a pass
        // dispatches nothing or no element has a time.
        do {
            sampleStreamEventDispatched = false;
            final long nextEventTime = this.getNextEventTime();
            if (nextEventTime == Long.MIN_VALUE) {
                return eventDispatched;
            }
            for (e0_2 sampleStream : (e0_2[]) this.target) {
                final long sampleStreamNextEventTime = sampleStream.getNextEventTime();
                // An element is dispatched if it holds the earliest time or its time is at most
                // debugMessage. With debugMessage 100 and times 50 and 200, only the first is
                // dispatched, because 200 is neither the earliest nor within 100.
                if (sampleStreamNextEventTime == nextEventTime || (sampleStreamNextEventTime != Long.MIN_VALUE && sampleStreamNextEventTime <= debugMessage)) {
                    sampleStreamEventDispatched |= sampleStream.dispatch(debugMessage);
                }
            }
            eventDispatched |= sampleStreamEventDispatched;
        } while (sampleStreamEventDispatched);
        return eventDispatched;
    }

    @Override
    public final boolean hasPending() {
        for (e0_2 sampleStream : (e0_2[]) this.target) {
            if (sampleStream.hasPending()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final long getLastEventTime() {
        // Keeps the smallest time that is not MIN_VALUE, not the largest, and returns MIN_VALUE
        // when no element has a time.
        long lastEventTime = Long.MAX_VALUE;
        for (e0_2 sampleStream : (e0_2[]) this.target) {
            final long lastEventTimeForSampleStream = sampleStream.getLastEventTime();
            if (lastEventTimeForSampleStream != Long.MIN_VALUE) {
                lastEventTime = Math.min(lastEventTime, lastEventTimeForSampleStream);
            }
        }
        return lastEventTime != Long.MAX_VALUE ? lastEventTime : Long.MIN_VALUE;
    }

    @Override
    public final void flush(long param1) {
        for (e0_2 sampleStream : (e0_2[]) this.target) {
            sampleStream.flush(param1);
        }
    }

    @Override
    public final long clamp(long param1, long param2) {
        return param2;
    }

    @Override
    public final Socket connectSocket(Socket socket, nq.i_2 host, InetSocketAddress localAddress, tq.c_2 params) throws IOException {
        // Reuses the caller's socket when one is given and otherwise makes a new one; it binds
        // only when a localAddress is given, taking the reuse flag from "http.socket.reuseaddr".
        if (params == null) {
            throw new IllegalArgumentException("HTTP parameters may not be null");
        }
        Socket socket2;
        if (socket != null) {
            socket2 = socket;
        } else {
            socket2 = new Socket();
        }
        if (localAddress != null) {
            socket2.setReuseAddress(params.d("http.socket.reuseaddr", false));
            socket2.bind(localAddress);
        }
        // The connect timeout is read under "http.connection.timeout", and Socket.connect treats a
        // value of 0 as no limit; the read timeout from o1.c_2.Q is applied before connecting.
        int receiv_timeout = params.b(0, "http.connection.timeout");
        int soTimeout = o1.c_2.Q(params);
        try {
            socket2.setSoTimeout(soTimeout);
            socket2.connect(host, receiv_timeout);
            return socket2;

        } catch (SocketTimeoutException e) {
            // This catch comes before the IOException one because SocketTimeoutException is its
            // subclass. Both catches close only a socket created here and leave a caller's socket
            // open.
            if (socket == null) {
                socket2.close();
            }
            throw new ConnectionInterruptedException("Connect to " + host + " timed out");

        } catch (IOException e) {
            if (socket == null) {
                socket2.close();
            }
            throw e;
        }
    }

    @Override
    public final long getReadTimeout(long param1, long param2) {
        return 0;
    }

    @Override
    public final long getMaxTimeout(long param1, long param2) {
        // Returns Long.MIN_VALUE + 1 whatever the arguments.
        return -9223372036854775807L;
    }

    @Override
    public final k9.i_2 getFrame(long index) {
        return (k9.i_2) target;
    }

    @Override
    public final void increment() {
        // Needs the AtomicLong of kind 23; getAndAdd keeps concurrent increments from being lost.
        AtomicLong atomicLong = (AtomicLong) target;
        atomicLong.getAndAdd(1L);
    }

    @Override
    public final boolean isUsable(Socket socket) {
        // A closed socket is an argument error, and any open socket is still reported as unusable.
        if (socket.isClosed()) {
            throw new IllegalArgumentException("Socket is closed.");
        }
        return false;
    }

    @Override
    public final s1_2 s() {
        return ((t1_2) target).s();
    }

    @Override
    public final long getOffset(long param1, long param2) {
        return 0;
    }

    @Override
    public final Object then(Task task) {
        try {
            // Kind 17 expects a u_2 in target; every other kind falls to the default branch, which
            // expects a qf.f_2.
            switch (this.kind) {
                case 17:
                    u_2 tokenSource = (u_2) this.target;

                    Task token;
                    // A failed task does not fail the chain: the error is logged and a token is
                    // requested for the fixed string "NO_RECAPTCHA" instead.
                    if (!task.isSuccessful()) {
                        Throwable exception = task.getException();
                        q_2.i(exception);

                        Log.e("RecaptchaCallWrapper", "Failed to get Recaptcha token, error - " + exception.getMessage() + "\n\n Failing open with a fake token.");
                        token = tokenSource.a("NO_RECAPTCHA");
                    } else {
                        token = tokenSource.a((String) task.getResult());
                    }
                    return token;

                default:

                    qf.f_2 serviceBinding = (qf.f_2) this.target;
                    serviceBinding.getClass();
                    // getResult(IOException.class) rethrows an IOException the task failed with as
                    // it is, so it reaches the caller unwrapped.
                    Bundle responseBundle = (Bundle) task.getResult(IOException.class);
                    if (responseBundle != null) {
                        // registration_id takes priority over unregistered. Only when both are
                        // missing does the error key decide: "RST" becomes INSTANCE_ID_RESET, any
                        // other text becomes the message, and no error at all gives
                        // SERVICE_NOT_AVAILABLE after a warning.
                        String registrationId = responseBundle.getString("registration_id");
                        if (registrationId == null) {
                            registrationId = responseBundle.getString("unregistered");
                        }
                        if (registrationId != null) {
                            return registrationId;
                        }
                        String error = responseBundle.getString("error");
                        if ("RST".equals(error)) {
                            throw new IOException("INSTANCE_ID_RESET");
                        } else if (error != null) {
                            throw new IOException(error);
                        } else {
                            String response = String.valueOf(responseBundle);
                            int length = response.length();

                            // The builder's capacity is the response length plus 21, which is the
                            // length of the "Unexpected response: " prefix.
                            Log.w("FirebaseInstanceId", ai.d_2.h(new StringBuilder(length + 21), "Unexpected response: ", response), new Throwable());
                            throw new IOException("SERVICE_NOT_AVAILABLE");
                        }
                    } else {
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    }
            }
        } catch (Throwable e) {
            // rethrow lets any Throwable, including the checked IOExceptions above, leave this
            // method unchanged rather than wrapped.
            throw rethrow(e);
        }
    }

    @Override
    public final Socket createSocket() {
        return new Socket();
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final long getTimeout() {
        return 0;
    }

    @Override
    public final void logMessage(int idx, String message, List parameters, boolean isReceived_, boolean alternate) {

        SendPartsReceiver receiver;

        // The receiver is picked by idx - 1. idx 1, 2, 4 and 5 have their own cases, and every
        // other value, including 3, gets state.E; for example, idx 2 with isReceived_ false and
        // alternate true picks y.
        switch (idx - 1) {
            case 0:
                State state = ((a4_2) target).a.B;
                h4.k(state);

                receiver = state.F;
                break;

            case 1:
                // For idx 2 and 5, isReceived_ is checked first, so alternate matters only when it
                // is false.
                if (isReceived_) {
                    State state2 = ((a4_2) target).a.B;
                    h4.k(state2);

                    receiver = state2.z;
                } else if (!alternate) {
                    State state3 = ((a4_2) target).a.B;
                    h4.k(state3);

                    receiver = state3.A;
                } else {
                    State state4 = ((a4_2) target).a.B;
                    h4.k(state4);

                    receiver = state4.y;
                }
                break;

            case 3:
                State state5 = ((a4_2) target).a.B;
                h4.k(state5);

                receiver = state5.G;
                break;

            case 4:
                if (isReceived_) {
                    State state6 = ((a4_2) target).a.B;
                    h4.k(state6);

                    receiver = state6.C;
                } else if (!alternate) {
                    State state7 = ((a4_2) target).a.B;
                    h4.k(state7);

                    receiver = state7.D;
                } else {
                    State state8 = ((a4_2) target).a.B;
                    h4.k(state8);

                    receiver = state8.B;
                }
                break;

            default:
                State state9 = ((a4_2) target).a.B;
                h4.k(state9);

                receiver = state9.E;
                break;
        }
        // The parameter count picks the receiver call, and argument order differs between them:
        // one or two parameters go before message, three go after it, and zero or more than three
        // pass only message.
        int size = parameters.size();

        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    receiver.b(message);
                    return;
                }
                receiver.e(message, parameters.get(0), parameters.get(1), parameters.get(2));
                return;
            }
            receiver.d(parameters.get(0), parameters.get(1), message);
            return;
        }
        receiver.c(parameters.get(0), message);
    }

    /**
     * Runs km.i_2.f on the unit, labelled "timeUnit", and returns it unchanged; because it sits
     * inside constructor arguments, it runs before the mp.i_2 is built.
     */
    private static TimeUnit requireTimeUnit(TimeUnit timeUnit) {
        km.i_2.f(timeUnit, "timeUnit");
        return timeUnit;
    }

    /**
     * container is never read. index becomes kind and selects a fresh target, and any unlisted
     * index, such as 0 or 17, gets an ArrayDeque; the early returns for 18 and 21 act like breaks,
     * since nothing follows the switch.
     */
    public TaggedWrapper(int index, Object container) {
        this.kind = index;

        switch (index) {
            case 2:
                this.target = new g1.b_2();
                break;


            case 4:
                this.target = new HashMap();
                break;

            case 18:
                this.target = ue.g_2.e;
                return;

            case 21:
                this.target = null;
                this.target = new xc.h(1);

                return;

            case 23:
                this.target = new AtomicLong();
                break;

            case 24:
                this.target = new x_2();
                break;


            case 25:
                this.target = new mp.i_2(lp.d_2.i, requireTimeUnit(TimeUnit.MINUTES));
                break;

            case 26:
                this.target = new LinkedHashSet();
                break;

            case 27:
                this.target = null;
                break;

            case 28:
                this.target = new ConcurrentHashMap();
                break;


            default:
                this.target = new ArrayDeque();
                break;
        }
    }

    /**
     * A call with two int arguments lands here rather than on (int, Object). A count of 0 gives an
     * empty array, and a negative count throws NegativeArraySizeException.
     */
    public TaggedWrapper(int count, int size) {
        this.kind = 3;
        r1.b_2[] slots = new r1.b_2[count];

        // The loop body is empty; the update clause stores new r1.b_2(size, 0) in slot process_id
        // and then advances the index.
        for (int process_id = 0; process_id < count; slots[process_id++] = new r1.b_2(size, 0)) {
        }

        this.target = slots;
    }

    public TaggedWrapper(TimeUnit timeUnit) {
        this(new mp.i_2(lp.d_2.i, requireTimeUnit(timeUnit)));
    }

    public TaggedWrapper(mp.i_2 delegate) {
        this.kind = 25;
        this.target = delegate;
    }

    public TaggedWrapper(hb.m_2 wrapped) {
        this.kind = 11;
        this.target = wrapped;
    }

    /**
     * Takes target before kind; a call with an int first and an object second goes to the (int,
     * Object) constructor instead, which ignores its object.
     */
    public TaggedWrapper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
