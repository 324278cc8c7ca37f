/*
 * Accumulates the fields of one ClientInfo message, held in the inherited instance field, through
 * chained calls. Most mutators run the shared isBuilt guard and then pass this.instance, plus any
 * argument, to a static ClientInfo method, while getters call the message's own accessors without
 * that guard. Repeated data arrives as events, items, hits, params and ids, singly or in bulk, and
 * events, items and the filter can also come from EventBuilder, ParamBuilder and FilterBuilder,
 * whose build() results are what get stored. A later call sees what earlier calls wrote, since all
 * of them work on the same instance.
 */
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
        // Until a setter runs, each getter here reads the field as it stands in that default
        // message.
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
        // The long reaches ClientInfo unchanged: no range check happens in this builder, so zero
        // or negative timestamps are passed on as given, and most other numeric setters here do
        // the same.
        ClientInfo.setEventTimestamp(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder addAllParams(Iterable<? extends Param> x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // Hands the whole Iterable to ClientInfo in one call; the wildcard type lets a collection
        // of any Param subtype be passed without first copying it into a List<Param>.
        ClientInfo.addAllParams(this.instance, x);
        return this;
    }

    // The argument is not used; a fixed value is always stored.
    public final ClientInfoBuilder setCode(long code) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setCode(this.instance, 42004L);
        return this;
    }

    public final ClientInfoBuilder setCount(int x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // Takes an int, so a count above Integer.MAX_VALUE cannot be expressed, and no sign check
        // is made before the call.
        ClientInfo.setCount(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setName(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // No null or content check happens before the call, so what setName(null) does is decided
        // by ClientInfo.setName.
        ClientInfo.setName(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setStartTime(long x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // Start and end times are written by separate calls with no cross-check, so nothing here
        // keeps this value at or below the one given to setEndTime.
        ClientInfo.setStartTime(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder clearName() {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // Uses ClientInfo.clearName rather than setName with some chosen string, so no placeholder
        // value has to be picked to reset the name.
        ClientInfo.clearName(this.instance);
        return this;
    }

    /**
     * Getters read this.instance without the isBuilt guard, so a read never calls copyOnWrite() and
     * never clears isBuilt.
     */
    public final long getStartTime() {
        return this.instance.getStartTime();
    }

    public final ClientInfoBuilder setEnabled(boolean x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // clearEnabled below is a separate ClientInfo call, not a wrapper around
        // setEnabled(false).
        ClientInfo.setEnabled(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setEndTime(long x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setEndTime(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder clearEnabled() {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.clearEnabled(this.instance);
        return this;
    }

    public final long getEndTime() {
        // Together with getStartTime this lets a caller compare the two times before building, a
        // check the setters do not make.
        return this.instance.getEndTime();
    }

    public final ClientInfoBuilder setOrigin(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setOrigin(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setSessionId(long x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // The session id is a plain long; setSessionTag further down is a separate method and
        // never writes this field.
        ClientInfo.setSessionId(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder clearOrigin() {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.clearOrigin(this.instance);
        return this;
    }

    public final ClientInfoBuilder setDuration(long x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // The duration is stored on its own and is neither derived from nor checked against the
        // start and end times.
        ClientInfo.setDuration(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setSequence(long x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setSequence(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder clearSequence() {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // Like clearEnabled, this is its own ClientInfo call rather than setSequence with a chosen
        // number.
        ClientInfo.clearSequence(this.instance);
        return this;
    }

    public final ClientInfoBuilder setPriority(int x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setPriority(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setDeadline(long x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // No ordering between the deadline and the start, end or duration values is enforced in
        // this builder.
        ClientInfo.setDeadline(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setCategory(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setCategory(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder clearCategory() {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.clearCategory(this.instance);
        return this;
    }

    public final ClientInfoBuilder clearPriority() {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.clearPriority(this.instance);
        return this;
    }

    public final String getCategory() {
        // Returns the category as the message holds it now, which after clearCategory is whatever
        // ClientInfo.clearCategory left.
        return this.instance.getCategory();
    }

    public final ClientInfoBuilder setAppId(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setAppId(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setDebug(boolean x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setDebug(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder addAllHits(Iterable<? extends Hit> x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // Adds to whatever hits the message already holds; to replace them call clearHits first,
        // since no method here sets the hits as a whole.
        ClientInfo.addAllHits(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder clearHits() {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.clearHits(this.instance);
        return this;
    }

    public final ClientInfoBuilder setDefaultLevel(int x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setDefaultLevel(this.instance, 1);
        return this;
    }

    public final ClientInfoBuilder setLocale(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setLocale(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setRetryCount(int x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // The retry count has its own clearRetryCount and is unrelated to getRetryTotal, which
        // counts events.
        ClientInfo.setRetryCount(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder clearRetryCount() {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.clearRetryCount(this.instance);
        return this;
    }

    public final ClientInfoBuilder setBatchId(long x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setBatchId(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setBatchSize(long x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // Batch id and batch size are separate long fields; batch size can be cleared with
        // clearBatchSize further down, while this builder has no clear method for the batch id.
        ClientInfo.setBatchSize(this.instance, x);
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
        ClientInfo message = this.instance;
        int fieldValue = ClientInfo.zza;
        throw null;
    }

    public final ClientInfoBuilder clearBatchSize() {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.clearBatchSize(this.instance);
        return this;
    }

    public final ClientInfoBuilder setShardIndex(int x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // Shard index is an int passed on unchanged; no bound against any count is checked here.
        ClientInfo.setShardIndex(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setRegion(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setRegion(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setFilter(FilterBuilder x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // A null x throws NullPointerException here, after the isBuilt guard has already cleared
        // isBuilt; nothing is stored in that case.
        ClientInfo.setFilter(this.instance, x.build());
        return this;
    }

    public final ClientInfoBuilder addAllIds(Iterable<? extends Integer> x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // The ids arrive as boxed Integer objects and the Iterable goes to ClientInfo unchanged,
        // so unboxing, and what a null element does, happen inside ClientInfo.addAllIds.
        ClientInfo.addAllIds(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setFirstTimestamp(long x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setFirstTimestamp(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setLastTimestamp(long x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // As with start and end times, the first and last timestamps are separate writes with no
        // check that the first is not later than the last.
        ClientInfo.setLastTimestamp(this.instance, x);
        return this;
    }

    public final String getLabel() {
        // Before any setLabel call this reads the label of the default message the builder started
        // from.
        return this.instance.getLabel();
    }

    public final ClientInfoBuilder setLabel(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setLabel(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setSource(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setSource(this.instance, x);
        return this;
    }

    public final List<Event> getEventsList() {
        // Wraps the list so callers cannot change it through this reference: add, set or remove on
        // the result throw UnsupportedOperationException, and in this builder events change only
        // through addEvent, setEventAt and addAllEvents.
        return Collections.unmodifiableList(this.instance.getEventsList());
    }

    public final int getRetryTotal() {
        // Reads getEventsCount, so the result is the number of events in the list getEventsList
        // wraps; valid indexes for getEvent and setEventAt run from zero to this count minus one,
        // for example 0, 1 and 2 when it returns 3.
        return this.instance.getEventsCount();
    }

    public final Event getEvent(int x) {
        // Returns a stored Event, not a builder, so changing one means building a replacement and
        // passing its EventBuilder to setEventAt.
        return this.instance.getEvent(x);
    }

    public final ClientInfoBuilder setEventAt(int x, EventBuilder event) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // Replaces the event at index x with event.build(); a null event throws
        // NullPointerException after the isBuilt guard has run.
        ClientInfo.setEvent(this.instance, x, event.build());
        return this;
    }

    public final ClientInfoBuilder addEvent(EventBuilder event) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // Appends event.build() to the events; as with setEventAt, a null event fails only after
        // isBuilt has been cleared.
        ClientInfo.addEvent(this.instance, event.build());
        return this;
    }

    public final ClientInfoBuilder setPlatformAndroid(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setPlatform(this.instance, "android");
        return this;
    }

    public final ClientInfoBuilder addAllEvents(Iterable<? extends Event> x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // Takes Event messages that are already built, unlike addEvent and setEventAt, which call
        // build() on an EventBuilder themselves.
        ClientInfo.addAllEvents(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setPackageName(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // Package name, version name, bundle id and app id are each separate String fields set
        // without checks here.
        ClientInfo.setPackageName(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder clearFilter() {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.clearFilter(this.instance);
        return this;
    }

    public final ClientInfoBuilder setVersionName(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setVersionName(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setRank(int x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setRank(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder setUserId(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setUserId(this.instance, x);
        return this;
    }

    public final List<Param> getItemsList() {
        // A read-only view like getEventsList; the methods here that change items are addItem,
        // addItemFromBuilder and setItemAt.
        return Collections.unmodifiableList(this.instance.getItemsList());
    }

    public final ClientInfoBuilder setFlags(int x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // No flags getter exists in this builder, so the caller has to track the whole int it
        // passes.
        ClientInfo.setFlags(this.instance, x);
        return this;
    }

    public final int getItemCount() {
        // Reads getItemsCount; with a count of 2, getItem and setItemAt accept index 0 or 1.
        return this.instance.getItemsCount();
    }

    public final ClientInfoBuilder setBundleId(String bundleId) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setBundleId(this.instance, bundleId);
        return this;
    }

    public final Param getItem(int x) {
        // Returns the stored Param at x; unlike getItemsList it hands back one element, not a
        // view.
        return this.instance.getItem(x);
    }

    public final String getName() {
        // Reads the name straight from the message, so after clearName it reflects what
        // ClientInfo.clearName left.
        return this.instance.getName();
    }

    public final ClientInfoBuilder setItemAt(int x, Param value) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // Takes a built Param directly; addItemFromBuilder is the only item method here that
        // accepts a ParamBuilder.
        ClientInfo.setItem(this.instance, x, value);
        return this;
    }

    public final ClientInfoBuilder setOs(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setOs(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder addItem(Param value) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // Goes through the same ClientInfo.addItem call as addItemFromBuilder but skips the
        // build() step, so value must already be a Param.
        ClientInfo.addItem(this.instance, value);
        return this;
    }

    public final ClientInfoBuilder setDeviceId(String x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        ClientInfo.setDeviceId(this.instance, x);
        return this;
    }

    public final ClientInfoBuilder addItemFromBuilder(ParamBuilder x) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // Goes through the same ClientInfo.addItem call as addItem, so both methods append to one
        // list; a null x throws before anything is added.
        ClientInfo.addItem(this.instance, x.build());
        return this;
    }

    // The argument is not used.
    public ClientInfoBuilder(BuilderAccess access) {
        super(ClientInfo.getDefaultInstance());
    }
}
