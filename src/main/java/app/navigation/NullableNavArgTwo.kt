package app.navigation

object NullableNavArgTwo : (t4.g_2) -> Unit {
    /**
     * Identical to NullableNavArgOne: sets b to true and passes null.
     */
    override fun invoke(navArgument: t4.g_2) {
        navArgument.a.apply {
            a = t4.f0_2.j as t4.f0_2<Any>
            b = true
        }
        navArgument.a(null)
    }
}
