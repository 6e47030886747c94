package app.navigation

class DismissEmptyStringNavAction(
    private val callback: (String, Boolean, t4.h) -> Unit,
    private val navController: t4.h,
) : () -> Unit {

    /**
     * Always passes an empty string and false; same body as OpenEmptyStringNavAction.
     */
    override fun invoke() {
        callback("", false, navController)
    }
}
