// Stand-in for the client information message of play-services-measurement's internals (not
// served here), which app/analytics/ClientInfoBuilder builds: it stores the fields it is given.
package com.google.android.gms.internal.measurement;

import java.util.List;

/** The client information message: each static setter stores one field of the given message. */
public final class ClientInfo extends GeneratedMessageLite {
    /** Read, never written, by the builder's setSessionTag. */
    public static int zza;

    /**
     * The default instance is an ordinary writable message here: a static setter given it changes
     * what every later Builder copies, whereas protobuf-lite keeps the repeated fields of its
     * default instance immutable.
     */
    private static final ClientInfo DEFAULT_INSTANCE = new ClientInfo();

    public static ClientInfo getDefaultInstance() { return DEFAULT_INSTANCE; }

    public static void setEventTimestamp(ClientInfo m, long value) { m.set("event_timestamp", value); }
    public static void addAllParams(ClientInfo m, Iterable<? extends Param> values) { for (Param v : values) m.<Param>list("params").add(v); }
    public static void setCode(ClientInfo m, long value) { m.set("code", value); }
    public static void setCount(ClientInfo m, int value) { m.set("count", value); }
    /**
     * A null value is stored as given and later read back as null instead of the default, whereas
     * the setters that protobuf-lite generates throw NullPointerException on null.
     */
    public static void setName(ClientInfo m, String value) { m.set("name", value); }
    public static void setStartTime(ClientInfo m, long value) { m.set("start_time", value); }
    public static void clearName(ClientInfo m) { m.clear("name"); }
    public static void setEnabled(ClientInfo m, boolean value) { m.set("enabled", value); }
    public static void setEndTime(ClientInfo m, long value) { m.set("end_time", value); }
    public static void clearEnabled(ClientInfo m) { m.clear("enabled"); }
    public static void setOrigin(ClientInfo m, String value) { m.set("origin", value); }
    public static void setSessionId(ClientInfo m, long value) { m.set("session_id", value); }
    public static void clearOrigin(ClientInfo m) { m.clear("origin"); }
    public static void setDuration(ClientInfo m, long value) { m.set("duration", value); }
    public static void setSequence(ClientInfo m, long value) { m.set("sequence", value); }
    public static void clearSequence(ClientInfo m) { m.clear("sequence"); }
    public static void setPriority(ClientInfo m, int value) { m.set("priority", value); }
    public static void setDeadline(ClientInfo m, long value) { m.set("deadline", value); }
    public static void setCategory(ClientInfo m, String value) { m.set("category", value); }
    public static void clearCategory(ClientInfo m) { m.clear("category"); }
    public static void clearPriority(ClientInfo m) { m.clear("priority"); }
    public static void setAppId(ClientInfo m, String value) { m.set("app_id", value); }
    public static void setDebug(ClientInfo m, boolean value) { m.set("debug", value); }
    public static void addAllHits(ClientInfo m, Iterable<? extends Hit> values) { for (Hit v : values) m.<Hit>list("hits").add(v); }
    public static void clearHits(ClientInfo m) { m.clear("hits"); }
    public static void setDefaultLevel(ClientInfo m, int value) { m.set("default_level", value); }
    public static void setLocale(ClientInfo m, String value) { m.set("locale", value); }
    public static void setRetryCount(ClientInfo m, int value) { m.set("retry_count", value); }
    public static void clearRetryCount(ClientInfo m) { m.clear("retry_count"); }
    public static void setBatchId(ClientInfo m, long value) { m.set("batch_id", value); }
    public static void setBatchSize(ClientInfo m, long value) { m.set("batch_size", value); }
    public static void clearBatchSize(ClientInfo m) { m.clear("batch_size"); }
    public static void setShardIndex(ClientInfo m, int value) { m.set("shard_index", value); }
    public static void setRegion(ClientInfo m, String value) { m.set("region", value); }
    public static void setFilter(ClientInfo m, GeneratedMessageLite value) { m.set("filter", value); }
    public static void addAllIds(ClientInfo m, Iterable<? extends Integer> values) { for (Integer v : values) m.<Integer>list("ids").add(v); }
    public static void setFirstTimestamp(ClientInfo m, long value) { m.set("first_timestamp", value); }
    public static void setLastTimestamp(ClientInfo m, long value) { m.set("last_timestamp", value); }
    public static void setLabel(ClientInfo m, String value) { m.set("label", value); }
    public static void setSource(ClientInfo m, String value) { m.set("source", value); }
    public static void setEvent(ClientInfo m, int index, Event value) { m.<Event>list("events").set(index, value); }
    public static void addEvent(ClientInfo m, Event value) { m.<Event>list("events").add(value); }
    public static void setPlatform(ClientInfo m, String value) { m.set("platform", value); }
    public static void addAllEvents(ClientInfo m, Iterable<? extends Event> values) { for (Event v : values) m.<Event>list("events").add(v); }
    public static void setPackageName(ClientInfo m, String value) { m.set("package_name", value); }
    public static void clearFilter(ClientInfo m) { m.clear("filter"); }
    public static void setVersionName(ClientInfo m, String value) { m.set("version_name", value); }
    public static void setRank(ClientInfo m, int value) { m.set("rank", value); }
    public static void setUserId(ClientInfo m, String value) { m.set("user_id", value); }
    public static void setFlags(ClientInfo m, int value) { m.set("flags", value); }
    public static void setBundleId(ClientInfo m, String value) { m.set("bundle_id", value); }
    public static void setItem(ClientInfo m, int index, Param value) { m.<Param>list("items").set(index, value); }
    public static void setOs(ClientInfo m, String value) { m.set("os", value); }
    public static void addItem(ClientInfo m, Param value) { m.<Param>list("items").add(value); }
    public static void setDeviceId(ClientInfo m, String value) { m.set("device_id", value); }

    public long getStartTime() { return get("start_time", 0L); }
    public long getEndTime() { return get("end_time", 0L); }
    public String getCategory() { return get("category", ""); }
    public String getLabel() { return get("label", ""); }
    public String getName() { return get("name", ""); }
    /**
     * The returned list is the message's live backing list, even for a built message, so adding to
     * it changes the message, whereas protobuf-lite makes the repeated fields of a built message
     * immutable.
     */
    public List<Event> getEventsList() { return list("events"); }
    public int getEventsCount() { return list("events").size(); }
    public Event getEvent(int index) { return this.<Event>list("events").get(index); }
    public List<Param> getItemsList() { return list("items"); }
    public int getItemsCount() { return list("items").size(); }
    public Param getItem(int index) { return this.<Param>list("items").get(index); }
}
