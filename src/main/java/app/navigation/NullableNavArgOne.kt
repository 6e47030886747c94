package app.navigation

/**
 * Identical to NullableNavArgTwo and NullableNavArgThree: sets b true and passes null.
 */
object NullableNavArgOne : (t4.g_2) -> Unit {
    override fun invoke(navArgument: t4.g_2) {
        navArgument.a.apply {
            a = t4.f0_2.j as t4.f0_2<Any>
            b = true
        }
        navArgument.a(null)
    }
}
