/*
 * Builds a notification two ways at once. Each setter writes the field on the plain Notification c
 * and, on API 14 or higher, also calls the matching Notification.Builder method on d. Each setter
 * returns this so calls can be chained. d is created only on API 14 or higher; below that it stays
 * null, and every setter that uses it checks the same version first.
 */
package com.umeng.update;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import java.lang.reflect.Field;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class y {
    protected Context b;
    protected Notification.Builder d;
    protected Notification c;

    public y(Context context) {
        c = new Notification();
        this.b = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The builder gets the caller's context, while b keeps the application context.
            d = new Notification.Builder(context);
        }
    }

    // Replaces the builder's action list with a fresh, empty instance of the same type.
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void e() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                // Reads the builder's private mActions field. If it is missing or not accessible,
                // the exception is swallowed and the actions stay as they were. Otherwise it is
                // replaced by a new instance of its own class: an ArrayList becomes an empty
                // ArrayList.
                Field actionsField = Notification.Builder.class
                        .getDeclaredField("mActions");
                actionsField.setAccessible(true);
                actionsField.set(d, actionsField.get(d).getClass().newInstance());
            } catch (Exception ex) {
            }
        }
    }

    public y b(RemoteViews remoteViews) {
        // The builder gets the view only on API 14 and 15; c.contentView is set on every level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            d.setContent(remoteViews);
        }
        c.contentView = remoteViews;
        return this;
    }

    public y a(PendingIntent pendingIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            d.setContentIntent(pendingIntent);
        }
        c.contentIntent = pendingIntent;
        return this;
    }

    public y a(boolean onGoing) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            d.setOngoing(onGoing);
        }
        if (onGoing) {
            // OR sets just this bit; the else branch ANDs with its complement to clear it, leaving
            // the other flags untouched.
            c.flags |= Notification.FLAG_ONGOING_EVENT;
        } else {
            c.flags &= ~Notification.FLAG_ONGOING_EVENT;
        }
        return this;
    }

    public y b(boolean autoCancel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            d.setAutoCancel(autoCancel);
        }
        if (autoCancel) {
            c.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            c.flags &= ~Notification.FLAG_AUTO_CANCEL;
        }
        return this;
    }

    public y a(int icon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            d.setSmallIcon(icon);
        }
        c.icon = icon;
        return this;
    }

    public y d(CharSequence tickerText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            d.setTicker(tickerText);
        }
        c.tickerText = tickerText;
        return this;

    }

    /**
     * when is the time stored in both the builder and c.
     */
    public y a(long when) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            d.setWhen(when);
        }
        c.when = when;
        return this;
    }
}
