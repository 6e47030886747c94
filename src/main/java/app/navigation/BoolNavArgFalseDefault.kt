package app.navigation

/**
 * Same shape as NullableNavArgOne, but sets b to false and passes false, not null.
 */
object BoolNavArgFalseDefault : (t4.g_2) -> Unit {
    override fun invoke(navArgument: t4.g_2) {
        navArgument.a.apply {
            a = t4.f0_2.h as t4.f0_2<Any>
            b = false
        }
        navArgument.a(false)
    }
}
