/*
 * Estimates sunrise and sunset around a millisecond timestamp for a latitude and longitude,
 * storing them and a night flag in public mutable fields. computeTimes overwrites all three fields
 * on every call, so one instance holds only its latest result.
 */
package astro;

public final class SunTimes {
    public static SunTimes cachedInstance;

    /**
     * Epoch milliseconds on the same scale as the input timestamp, or -1 when the sun never
     * crosses the horizon that day.
     */
    public long sunset;
    public long sunrise;
    public int night;

    public SunTimes(long sunset, int night, long sunrise) {
        this.sunset = sunset;
        this.sunrise = sunrise;
        this.night = night;
    }

    // Approximates sunrise and sunset around the given time; night is 0 only between them.
    public final void computeTimes(long l, double lat, double lon) {
        // Days since a fixed reference instant, because 8.64E07 is the number of milliseconds in a
        // day.
        float date = (l - 946728000000L) / 8.64E07F;

        float longitude = 0.01720197F * date + 6.24006F;

        double anomaly = Math.sin(longitude) * 0.03341960161924362 + longitude;
        anomaly = Math.sin(2.0F * longitude) * 0.00034906598739326 + anomaly;
        anomaly = Math.sin(longitude * 3.0F) * 5.236000106378924e-06 + anomaly + 1.796593063 + 3.141592653589793;

        double lonOffset = -lon / 360.0;
        double transit = Math.round(date - 0.0009F - lonOffset) + 0.0009F + lonOffset;
        transit = Math.sin(longitude) * 0.0053 + transit;
        transit = Math.sin(2.0 * anomaly) * -0.0069 + transit;

        double declination = Math.asin(Math.sin(0.4092797040939331) * Math.sin(anomaly));
        double latRad = 0.01745329238474369 * lat;
        double cosHourAngle = (Math.sin(-0.10471975803375244) - Math.sin(declination) * Math.sin(latRad))
                / (Math.cos(declination) * Math.cos(latRad));

        // acos has no value outside (-1, 1), so both times become -1; at or above 1 the code marks
        // night 1, and at or below -1 it marks night 0.
        if (cosHourAngle >= 1.0) {
            night = 1;
            this.sunset = -1;
            sunrise = -1;
        } else if (cosHourAngle <= -1.0) {
            night = 0;
            this.sunset = -1;
            sunrise = -1;
        } else {
            // Half the daylight span as a fraction of a day: a cosHourAngle of 0 gives acos = π/2,
            // so 0.25, which puts sunrise and sunset 21,600,000 ms either side of transit.
            double hourangle = (float) (Math.acos(cosHourAngle) / 6.283185307179586);
            this.sunset = Math.round((transit + hourangle) * 8.64E07) + 946728000000L;
            sunrise = Math.round((transit - hourangle) * 8.64E07) + 946728000000L;

            if (sunrise < l && this.sunset > l) {
                night = 0;
            } else {
                night = 1;
            }
        }
    }

    public SunTimes() {}
}
