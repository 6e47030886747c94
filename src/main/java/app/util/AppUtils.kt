/*
 * Gathers unrelated helpers. The companion holds static functions for ISO and millisecond
 * timestamp conversion through a_2, L* and sRGB channel color math, Kotlin reflection erasure and
 * boxing lookups, list factories, error-message formatting for Log, and helpers that read values
 * from a q0.i_2 composer. Those composer helpers bracket their work with composer.f(key) and
 * composer.G(), and every path shown keeps the calls paired, so edits must keep that balance. The
 * only mutable companion state that code here reads or writes is smsViewStyle, filled on the first
 * getSmsViewStyle call. Instances build header and request lines into vq.b_2 buffers, rewrite
 * request methods to POST with an override header, test for the main thread, and answer the
 * remaining interface methods with fixed values.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.fraggjkee.smsconfirmationview.SmsConfirmationView
import com.google.android.gms.internal.measurement.zzoj
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.cynelin.R
import io.sentry.u1_2
import io.sentry.vendor.gson.internal.bind.util.a_2
import java.io.BufferedInputStream
import java.io.BufferedWriter
import java.io.Closeable
import java.io.OutputStream
import java.io.Reader
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.UnknownHostException
import java.text.ParseException
import java.text.ParsePosition
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.ServiceConfigurationError
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.pow
import kotlin.reflect.KClass

/**
 * The class declares no instance fields, so the five AppUtils instances kept in the companion
 * differ only by identity. Its interface methods either do a small fixed job or return constant
 * results.
 */
