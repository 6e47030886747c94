package app.navigation

class OpenEmptyStringNavAction(
    private val callback: (String, Boolean, t4.h) -> Unit,
    private val navController: t4.h,
) : () -> Unit {

    /**
     * Same call as DismissEmptyStringNavAction; only the class name differs.
     */
    override fun invoke() {
        callback("", false, navController)
    }
}
