/*
 * Turns a timestamp into a short relative age such as "5 minutes ago", "3 hours ago", "2d ago" or
 * "1w ago". It accepts seconds or milliseconds. A time in the future or at or below zero gives
 * null.
 */
package evvolix.storysaverapp;

public class TimeCalculate {
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

    public static String getTimeAgo(long time) {
        // Values below 10^12 are taken as seconds. For example 1,600,000,000 becomes
        // 1,600,000,000,000 ms.
        if (time < 1000000000000f) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }

        long now = System.currentTimeMillis();
        // Callers must handle null for a future time or one that is not positive.
        if (time > now || time <= 0) {
            return null;
        }

        // The difference is a float so the divisions below keep fractions for Math.round. For
        // example 150 minutes is 2.5 hours and gives "3 hours ago". Any gap from 50 to 89 minutes
        // reads "1 hour ago".
        final float diff = now - time;
        if (diff < MINUTE_MILLIS) {
            return "Just now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "1 minute ago";
        } else if (diff < 50 * MINUTE_MILLIS) {
            return (Math.round(diff / MINUTE_MILLIS) + " minutes ago");
        } else if (diff < 90 * MINUTE_MILLIS) {
            return "1 hour ago";
        } else if (diff < 24 * HOUR_MILLIS) {
            return Math.round(diff / HOUR_MILLIS) + " hours ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            return "1d ago";
        } else if (diff < 7 * DAY_MILLIS) {
            return Math.round(diff / DAY_MILLIS) + "d ago";
        } else {
            // Weeks are rounded as well: 10 days is about 1.43 weeks and gives "1w ago".
            return Math.round(diff / (DAY_MILLIS * 7)) + "w ago";
        }
    }


}
