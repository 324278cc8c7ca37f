package ir.mimelin.android.ui.messaging.channel.self;

/** Injects a {@link ChannelActivity}; Hilt_ChannelActivity casts the activity component to this type. */
public interface ChannelActivityInjector {
  void injectChannelActivity(ChannelActivity activity);
}
