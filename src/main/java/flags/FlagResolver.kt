package flags

import android.content.Context
import java.util.Locale

/**
 * Finds the flag drawable of a language's flag code.
 */
object FlagResolver {

    /**
     * The drawable flag_<code>; throws when there is none, so that callers can show a default.
     */
    fun getFlagResId(context: Context, code: String): Int {
        val id = context.resources.getIdentifier(
            "flag_" + code.lowercase(Locale.ROOT), "drawable", context.packageName
        )
        require(id != 0) { "No flag for $code" }
        return id
    }
}
