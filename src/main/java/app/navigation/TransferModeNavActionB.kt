package app.navigation

class TransferModeNavActionB(
    private val callback: (
        userPhoneOrEmail: String,
        messageTransferMode: String,
        value: Boolean,
        t4.h,
    ) -> Unit,
    private val navController: t4.h,
) : (String, String, Boolean) -> Unit {

    /**
     * Same forwarding as TransferModeNavAction; the stored navController is always passed last.
     */
    override fun invoke(
        userPhoneOrEmail: String,
        messageTransferMode: String,
        value: Boolean
    ) {
        callback(
            userPhoneOrEmail,
            messageTransferMode,
            value,
            navController
        )
    }
}
