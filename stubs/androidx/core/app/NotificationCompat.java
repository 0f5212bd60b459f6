// Stand-in for androidx.core.app.NotificationCompat: Builder, Action and WearableExtender over the
// framework Notification.Builder, Notification.Action and Notification.WearableExtender.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NotificationCompat {
    public static final int VISIBILITY_PUBLIC = Notification.VISIBILITY_PUBLIC;

    public interface Extender {
        Builder extend(Builder builder);
    }

    public static class Builder {
        final Notification.Builder platform;

        @Deprecated
        public Builder(Context context) {
            platform = new Notification.Builder(context);
        }

        public Builder(Context context, String channelId) {
            platform = new Notification.Builder(context, channelId);
        }

        public Builder setSmallIcon(int icon) {
            platform.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            platform.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            platform.setContentText(text);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            platform.setContentIntent(intent);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            platform.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setWhen(long when) {
            platform.setWhen(when);
            return this;
        }

        public Builder setDefaults(int defaults) {
            platform.setDefaults(defaults);
            return this;
        }

        public Builder setPriority(int priority) {
            platform.setPriority(priority);
            return this;
        }

        public Builder setVisibility(int visibility) {
            platform.setVisibility(visibility);
            return this;
        }

        public Builder setChannelId(String channelId) {
            platform.setChannelId(channelId);
            return this;
        }

        public Builder setColor(int argb) {
            platform.setColor(argb);
            return this;
        }

        public Builder addAction(int icon, CharSequence title, PendingIntent intent) {
            return addAction(new Action.Builder(icon, title, intent).build());
        }

        public Builder addAction(Action action) {
            platform.addAction(action.platform);
            return this;
        }

        public Builder extend(Extender extender) {
            extender.extend(this);
            return this;
        }

        public Notification build() {
            return platform.build();
        }
    }

    public static class Action {
        final Notification.Action platform;

        Action(Notification.Action platform) {
            this.platform = platform;
        }

        public static final class Builder {
            private final Notification.Action.Builder platform;

            public Builder(int icon, CharSequence title, PendingIntent intent) {
                platform = new Notification.Action.Builder(icon, title, intent);
            }

            public Action build() {
                return new Action(platform.build());
            }
        }
    }

    public static final class WearableExtender implements Extender {
        private final ArrayList<Action> actions = new ArrayList<>();

        public WearableExtender addActions(List<Action> actions) {
            this.actions.addAll(actions);
            return this;
        }

        @Override
        public Builder extend(Builder builder) {
            Notification.WearableExtender platform = new Notification.WearableExtender();
            for (Action action : actions) {
                platform.addAction(action.platform);
            }
            builder.platform.extend(platform);
            return builder;
        }
    }
}
