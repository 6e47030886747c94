package twofactor.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.constraintlayout.widget.ConstraintLayout

import com.fraggjkee.smsconfirmationview.SmsConfirmationView
import com.fraggjkee.smsconfirmationview.setSymbolBackgroundColor
import com.fraggjkee.smsconfirmationview.setSymbolBorderColor
import com.fraggjkee.smsconfirmationview.setSymbolTextColor
import com.cynelin.R
import com.cynelin.ui.setup.two_factor.TwoFactorAuthenticationViewModel

class SmsConfirmationViewFactory(
    private val backgroundColor: Color,
    private val confirmationViewState: MutableState<SmsConfirmationView>,
    private val symbolBackgroundColor: Color,
    private val symbolTextColor: Color,
    private val symbolBorderColor: Color,
    private val viewModel: TwoFactorAuthenticationViewModel,
    private val defaultCode: String
):(Context)-> View{

    override fun invoke(context: Context): View {
        val viewLayout = LayoutInflater.from(context).inflate(R.layout.fragment_two_factor_authentication,null , false)
        val smsLayoutView = viewLayout.findViewById<ConstraintLayout>(R.id.smsConfirmationLayoutView)!!
        smsLayoutView.setBackgroundColor(backgroundColor.toArgb())
        val smsView: SmsConfirmationView =
            viewLayout.findViewById<SmsConfirmationView>(R.id.smsConfirmationView)!!
        confirmationViewState.value = smsView

        confirmationViewState.value.setSymbolBackgroundColor(symbolBackgroundColor.toArgb())
        confirmationViewState.value.setSymbolTextColor(symbolTextColor.toArgb())
        confirmationViewState.value.setSymbolBorderColor(symbolBorderColor.toArgb())
        confirmationViewState.value.onChangeListener = SmsCodeChangeListener(viewModel, confirmationViewState)

        val codeTxt = (viewModel.codeError.value as String).ifEmpty { defaultCode }
        // A single space marks "no code to show"
        if (codeTxt != " ")  confirmationViewState.value.enteredCode = codeTxt
        return viewLayout
    }

}
