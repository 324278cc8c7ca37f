package app.analytics;

import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.internal.measurement.k1_2;
import com.google.android.gms.internal.measurement.m2_2;
import com.google.android.gms.internal.measurement.p1_2;

import java.util.Collections;
import java.util.List;

/**
 * Fluent builder over the k1_2 message held in this.b; every mutator returns this so calls can be
 * chained, and reads go straight to the current message.
 */
public final class ClientInfoBuilder extends m2_2<k1_2, ClientInfoBuilder> implements MessageBuilder {


    /**
     * Starts from the message returned by k1_2.L0(); the BuilderAccess constructor below starts
     * from the same call.
     */
    public ClientInfoBuilder() {
        super(k1_2.L0());
    }

    public final ClientInfoBuilder setEventTimestamp(long x) {
        // Every mutator repeats this guard before writing: while p is set, o() runs once and p is
        // cleared, so later writes skip it until p is set again. Any new setter must run the same
        // guard before its k1_2 call, in this order.
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.l0((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder addAllParams(Iterable<? extends p1_2> x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.U0((k1_2) this.b, x);
        return this;
    }

    // The argument is not used; a fixed value is always stored.
    public final ClientInfoBuilder setCode(long code) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.m0((k1_2) this.b, 42004L);
        return this;
    }

    public final ClientInfoBuilder setCount(int x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.V0((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder setName(String x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.n0((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder setStartTime(long x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.W0((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder clearName() {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.o0((k1_2) this.b);
        return this;
    }

    /**
     * Getters read this.b without the p guard, so a read never calls o() and never clears p.
     */
    public final long getStartTime() {
        return ((k1_2) this.b).B1();
    }

    public final ClientInfoBuilder setEnabled(boolean x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.p0((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder setEndTime(long x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.X0((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder clearEnabled() {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.q0((k1_2) this.b);
        return this;
    }

    public final long getEndTime() {
        return ((k1_2) this.b).D1();
    }

    public final ClientInfoBuilder setOrigin(String x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.r0((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder setSessionId(long x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.Y0((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder clearOrigin() {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.s0((k1_2) this.b);
        return this;
    }

    public final ClientInfoBuilder setDuration(long x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.Z0((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder setSequence(long x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.t0((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder clearSequence() {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.a1((k1_2) this.b);
        return this;
    }

    public final ClientInfoBuilder setPriority(int x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.u0((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder setDeadline(long x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.Z((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder setCategory(String x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.v0((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder clearCategory() {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.a0((k1_2) this.b);
        return this;
    }

    public final ClientInfoBuilder clearPriority() {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.w0((k1_2) this.b);
        return this;
    }

    public final String getCategory() {
        return ((k1_2) this.b).M();
    }

    public final ClientInfoBuilder setAppId(String x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.x0((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder setDebug(boolean x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.y0((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder addAllHits(Iterable<? extends e1_2> x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.z0((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder clearHits() {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.A0((k1_2) this.b);
        return this;
    }

    /**
     * The argument is not used; 1 is always stored, whatever value is passed.
     */
    public final ClientInfoBuilder setDefaultLevel(int x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.M0((k1_2) this.b, 1);
        return this;
    }

    public final ClientInfoBuilder setLocale(String x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.e1((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder setRetryCount(int x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.f1((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder clearRetryCount() {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.g1((k1_2) this.b);
        return this;
    }

    public final ClientInfoBuilder setBatchId(long x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.h1((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder setBatchSize(long x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.i1((k1_2) this.b, x);
        return this;
    }

    // Always fails with a NullPointerException.
    public final ClientInfoBuilder setSessionTag(String value) {
        if (this.p) {
            this.o();
            this.p = false;
        }

        // The p guard above still runs before the throw, so p is cleared even though nothing
        // reaches the message.
        k1_2 message = (k1_2) this.b;
        int fieldValue = k1_2.zza;
        throw null;
    }

    public final ClientInfoBuilder clearBatchSize() {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.j1((k1_2) this.b);
        return this;
    }

    public final ClientInfoBuilder setShardIndex(int x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.k1((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder setRegion(String x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.l1((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder setFilter(FilterBuilder x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        // A null x throws NullPointerException here, after the p guard has already cleared p;
        // nothing is stored in that case.
        k1_2.m1((k1_2) this.b, x.l());
        return this;
    }

    public final ClientInfoBuilder addAllIds(Iterable<? extends Integer> x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.n1((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder setFirstTimestamp(long x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.o1((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder setLastTimestamp(long x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.p1((k1_2) this.b, x);
        return this;
    }

    public final String getLabel() {
        return ((k1_2) this.b).H0();
    }

    public final ClientInfoBuilder setLabel(String x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.q1((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder setSource(String x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.r1((k1_2) this.b, x);
        return this;
    }

    public final List<g1_2> getEventsList() {
        // Read-only view: add, remove or set on it throws UnsupportedOperationException. Change
        // events through addEvent, setEventAt or addAllEvents instead.
        return Collections.unmodifiableList(((k1_2) this.b).s1());
    }

    public final int getRetryTotal() {
        return ((k1_2) this.b).t1();
    }

    public final g1_2 getEvent(int x) {
        return ((k1_2) this.b).u1(x);
    }

    public final ClientInfoBuilder setEventAt(int x, EventBuilder event) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        // Replaces the event at index x with event.l(); a null event throws NullPointerException
        // after the p guard has run.
        k1_2.N0((k1_2) this.b, x, event.l());
        return this;
    }

    public final ClientInfoBuilder addEvent(EventBuilder event) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        // Appends event.l() to the events; as with setEventAt, a null event fails only after p has
        // been cleared.
        k1_2.O0((k1_2) this.b, event.l());
        return this;
    }

    /**
     * The argument is not used; the literal "android" is always stored, so any passed value,
     * including null, is ignored.
     */
    public final ClientInfoBuilder setPlatformAndroid(String x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.b0((k1_2) this.b, "android");
        return this;
    }

    public final ClientInfoBuilder addAllEvents(Iterable<? extends g1_2> x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.P0((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder setPackageName(String x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.c0((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder clearFilter() {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.Q0((k1_2) this.b);
        return this;
    }

    public final ClientInfoBuilder setVersionName(String x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.d0((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder setRank(int x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.R0((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder setUserId(String x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.e0((k1_2) this.b, x);
        return this;
    }

    public final List<p1_2> getItemsList() {
        // Read-only view of the items; writes through it throw UnsupportedOperationException, so
        // use addItem, setItemAt or addItemFromBuilder.
        return Collections.unmodifiableList(((k1_2) this.b).v1());
    }

    public final ClientInfoBuilder setFlags(int x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.g0((k1_2) this.b, x);
        return this;
    }

    public final int getItemCount() {
        return ((k1_2) this.b).w1();
    }

    public final ClientInfoBuilder setBundleId(String bundleId) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.h0((k1_2) this.b, bundleId);
        return this;
    }

    public final p1_2 getItem(int x) {
        return ((k1_2) this.b).x1(x);
    }

    public final String getName() {
        return ((k1_2) this.b).x();
    }

    public final ClientInfoBuilder setItemAt(int x, p1_2 value) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.S0((k1_2) this.b, x, value);
        return this;
    }

    public final ClientInfoBuilder setOs(String x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.i0((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder addItem(p1_2 value) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.T0((k1_2) this.b, value);
        return this;
    }

    public final ClientInfoBuilder setDeviceId(String x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        k1_2.j0((k1_2) this.b, x);
        return this;
    }

    public final ClientInfoBuilder addItemFromBuilder(ParamBuilder x) {
        if (this.p) {
            this.o();
            this.p = false;
        }
        // Goes through the same k1_2.T0 call as addItem, so both methods append to one list; a
        // null x throws before anything is added.
        k1_2.T0((k1_2) this.b, x.l());
        return this;
    }

    // The argument is not used.
    public ClientInfoBuilder(BuilderAccess access) {
        // Produces the same initial message as the no-argument constructor.
        super(k1_2.L0());
    }
}
