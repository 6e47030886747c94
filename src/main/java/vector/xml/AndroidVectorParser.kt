/*
 * Wraps an XML resource parser used to read styled attributes, and ORs together the
 * changing-configuration flags of every TypedArray read through it. Each getter delegates to
 * TypedArrayUtils or TypedArray, then folds that array's flags into changingConfigurations.
 * obtainAttributes does the same as soon as it has obtained an array. Equality and hashing use
 * both the parser and the accumulated flags, so two wrappers of one parser differ once they have
 * read different configurations.
 */
package vector.xml

import android.content.res.Resources
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.util.AttributeSet
import androidx.core.content.res.ComplexColorCompat as c_2
import androidx.core.content.res.TypedArrayUtils
import org.xmlpull.v1.XmlPullParser

internal class AndroidVectorParser(parser: XmlResourceParser) {
    val parser: XmlPullParser = parser
    /**
     * A bit mask that only ever gains bits here; nothing in this class clears it.
     */
    var changingConfigurations: Int = 0

    fun getFloat(a: TypedArray, name: String, resId: Int, defaultValue: Float): Float {
        return TypedArrayUtils.getNamedFloat(a, parser, name, resId, defaultValue).also {
            updateConfig(a.changingConfigurations)
        }
    }

    fun getInt(a: TypedArray, name: String, resId: Int, defaultValue: Int): Int {
        return TypedArrayUtils.getNamedInt(a, parser, name, resId, defaultValue).also {
            updateConfig(a.changingConfigurations)
        }
    }

    fun getString(a: TypedArray, resId: Int): String? {
        return a.getString(resId).also {
            updateConfig(a.changingConfigurations)
        }
    }

    fun getComplexColor(
        a: TypedArray,
        theme: Resources.Theme?,
        name: String,
        resId: Int,
    ): c_2 {
        // Passes 0 as the default colour, and BrushMapper.toBrush maps a plain colour of 0 with no
        // shader to null.
        return TypedArrayUtils.getNamedComplexColor(a, parser, theme, name, resId, 0).also {
            updateConfig(a.changingConfigurations)
        }
    }

    fun obtainAttributes(res: Resources, theme: Resources.Theme?, set: AttributeSet, attrs: IntArray): TypedArray {
        val arr = TypedArrayUtils.obtainAttributes(res, theme, set, attrs)
        updateConfig(arr.changingConfigurations)
        return arr
    }

    fun updateConfig(resConfig: Int) {
        // Example: calls with 0b01 and then 0b10 leave 0b11.
        changingConfigurations = changingConfigurations.or(resConfig)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidVectorParser) return false
        if (parser != other.parser) return false
        return changingConfigurations == other.changingConfigurations
    }

    override fun hashCode(): Int {
        return parser.hashCode() * 31 + changingConfigurations.hashCode()
    }

    override fun toString(): String {
        return "AndroidVectorParser(xmlParser=$parser, config=$changingConfigurations)"
    }
}
