package app.analytics;

import com.google.android.gms.internal.measurement.Hit;
import com.google.android.gms.internal.measurement.Event;
import com.google.android.gms.internal.measurement.ClientInfo;
import com.google.android.gms.internal.measurement.GeneratedMessageLite;
import com.google.android.gms.internal.measurement.Param;

import java.util.Collections;
import java.util.List;

/**
 * Fluent builder over the ClientInfo message held in this.instance; every mutator returns this so
 * calls can be chained, and reads go straight to the current message.
 */
public final class ClientInfoBuilder extends GeneratedMessageLite.Builder<ClientInfo, ClientInfoBuilder> implements MessageBuilder {


    /**
     * Starts from the message returned by ClientInfo.getDefaultInstance(); the BuilderAccess
     * constructor below starts from the same call.
     */
    public ClientInfoBuilder() {
        super(ClientInfo.getDefaultInstance());
    }

    public final ClientInfoBuilder setEventTimestamp(long x) {
        // Every mutator repeats this guard before writing: while isBuilt is set, copyOnWrite() runs
        // once and isBuilt is cleared, so later writes skip it until isBuilt is set again. Any new
        // setter must run the same guard before its ClientInfo call, in this order.
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setEventTimestamp((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder addAllParams(Iterable<? extends Param> x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.addAllParams((ClientInfo) this.instance, x);
        return this;
    }

    // The argument is not used; a fixed value is always stored.
    public final ClientInfoBuilder setCode(long code) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setCode((ClientInfo) this.instance, 42004L);
        return this;
    }

    public final ClientInfoBuilder setCount(int x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setCount((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setName(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setName((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setStartTime(long x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setStartTime((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder clearName() {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.clearName((ClientInfo) this.instance);
        return this;
    }

    /**
     * Getters read this.instance without the isBuilt guard, so a read never calls copyOnWrite() and
     * never clears isBuilt.
     */
    public final long getStartTime() {
        return ((ClientInfo) this.instance).getStartTime();
    }

    public final ClientInfoBuilder setEnabled(boolean x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setEnabled((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setEndTime(long x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setEndTime((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder clearEnabled() {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.clearEnabled((ClientInfo) this.instance);
        return this;
    }

    public final long getEndTime() {
        return ((ClientInfo) this.instance).getEndTime();
    }

    public final ClientInfoBuilder setOrigin(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setOrigin((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setSessionId(long x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setSessionId((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder clearOrigin() {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.clearOrigin((ClientInfo) this.instance);
        return this;
    }

    public final ClientInfoBuilder setDuration(long x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setDuration((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setSequence(long x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setSequence((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder clearSequence() {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.clearSequence((ClientInfo) this.instance);
        return this;
    }

    public final ClientInfoBuilder setPriority(int x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setPriority((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setDeadline(long x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setDeadline((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setCategory(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setCategory((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder clearCategory() {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.clearCategory((ClientInfo) this.instance);
        return this;
    }

    public final ClientInfoBuilder clearPriority() {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.clearPriority((ClientInfo) this.instance);
        return this;
    }

    public final String getCategory() {
        return ((ClientInfo) this.instance).getCategory();
    }

    public final ClientInfoBuilder setAppId(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setAppId((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setDebug(boolean x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setDebug((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder addAllHits(Iterable<? extends Hit> x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.addAllHits((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder clearHits() {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.clearHits((ClientInfo) this.instance);
        return this;
    }

    /**
     * The argument is not used; 1 is always stored, whatever value is passed.
     */
    public final ClientInfoBuilder setDefaultLevel(int x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setDefaultLevel((ClientInfo) this.instance, 1);
        return this;
    }

    public final ClientInfoBuilder setLocale(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setLocale((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setRetryCount(int x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setRetryCount((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder clearRetryCount() {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.clearRetryCount((ClientInfo) this.instance);
        return this;
    }

    public final ClientInfoBuilder setBatchId(long x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setBatchId((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setBatchSize(long x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setBatchSize((ClientInfo) this.instance, x);
        return this;
    }

    // Always fails with a NullPointerException.
    public final ClientInfoBuilder setSessionTag(String value) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }

        // The isBuilt guard above still runs before the throw, so isBuilt is cleared even though
        // nothing reaches the message.
        ClientInfo message = (ClientInfo) this.instance;
        int fieldValue = ClientInfo.zza;
        throw null;
    }

    public final ClientInfoBuilder clearBatchSize() {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.clearBatchSize((ClientInfo) this.instance);
        return this;
    }

    public final ClientInfoBuilder setShardIndex(int x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setShardIndex((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setRegion(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setRegion((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setFilter(FilterBuilder x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // A null x throws NullPointerException here, after the isBuilt guard has already cleared
        // isBuilt; nothing is stored in that case.
        ClientInfo.setFilter((ClientInfo) this.instance, x.build());
        return this;
    }

    public final ClientInfoBuilder addAllIds(Iterable<? extends Integer> x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.addAllIds((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setFirstTimestamp(long x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setFirstTimestamp((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setLastTimestamp(long x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setLastTimestamp((ClientInfo) this.instance, x);
        return this;
    }

    public final String getLabel() {
        return ((ClientInfo) this.instance).getLabel();
    }

    public final ClientInfoBuilder setLabel(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setLabel((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setSource(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setSource((ClientInfo) this.instance, x);
        return this;
    }

    public final List<Event> getEventsList() {
        // Read-only view: add, remove or set on it throws UnsupportedOperationException. Change
        // events through addEvent, setEventAt or addAllEvents instead.
        return Collections.unmodifiableList(((ClientInfo) this.instance).getEventsList());
    }

    public final int getRetryTotal() {
        return ((ClientInfo) this.instance).getEventsCount();
    }

    public final Event getEvent(int x) {
        return ((ClientInfo) this.instance).getEvent(x);
    }

    public final ClientInfoBuilder setEventAt(int x, EventBuilder event) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // Replaces the event at index x with event.build(); a null event throws
        // NullPointerException after the isBuilt guard has run.
        ClientInfo.setEvent((ClientInfo) this.instance, x, event.build());
        return this;
    }

    public final ClientInfoBuilder addEvent(EventBuilder event) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // Appends event.build() to the events; as with setEventAt, a null event fails only after
        // isBuilt has been cleared.
        ClientInfo.addEvent((ClientInfo) this.instance, event.build());
        return this;
    }

    /**
     * The argument is not used; the literal "android" is always stored, so any passed value,
     * including null, is ignored.
     */
    public final ClientInfoBuilder setPlatformAndroid(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setPlatform((ClientInfo) this.instance, "android");
        return this;
    }

    public final ClientInfoBuilder addAllEvents(Iterable<? extends Event> x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.addAllEvents((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setPackageName(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setPackageName((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder clearFilter() {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.clearFilter((ClientInfo) this.instance);
        return this;
    }

    public final ClientInfoBuilder setVersionName(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setVersionName((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setRank(int x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setRank((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setUserId(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setUserId((ClientInfo) this.instance, x);
        return this;
    }

    public final List<Param> getItemsList() {
        // Read-only view of the items; writes through it throw UnsupportedOperationException, so
        // use addItem, setItemAt or addItemFromBuilder.
        return Collections.unmodifiableList(((ClientInfo) this.instance).getItemsList());
    }

    public final ClientInfoBuilder setFlags(int x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setFlags((ClientInfo) this.instance, x);
        return this;
    }

    public final int getItemCount() {
        return ((ClientInfo) this.instance).getItemsCount();
    }

    public final ClientInfoBuilder setBundleId(String bundleId) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setBundleId((ClientInfo) this.instance, bundleId);
        return this;
    }

    public final Param getItem(int x) {
        return ((ClientInfo) this.instance).getItem(x);
    }

    public final String getName() {
        return ((ClientInfo) this.instance).getName();
    }

    public final ClientInfoBuilder setItemAt(int x, Param value) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setItem((ClientInfo) this.instance, x, value);
        return this;
    }

    public final ClientInfoBuilder setOs(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setOs((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder addItem(Param value) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.addItem((ClientInfo) this.instance, value);
        return this;
    }

    public final ClientInfoBuilder setDeviceId(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setDeviceId((ClientInfo) this.instance, x);
        return this;
    }

    public final ClientInfoBuilder addItemFromBuilder(ParamBuilder x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // Goes through the same ClientInfo.addItem call as addItem, so both methods append to one
        // list; a null x throws before anything is added.
        ClientInfo.addItem((ClientInfo) this.instance, x.build());
        return this;
    }

    // The argument is not used.
    public ClientInfoBuilder(BuilderAccess access) {
        // Produces the same initial message as the no-argument constructor.
        super(ClientInfo.getDefaultInstance());
    }
}
