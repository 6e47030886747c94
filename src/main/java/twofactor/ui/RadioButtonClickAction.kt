package twofactor.ui

import androidx.compose.runtime.MutableState

import com.cynelin.ui.setup.two_factor.data.models.CodeOption

import timber.log.Timber

class RadioButtonClickAction(
    private val onOptionSelected: (CodeOption) -> Unit,
    private val option: CodeOption,
    private val selectedIndexState: MutableState<Int>,
    private val index: Int):()->Unit{
    override fun invoke() {
        onOptionSelected(option)
        selectedIndexState.value = index
        Timber.d("Radio button selected, index is: $index")

    }
}