open class AppUtils : gd.l_2, gd.p_2, io.sentry.g0_2, io.sentry.util.thread.a_2, jg.p_2, kb.q2_2, pp.u_2,
    SuccessContinuation<Any?, Bundle?>, sq.o_2 {

    companion object {
        /**
         * Cache filled by getSmsViewStyle on its first call. After that, every call returns this
         * object whatever context is passed, so theme or resource changes seen by later contexts
         * are not picked up.
         */
        @JvmField
        var smsViewStyle: SmsConfirmationView.d_2? = null

        @JvmField
        var thread: Thread? = null

        @JvmField
        val unusedFlags = BooleanArray(3)

        /**
         * In each attribute array here, framework attributes come before the app's own R.attr
         * entries. An attribute's position in the array is its index if the array is passed to
         * obtainStyledAttributes, so reordering changes those indices.
         */
        @JvmField
        val gradientColorAttrs = intArrayOf(
            android.R.attr.color,
            android.R.attr.alpha,
            android.R.attr.lStar,
            R.attr.alpha,
            R.attr.lStar)

        @JvmField
        val fontProviderAttrs = intArrayOf(
            R.attr.fontProviderAuthority,
            R.attr.fontProviderCerts,
            R.attr.fontProviderFetchStrategy,
            R.attr.fontProviderFetchTimeout,
            R.attr.fontProviderPackage,
            R.attr.fontProviderQuery,
            R.attr.fontProviderSystemFontFamily
        )

        @JvmField
        val fontAttrs = intArrayOf(
            android.R.attr.font,
            android.R.attr.fontWeight,
            android.R.attr.fontStyle,
            android.R.attr.ttcIndex,
            android.R.attr.fontVariationSettings,
            R.attr.font,
            R.attr.fontStyle,
            R.attr.fontVariationSettings,
            R.attr.fontWeight,
            R.attr.ttcIndex
        )

        @JvmField
        val gradientAttrs = intArrayOf(
            android.R.attr.startColor,
            android.R.attr.endColor,
            android.R.attr.type,
            android.R.attr.centerX,
            android.R.attr.centerY,
            android.R.attr.gradientRadius,
            android.R.attr.tileMode,
            android.R.attr.centerColor,
            android.R.attr.startX,
            android.R.attr.startY,
            android.R.attr.endX,
            android.R.attr.endY
        )

        @JvmField
        val gradientStopAttrs = intArrayOf(android.R.attr.color, android.R.attr.offset)

        @JvmField
        val viewIdAttrs = intArrayOf(android.R.attr.name, android.R.attr.id, android.R.attr.tag)

        @JvmField
        val nameTagAttrs = intArrayOf(android.R.attr.name, android.R.attr.tag)

        @JvmField
        val emptyThrowableArray = arrayOf<ep.a_2>()

        @JvmField
        val unitScale = p2.d_2(1.0f, 1.0f)

        @JvmField
        val defaultInstance = AppUtils()

        @JvmField
        val sharedInstance = AppUtils()

        @JvmField
        val rgbToXyzMatrix = arrayOf(
            floatArrayOf(0.401288f, 0.650173f, -0.051461f),
            floatArrayOf(-0.250268f, 1.204414f, 0.045854f),
            floatArrayOf(-0.002079f, 0.048952f, 0.953127f))

        @JvmField
        val xyzToRgbMatrix = arrayOf(
            floatArrayOf(1.8620678f, -1.0112547f, 0.14918678f),
            floatArrayOf(0.38752654f, 0.62144744f, -0.00897398f),
            floatArrayOf(-0.0158415f, -0.03412294f, 1.0499644f))

        /**
         * lStarToArgb multiplies its three relative components by these entries, in this order.
         */
        @JvmField
        val whitePoint = floatArrayOf(95.047f, 100.0f, 108.883f)

        @JvmField
        val srgbToXyzMatrix = arrayOf(
            floatArrayOf(0.41233894f, 0.35762063f, 0.18051042f),
            floatArrayOf(0.2126f, 0.7152f, 0.0722f),
            floatArrayOf(0.01932141f, 0.11916382f, 0.9503448f))

        @JvmField
        val mainInstance = AppUtils()

        @JvmField
        val UNLOCK_FAIL = kotlinx.coroutines.internal.t_2("UNLOCK_FAIL")

        @JvmField
        val LOCKED = kotlinx.coroutines.internal.t_2("LOCKED")

        @JvmField
        val UNLOCKED = kotlinx.coroutines.internal.t_2("UNLOCKED")

        /**
         * Two prebuilt b_2 values that wrap the LOCKED and UNLOCKED markers, so the same objects
         * are reused instead of being built on each use.
         */
        @JvmField
        val EMPTY_LOCKED = kotlinx.coroutines.sync.b_2(LOCKED)

        @JvmField
        val EMPTY_UNLOCKED = kotlinx.coroutines.sync.b_2(UNLOCKED)

        @JvmField
        val commonInstance = AppUtils()

        @JvmField
        val globalInstance = AppUtils()

        /**
         * Passes annotationType(), the interface the annotation implements, to km.z_2.a to get the
         * KClass.
         */
        @JvmStatic
        val java.lang.annotation.Annotation.annotationClass: KClass<*>
            get() = km.z_2.a(this.annotationType())

        @JvmStatic
        fun colorScheme(composer: q0.i_2): androidx.compose.material3.b0_2 {
            // Reads the value stored under c0_2.a_5 from the composer and casts it. A value of any
            // other type there raises ClassCastException.
            return composer.v(androidx.compose.material3.c0_2.a_5) as androidx.compose.material3.b0_2
        }

        @JvmStatic
        fun currentDate(): Date {
            // A Date holds only an instant, so the zone a_2.a given to Calendar does not change
            // the returned value.
            val calendar = Calendar.getInstance(a_2.a)
            return calendar.time
        }

        @JvmStatic
        fun parseIsoTimestamp(iso: String): Date {
            try {
                // Parsing starts at offset 0. Only ParseException is turned into
                // IllegalArgumentException, so any other exception from a_2.c passes through
                // unchanged.
                return a_2.c(iso, ParsePosition(0))
            } catch (ex: ParseException) {
                throw IllegalArgumentException(b.e_2.g("timestamp is not ISO format ", iso))
            }
        }

        @JvmStatic
        fun parseMillisTimestamp(millis: String): Date {
            try {
                // The input is read as seconds with a fraction. Digits past the third decimal are
                // truncated toward zero, then the point shifts right by three to give
                // milliseconds. For example, "12.3456" becomes 12.345 and then 12345 ms, and
                // "-0.0015" becomes -0.001 and then -1 ms.
                val bd = BigDecimal(millis).setScale(3, RoundingMode.DOWN).movePointRight(3)
                val timeInMillis = bd.toLong()

                val calendar = Calendar.getInstance(a_2.a)
                calendar.timeInMillis = timeInMillis
                return calendar.time
            } catch (e: java.lang.NumberFormatException) {
                // BigDecimal rejects a non-numeric string with NumberFormatException, which is
                // rewrapped here with the offending text in the message.
                throw IllegalArgumentException(b.e_2.g("timestamp is not millis format ", millis))
            }
        }

        @JvmStatic
        fun getSmsViewStyle(context: Context): SmsConfirmationView.d_2 {
            if (smsViewStyle == null) {
                val resources = context.resources

                // A theme attribute that mc.b_2.a cannot resolve falls back to black. Outline and
                // indicator both read colorPrimary, so they always get the same color.
                val backgroundColor = mc.b_2.a(context, R.attr.colorSurface)?.data ?: Color.BLACK
                val outlineColor = mc.b_2.a(context, R.attr.colorPrimary)?.data ?: Color.BLACK
                val indicatorColor = mc.b_2.a(context, R.attr.colorPrimary)?.data ?: Color.BLACK
                val textColor = mc.b_2.a(context, R.attr.colorOnSurface)?.data ?: Color.BLACK

                val config = h7.c_2.b_2(true,
                    resources.getDimensionPixelSize(R.dimen.symbol_view_width),
                    resources.getDimensionPixelSize(R.dimen.symbol_view_height),
                    backgroundColor,
                    outlineColor,
                    indicatorColor,
                    resources.getDimensionPixelSize(R.dimen.symbol_view_stroke_width),
                    resources.getDimension(R.dimen.symbol_view_corner_radius),
                    textColor,
                    resources.getDimensionPixelSize(R.dimen.symbol_view_text_size))

                smsViewStyle = SmsConfirmationView.d_2(4,
                    resources.getDimensionPixelSize(R.dimen.symbols_spacing),
                    config,
                    SmsConfirmationView.c_2.AUTO)
            }

            // The branch above assigns smsViewStyle whenever it was null, so the not-null
            // assertion holds on this path.
            return smsViewStyle!!
        }

        @JvmStatic
        fun disabledContentAlpha(composer: q0.i_2): Float {
            composer.f(621183615)
            // High and low values are both 0.38, so the result is 0.38 whatever the content color.
            val alpha = contentAlpha(0.38f, 0.38f, composer)
            composer.G()
            return alpha
        }

        @JvmStatic
        fun getEmojiConsistencySet(): Set<*> {
            return try {
                // Looks the platform class up by name through reflection. If it is missing, or any
                // other Throwable occurs, the catch below returns an empty set.
                val cls = Class.forName("android.text.EmojiConsistency")
                val methodToGetSet = cls.getMethod("getEmojiConsistencySet")
                // A static call is made with a null receiver. A null result becomes an empty set.
                val returnObject = methodToGetSet.invoke(null) ?: return emptySet<Any>()
                val emojiConsistencySet = returnObject as Set<*>
                // The set is returned only if every element is an IntArray. One element of another
                // type makes the whole result empty, never partial.
                if (emojiConsistencySet.none { it !is IntArray }) emojiConsistencySet else emptySet<Any>()
            } catch (t: Throwable) {
                emptySet<Any>()
            }
        }

        @JvmStatic
        fun highContentAlpha(composer: q0.i_2): Float {
            composer.f(629162431)
            // Returns 1.0 when contentAlpha picks the high-contrast value and 0.87 otherwise.
            val alpha = contentAlpha(1.0f, 0.87f, composer)
            composer.G()
            return alpha
        }

        @JvmStatic
        fun toJavaClass(kClass: KClass<*>): Class<*> {
            // A KClass that does not implement km.c_2 makes this cast throw ClassCastException.
            return (kClass as km.c_2).d()
        }

        @JvmStatic
        val KClass<*>.javaObjectType: Class<*>
            get() {
                val clazz = (this as km.c_2).d()
                // Non-primitive classes are returned as they are. Primitives are swapped for their
                // wrapper by class name, so "int" gives java.lang.Integer and "void" gives
                // java.lang.Void.
                if (!clazz.isPrimitive) return clazz
                return when (clazz.name) {
                    "double" -> java.lang.Double::class.java
                    "int" -> java.lang.Integer::class.java
                    "byte" -> java.lang.Byte::class.java
                    "char" -> java.lang.Character::class.java
                    "long" -> java.lang.Long::class.java
                    "void" -> java.lang.Void::class.java
                    "boolean" -> java.lang.Boolean::class.java
                    "float" -> java.lang.Float::class.java
                    "short" -> java.lang.Short::class.java
                    else -> clazz
                }
            }

        @JvmStatic
        val KClass<*>.javaPrimitiveType: Class<*>?
            get() {
                val clazz = (this as km.c_2).d()
                // Primitives are returned as they are. Wrapper names map back to the primitive
                // type, and any other class, such as java.lang.String, yields null.
                if (clazz.isPrimitive) return clazz
                return when (clazz.name) {
                    "java.lang.Integer" -> Int::class.java
                    "java.lang.Float" -> Float::class.java
                    "java.lang.Short" -> Short::class.java
                    "java.lang.Character" -> Char::class.java
                    "java.lang.Boolean" -> Boolean::class.java
                    "java.lang.Byte" -> Byte::class.java
                    "java.lang.Long" -> Long::class.java
                    "java.lang.Void" -> java.lang.Void.TYPE
                    "java.lang.Double" -> Double::class.java
                    else -> null
                }
            }

        @JvmStatic
        fun jvmErasureOf(classifier: rm.e_2): KClass<*> {
            // A KClass is already erased. Only a type parameter (rm.o_2) is resolved further, and
            // any other classifier throws.
            if (classifier is KClass<*>) {
                return classifier
            }
            if (classifier !is rm.o_2) {
                throw xl.f_2("Cannot calculate JVM erasure for type: $classifier", 1)
            }
            val upperBounds = classifier.upperBounds
            // Prefer a bound whose class is neither kind 2 nor kind 5
            val bound = upperBounds.firstOrNull {
                // The bound is cast to tm.j0_2, so a bound of another implementation throws
                // ClassCastException here.
                val descriptor = (it as tm.j0_2).a.U0().s()
                descriptor is zm.e_2 && descriptor.l() != 2 && descriptor.l() != 5
            }
            val type = bound ?: upperBounds.firstOrNull()
            // The chosen bound goes through jvmErasure and then back into this method, so a bound
            // that is itself a type parameter is resolved again. A parameter with no bounds erases
            // to Any.
            return if (type != null) jvmErasure(type) else Any::class
        }

        @JvmStatic
        fun jvmErasure(type: rm.n_2): KClass<*> {
            // A type whose k() is null has no classifier to erase, so it fails with xl.f_2.
            val classifier = type.k()
            if (classifier != null) {
                return jvmErasureOf(classifier)
            }
            throw xl.f_2("Cannot calculate JVM erasure for type: $type", 1)
        }

        @JvmStatic
        val <T> List<T>.lastIndex: Int
            get() = size - 1

        @JvmStatic
        fun mediumContentAlpha(composer: q0.i_2): Float {
            composer.f(1999054879)
            // Returns 0.74 when contentAlpha picks the high-contrast value and 0.6 otherwise.
            val alpha = contentAlpha(0.74f, 0.6f, composer)
            composer.G()
            return alpha
        }

        @JvmStatic
        fun formatIsoTimestamp(date: Date): String {
            val timezone = a_2.a
            val calendar = GregorianCalendar(timezone, Locale.US)
            calendar.time = date

            // The pattern string is 23 characters, plus 1 for 'Z' or 6 for a "+hh:mm" suffix. This
            // only presizes the builder, so a mismatch between rawOffset and the actual offset
            // does not change the output.
            val capacity = "yyyy-MM-ddThh:mm:ss.SSS".length + if (timezone.rawOffset == 0) 1 else 6
            val timestamp = StringBuilder(capacity)

            a_2.b(timestamp, calendar[Calendar.YEAR], 4)
            timestamp.append('-')
            // Calendar.MONTH counts from 0, so January's 0 is written as 01.
            a_2.b(timestamp, calendar[Calendar.MONTH] + 1, 2)
            timestamp.append('-')
            a_2.b(timestamp, calendar[Calendar.DAY_OF_MONTH], 2)
            timestamp.append('T')
            a_2.b(timestamp, calendar[Calendar.HOUR_OF_DAY], 2)
            timestamp.append(':')
            a_2.b(timestamp, calendar[Calendar.MINUTE], 2)
            timestamp.append(':')
            a_2.b(timestamp, calendar[Calendar.SECOND], 2)
            timestamp.append('.')
            a_2.b(timestamp, calendar[Calendar.MILLISECOND], 3)

            // getOffset at this instant includes daylight saving, unlike rawOffset, so the suffix
            // matches the formatted local fields.
            val timezoneOffset = timezone.getOffset(calendar.timeInMillis)
            if (timezoneOffset != 0) {
                // For example, an offset of -19800000 ms gives -330 minutes. That is abs(-330 /
                // 60) = 5 hours and abs(-330 % 60) = 30 minutes, and the sign branch writes
                // "-05:30".
                val minutesOffset = timezoneOffset / 60000 // convert to minutes
                val hoursOffset = Math.abs(minutesOffset / 60)
                val remainingMinutes = Math.abs(minutesOffset % 60)
                timestamp.append(if (timezoneOffset >= 0) '+' else '-')
                a_2.b(timestamp, hoursOffset, 2)
                timestamp.append(':')
                a_2.b(timestamp, remainingMinutes, 2)
            } else {
                timestamp.append('Z')
            }
            return timestamp.toString()
        }

        @JvmStatic
        fun typography(composer: q0.i_2): androidx.compose.material3.y4_2 {
            return composer.v(androidx.compose.material3.z4_2.a_5) as androidx.compose.material3.y4_2
        }

        @JvmStatic
        fun lStarToArgb(lStar: Float): Int {
            // -16777216 is the value of Color.BLACK and -1 that of Color.WHITE. This clamps L*
            // below 1 and above 99.
            if (lStar < 1.0f) {
                return -16777216
            }
            if (lStar > 99.0f) {
                return -1
            }

            // Worked example for L* 50: fx = 66 / 116 ≈ 0.569, and y = fx³ ≈ 0.1842 because 50 >
            // 8. xr and zr take the same value, so k3.d_2.a receives about 17.51, 18.42 and 20.06
            // after scaling by whitePoint.
            val fx: Float = (lStar + 16.0f) / 116.0f
            val y: Float =
                if (lStar > 8.0f) fx * fx * fx else lStar / 903.2963f

            val fz = fx * fx * fx
            val xr: Float = if (fz > 0.008856452f) fz else (fx * 116.0f - 16.0f) / 903.2963f
            val zr: Float = if (fz > 0.008856452f) fz else (fx * 116.0f - 16.0f) / 903.2963f
            return k3.d_2.a(xr * whitePoint[0], y * whitePoint[1], zr * whitePoint[2])
        }

        /**
         * Only dm.c_2 instances are asked for their intercepted form. Others, or a null result
         * from intercepted(), return the receiver.
         */
        @JvmStatic
        fun bm.d_2<*>.intercepted(): bm.d_2<*> = (this as? dm.c_2)?.intercepted() ?: this

        @JvmStatic
        fun isPackageEmpty(provider: zm.f0_2, fqName: xn.c_2): Boolean {
            // zm.h0_2 providers answer directly through a(fqName). Other providers have every
            // fragment collected into a list just to test whether it is empty.
            return if (provider is zm.h0_2) provider.a(fqName) else getPackageFragments(provider, fqName).isEmpty()
        }

        @JvmStatic
        fun isKnownClass(descriptor: zm.e_2): Boolean {
            // Both checks must pass. If eo.a_2.f yields null, a null is passed to yl.w_2.F0 as the
            // value to look for in wm.c_2.a.
            if (ao.g_2.l(descriptor)) {
                val classId = eo.a_2.f(descriptor)
                if (yl.w_2.F0(wm.c_2.a, classId?.g())) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun argbChannelToLinear(value: Int): Float {
            // Maps a 0 to 255 channel to the range 0 to 100. For example, 255 gives 1.0, which
            // stays 1.0 after the power step, and so 100. 10 gives 0.0392, which is at or below
            // 0.04045, so it takes the linear branch: 0.0392 / 12.92 × 100 ≈ 0.30.
            val normalized = value / 255.0f
            return (if (normalized <= 0.04045f) normalized / 12.92f
            else ((normalized + 0.055f) / 1.055f).pow(2.4f)) * 100.0f
        }

        @JvmStatic
        fun linkToDefault(anchorable: t2.h, anchor: t2.i_2.a_2, margin: Float, mask: Int) {
            // When mask has the 2 bit set, the margin argument is replaced with 0.
            anchorable.a(anchor, if ((mask and 2) != 0) 0f else margin, if ((mask and 4) != 0) 0f else 0.0f)
        }

        /**
         * The result is immutable, and set or add throw UnsupportedOperationException.
         */
        @JvmStatic
        fun <T> singletonListOf(element: T): List<T> = Collections.singletonList(element)

        @JvmStatic
        fun listOfNotNullArray(vararg elements: Any?): List<Any?> {
            // Null elements are kept. The non-empty result is a list view over the vararg array
            // rather than a copy.
            return if (elements.isNotEmpty()) elements.asList() else emptyList()
        }

        @JvmStatic
        fun listOfNonNull(element: Any?): List<Any?> {
            // A null element gives an empty list, not a list holding null.
            return if (element != null) singletonListOf(element) else emptyList()
        }

        @JvmStatic
        fun arrayListOfElements(vararg elements: Any?): ArrayList<Any?> {
            // Empty input gets a fresh ArrayList, so callers can add to the result in every case.
            return if (elements.isEmpty()) ArrayList() else ArrayList(yl.j_2(elements, true))
        }

        @JvmStatic
        fun nanosToSeconds(nanos: Long): Double {
            // For example, 1_500_000_000 ns gives 1.5. Magnitudes above 2^53 lose low digits in
            // the conversion to Double.
            return nanos.toDouble() / 1_000_000_000.0
        }

        @JvmStatic
        fun optimizeReadOnlyList(list: List<Any?>): List<Any?> {
            // Sizes 0 and 1 are replaced by compact immutable lists. Larger lists are returned as
            // the same object, so later changes to the input show through.
            return when (list.size) {
                0 -> emptyList()
                1 -> singletonListOf(list[0])
                else -> list
            }
        }

        @JvmStatic
        fun rememberOverscrollEffect(composer: q0.i_2): a0.x2_2 {
            composer.f(1809802212)
            composer.f(-81138291)
            val context = composer.v(androidx.compose.ui.platform.p0_2.b_5) as Context
            // With no config in the composer the shared a0.u2_2.a effect is used. Otherwise one
            // a0.b_2 effect is kept in the slot and rebuilt only when composer.J flags the context
            // or config, or when the slot still holds the q0.i_2.a_2.a marker.
            val config = composer.v(a0.w2_2.a_5) as a0.v2_2?
            val effect: a0.x2_2
            if (config != null) {
                // This f has its matching G inside the same branch, so both branches end with the
                // two outer G calls balanced.
                composer.f(511388516)
                val changed = composer.J(context) or composer.J(config)
                var remembered = composer.g()
                if (changed || remembered === q0.i_2.a_2.a) {
                    remembered = a0.b_2(context, config)
                    composer.C(remembered)
                }
                composer.G()
                effect = remembered as a0.x2_2
            } else {
                effect = a0.u2_2.a
            }
            composer.G()
            composer.G()
            return effect
        }

        @JvmStatic
        fun getPackageFragments(provider: zm.f0_2, fqName: xn.c_2): ArrayList<Any?> {
            val list = ArrayList<Any?>()
            collectPackageFragments(provider, fqName, list)
            return list
        }

        @JvmStatic
        fun createImageBitmap(width: Int, height: Int, config: Int, mask: Int): g1.d_2 {
            var bitmapConfig = config
            var hasAlpha = false
            // Mask bit 4 forces config 0, and bit 8 turns on alpha; otherwise alpha stays false.
            if ((mask and 4) != 0) {
                bitmapConfig = 0
            }
            if ((mask and 8) != 0) {
                hasAlpha = true
            }
            val colorSpace: h1.n_2? = h1.e_2.c
            g1.e_2.c(bitmapConfig)
            // A null h1.e_2.c makes the assertion throw NullPointerException before any bitmap is
            // created.
            val bitmap: Bitmap = g1.k_2.c(width, height, bitmapConfig, hasAlpha, colorSpace!!)
            return g1.d_2(bitmap)
        }

        @JvmStatic
        fun recordClassLookup(lookupTracker: gn.b_2, from: gn.c_2?, scopeOwner: zm.e_2, name: xn.f_2) = Unit

        @JvmStatic
        fun newMutex(): kotlinx.coroutines.sync.d_2 {
            return kotlinx.coroutines.sync.d_2(false)
        }

        @JvmStatic
        fun recordPackageLookup(lookupTracker: gn.b_2, from: gn.c_2?, scopeOwner: zm.e0_2, name: xn.f_2) {
            scopeOwner.d().b()
            name.d()
        }

        @JvmStatic
        fun Throwable.addSuppressedIfDifferent(exception: Throwable) {
            // Throwable.addSuppressed rejects adding an exception to itself with
            // IllegalArgumentException, so the identical case is skipped.
            if (this !== exception) {
                em.b_2.a.a(this, exception)
            }
        }

        @JvmStatic
        fun requireNonNull(value: Any?, lazyMessage: String?) {
            // The message is passed through as given and may be null.
            if (value == null) {
                throw IllegalArgumentException(lazyMessage)
            }
        }

        @JvmStatic
        fun appendProtocolVersion(buffer: vq.b_2, version: xp.s_2?) {
            if (version == null) {
                throw IllegalArgumentException("Protocol version may not be null")
            }
            // For example, a version whose a is "HTTP" with b = 1 and c = 1 appends "HTTP/1.1".
            // The length passed to buffer.e allows for "/", "." and two single digits.
            val protocol = version.a
            buffer.e(protocol.length + 4)
            buffer.b(protocol)
            buffer.a('/')
            buffer.b(Integer.toString(version.b))
            buffer.a('.')
            buffer.b(Integer.toString(version.c))
        }

        @JvmStatic
        fun fillNulls(fromIndex: Int, toIndex: Int, array: Array<Any?>) {
            // fromIndex is inclusive and toIndex exclusive. If fromIndex >= toIndex nothing
            // changes, and indices outside the array throw ArrayIndexOutOfBoundsException.
            for (index in fromIndex until toIndex) {
                array[index] = null
            }
        }

        @JvmStatic
        fun formatErrorMessage(prefixMessage: String?, throwable: Throwable?): String? {
            val throwableMessage = throwable?.let { error ->
                val hasUnknownHost = generateSequence(error) { it.cause }.any { it is UnknownHostException }
                if (hasUnknownHost) {
                    "UnknownHostException (no network)"
                } else {
                    // Characters up to and including space are trimmed at both ends, and tabs
                    // become four spaces.
                    Log.getStackTraceString(error).trim { it <= ' ' }.replace("\t", "    ")
                }
            }
            var msg = prefixMessage
            if (!TextUtils.isEmpty(throwableMessage)) {
                // Every trace line is indented by two spaces. For example, prefix "Load failed"
                // with trace "A\nB" gives "Load failed\n  A\n  B\n". A null throwable returns the
                // prefix unchanged.
                msg += "\n  " + throwableMessage!!.replace("\n", "\n  ") + '\n'
            }
            return msg
        }

        @JvmStatic
        fun mutableListOfElements(vararg elements: Any?): ArrayList<Any?> {
            return if (elements.isEmpty()) ArrayList() else ArrayList(yl.j_2(elements, true))
        }

        @JvmStatic
        fun updateValue(composer: q0.i_2, value: Any?, block: jm.p_2<Any?, Any?, Any?>) {
            // The value is stored when composer.n() is true or when it differs by equals from the
            // slot's current value g(). Only then does block run through I.
            if (composer.n() || composer.g() != value) {
                composer.C(value)
                composer.I(value, block)
            }
        }

        @JvmStatic
        fun arrayOfUninitializedElements(capacity: Int): Array<Any?> {
            // A negative capacity throws IllegalArgumentException, and 0 gives an empty array.
            require(capacity >= 0) { "capacity must be non-negative." }
            return arrayOfNulls<Any>(capacity)
        }

        @JvmStatic
        fun throwIndexOverflow() {
            throw ArithmeticException("Index overflow has happened.")
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun ArrayList<*>.binarySearchList(key: Comparable<Any>?): Int {
            val toIndex = this.size
            val listSize = this.size
            var low = 0
            if (toIndex < 0) {
                throw IllegalArgumentException(
                    androidx.activity.o_2.d("fromIndex (", 0, ") is greater than toIndex (", toIndex, ")."))
            }
            if (toIndex > listSize) {
                throw IndexOutOfBoundsException(
                    androidx.activity.o_2.d("toIndex (", toIndex, ") is greater than size (", listSize, ")."))
            }
            var high = toIndex - 1

            while (low <= high) {
                val mid = (low + high).ushr(1) // safe from overflows
                val midVal = get(mid) as Comparable<Any>?
                val cmp = a4.a_2.M(midVal, key)

                if (cmp < 0)
                    low = mid + 1
                else if (cmp > 0)
                    high = mid - 1
                else
                    return mid // key found
            }
            // The result encodes the insertion point. For [10, 20, 30] and key 25, mid 1 (20 < 25)
            // moves low to 2, and mid 2 (30 > 25) moves high to 1. The loop ends with low 2, so -3
            // is returned.
            return -(low + 1)  // key not found
        }

        @JvmStatic
        fun toDescriptorVisibility(visibility: zm.d1_2): zm.q_2 {
            // Visibilities absent from the hn.t_2.d map fall back to zm.p_2.g.
            val mapped = hn.t_2.d.get(visibility) as zm.q_2?
            return mapped ?: zm.p_2.g(visibility)
        }

        @JvmStatic
        fun Closeable?.closeQuietly(cause: Throwable?) {
            // A null receiver does nothing. Without a cause, a failure from close() propagates.
            // With a cause, the close failure is attached to it as suppressed and swallowed, so
            // the original exception stays the one the caller sees.
            if (this == null) return
            if (cause == null) {
                close()
            } else {
                try {
                    close()
                } catch (closeException: Throwable) {
                    cause.addSuppressedIfDifferent(closeException)
                }
            }
        }

        @JvmStatic
        fun describeTextBreakType(type: Int): String {
            // Only 0 to 3 have names, and any other value, negatives included, gives "Invalid".
            return when (type) {
                0 -> "None"
                1 -> "Characters"
                2 -> "Words"
                3 -> "Sentences"
                else -> "Invalid"
            }
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun collectInteractionState(interactionSource: c0.k_2, composer: q0.i_2, changed: Int): q0.m1_2 {
            composer.f(-1805515472)
            composer.f(-492369756)
            var remembered = composer.g()
            val empty = q0.i_2.a_2.a
            // The state object is created once with vd.b_2.Z(false) while the slot still holds the
            // empty marker. The same state is returned on later calls.
            if (remembered === empty) {
                remembered = vd.b_2.Z(false)
                composer.C(remembered)
            }
            composer.G()
            val state = remembered as q0.m1_2
            composer.f(511388516)
            // The c0.f_2 effect block is rebuilt when composer.J flags the interaction source or
            // the state. It is then handed with the source to q0.w0_2.d.
            val sourceOrStateChanged = composer.J(interactionSource) or composer.J(state)
            var effect = composer.g()
            if (sourceOrStateChanged || effect === empty) {
                effect = c0.f_2(interactionSource, state, null)
                composer.C(effect)
            }
            composer.G()
            q0.w0_2.d(interactionSource, effect as jm.p_2<Any?, Any?, Any?>, composer)
            // Closes the outermost f call. The inner two were closed at the earlier G calls, so
            // the three f calls here are matched by three G calls.
            composer.G()
            return state
        }

        @JvmStatic
        fun loadClassOrNull(classLoader: ClassLoader, fqCn: String): Class<*>? {
            return try {
                // Passing false means the class is loaded without running its static initializers.
                // Only ClassNotFoundException becomes null; a LinkageError still propagates.
                Class.forName(fqCn, false, classLoader)
            } catch (t: ClassNotFoundException) {
                null
            }
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun collectPackageFragments(provider: zm.f0_2, fqName: xn.c_2, list: ArrayList<Any?>) {
            // Fragments are appended to whatever the list already holds; it is never cleared
            // first.
            if (provider is zm.h0_2) {
                provider.b(fqName, list)
            } else {
                list.addAll(provider.c(fqName) as Collection<Any?>)
            }
        }

        @JvmStatic
        fun unsignedLongToDouble(value: Long): Double {
            val MAX_PRECISION = 2048
            // The value is split into its top 53 bits and low 11 bits so that a negative Long is
            // read as unsigned. For example, -1L gives (2^53 - 1) × 2048 + 2047 ≈
            // 1.8446744073709552E19, while 5 gives 5.0.
            return (value ushr 11).toDouble() * MAX_PRECISION + (value and 0x7ffL)
        }

        @JvmStatic
        fun markComposer(composer: q0.i_2) = Unit

        @JvmStatic
        fun logWarning(tag: String?, message: String?, t: Throwable?) {
            // The throwable's trace or network note is appended by formatErrorMessage before
            // logging.
            Log.w(tag, formatErrorMessage(message, t))
        }

        @JvmStatic
        fun contentAlpha(highContrastAlpha: Float, lowContrastAlpha: Float, composer: q0.i_2): Float {
            composer.f(-1528360391)
            val contentColor = (composer.v(l0.a0_2.a_5) as g1.u_2).a
            val isLight = (composer.v(l0.v_2.a_5) as l0.u_2).f()
            // The result of g1.w_2.g on the content color is compared with 0.5. When isLight is
            // true, a value above 0.5 picks the high alpha. When it is false, a value below 0.5
            // picks the high alpha. Exactly 0.5 picks the low alpha in both cases.
            val useLow = if (isLight) !(g1.w_2.g(contentColor) > 0.5) else !(g1.w_2.g(contentColor) < 0.5)
            val alpha = if (useLow) lowContrastAlpha else highContrastAlpha
            composer.G()
            return alpha
        }

        @JvmStatic
        fun whiteLuminanceLevel(): Float {
            // ((50 + 16) / 116)³ × 100 ≈ 18.42. This is the same y × 100 that lStarToArgb produces
            // for L* 50.
            return Math.pow((50.0f + 16.0) / 116.0, 3.0).toFloat() * 100.0f
        }

        @JvmStatic
        fun createUnintercepted(
            receiver: Any?,
            completion: bm.d_2<Any?>,
            block: jm.p_2<Any?, Any?, Any?>
        ): bm.d_2<*> {
            // A dm.a_2 block builds its own continuation. Otherwise cm.b_2 is used when the
            // completion's context is bm.g_2.a, and cm.c_2 for any other context.
            return if (block is dm.a_2) {
                block.create(receiver, completion)
            } else {
                val context = completion.context
                if (context === bm.g_2.a) cm.b_2(receiver, completion, block)
                else cm.c_2(completion, context, block, receiver)
            }
        }

        @JvmStatic
        fun newServiceInstance(providerClass: Class<*>, expectedType: Class<*>): Any {
            return try {
                // The provider must be a subtype of expectedType and have a public no-argument
                // constructor. Any Exception, including the ClassCastException from asSubclass, is
                // wrapped with its cause, while Errors pass through.
                providerClass.asSubclass(expectedType).getConstructor().newInstance()
            } catch (e: Exception) {
                throw ServiceConfigurationError("Provider ${providerClass.name} could not be instantiated.", e)
            }
        }

        @JvmStatic
        fun dpToPx(dp: Int): Float {
            // Uses the system display density, not a Context's. For example, 16 dp at density 2.75
            // gives 44 px.
            return dp * Resources.getSystem().displayMetrics.density
        }

        @JvmStatic
        fun logError(tag: String?, message: String?, t: Throwable?) {
            Log.e(tag, formatErrorMessage(message, t))
        }

        @JvmStatic
        fun objectsEqual(a: Any?, b: Any?): Boolean {
            // Identity is checked first, so two nulls are equal. A null a with a non-null b is
            // not.
            return a === b || (a != null && a.equals(b))
        }
    }

    /**
     * A header of type xp.a_2 ignores buffer and returns header.a(). Otherwise the given buffer is
     * reused after its b field is set to 0, or a new 64-sized buffer is made. The line "name:
     * value" is then written, so "Accept" and "text/plain" give "Accept: text/plain". A null value
     * leaves "name: ".
     */
    fun formatHeader(buffer: vq.b_2?, header: xp.b_2?): vq.b_2? {
        if (header == null) {
            throw IllegalArgumentException("Header may not be null")
        }
        var result = buffer
        if (header is xp.a_2) {
            result = header.a()
        } else {
            if (result != null) {
                result.b = 0
            } else {
                result = vq.b_2(64)
            }
            val name = header.name
            val value = header.value
            val length = name.length + 2
            result.e(if (value != null) length + value.length else length)
            result.b(name)
            result.b(": ")
            if (value != null) {
                result.b(value)
            }
        }
        return result
    }

    /**
     * Writes "method uri version" into the given buffer, which is reset and returned, or into a
     * new one. For "GET", "/a" and HTTP 1.1, the size passed to e is 4 + 4 + 7 = 15, which matches
     * "GET /a HTTP/1.1".
     */
    fun formatRequestLine(buffer: vq.b_2?, requestLine: sq.j_2?): vq.b_2 {
        if (requestLine == null) {
            throw IllegalArgumentException("Request line may not be null")
        }
        val result: vq.b_2
        if (buffer != null) {
            result = buffer
            result.b = 0
        } else {
            result = vq.b_2(64)
        }
        val method = requestLine.b
        val methodLength = method.length + 1
        val uri = requestLine.c
        val uriLength = uri.length + methodLength + 1
        val version = requestLine.a
        result.e(version.a.length + 4 + uriLength)
        result.b(method)
        result.a(' ')
        result.b(uri)
        result.a(' ')
        appendProtocolVersion(result, version)
        return result
    }

    /**
     * POST is never rewritten. A GET whose request.k.i() exceeds 2048 characters is rewritten. Any
     * other method, including a short GET, is rewritten when request.i.c rejects it. A rewrite
     * sets the method to POST and records the original method under "X-HTTP-Method-Override".
     */
    override fun a(request: gd.o_2) {
        val requestMethod = request.j
        val shouldOverride = if (requestMethod == "POST") false
        else if (requestMethod == "GET" && request.k.i().length > 2048) true
        else !request.i.c(requestMethod)
        if (shouldOverride) {
            val originalMethod = request.j
            request.d("POST")
            request.b_5.j(originalMethod, "X-HTTP-Method-Override")
            if (originalMethod == "GET") {
                // The content of request.k is read into the new body before k is cleared;
                // reversing the two calls would send an empty body.
                request.h_3 = gd.y_2(request.k.b_6())
                request.k.clear()
            } else if (request.h_3 == null) {
                // Non-GET methods keep any existing body and get an empty gd.d_2 only when there
                // is none.
                request.h_3 = gd.d_2()
            }
        }
    }

    override fun b(envelope: u1_2, stream: OutputStream) {}

    override fun c(threadId: Long): Boolean {
        // True only when the id is that of the main looper's thread.
        return Looper.getMainLooper().thread.id == threadId
    }

    override fun <T> d(reader: Reader, type: Class<T>): T? = null

    override fun e(stream: BufferedInputStream): u1_2? = null

    override fun f(request: gd.o_2) {
        // Registers this object on request.a.
        request.a = this
    }

    override fun g(map: Map<String, Any?>): String = ""

    override fun <T> h(entity: T, writer: BufferedWriter) {}

    /**
     * Returns a new map on each call. ConcurrentHashMap rejects null keys and values.
     */
    override fun m0(): Any = ConcurrentHashMap<Any, Any>()

    override fun then(o: Any?): Task<Bundle?> {
        // A bundle containing "google.messenger" yields a completed task with a null result. Any
        // other bundle, or null, is passed through as the task's result.
        val bundle = o as Bundle?
        return if (bundle != null && bundle.containsKey("google.messenger")) Tasks.forResult<Bundle?>(null)
        else Tasks.forResult(bundle)
    }

    /**
     * Delegates to zzoj.zzw().
     */
    override fun zza(): Any? = zzoj.zzw()
}
