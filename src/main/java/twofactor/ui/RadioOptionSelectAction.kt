package twofactor.ui

import androidx.compose.runtime.MutableState

import com.cynelin.ui.setup.two_factor.data.models.CodeOption

import timber.log.Timber

class RadioOptionSelectAction(
    private val index: Int,
    private val selectedIndexState: MutableState<Int>,
    private val onOptionSelected: (CodeOption) -> Unit,
    private val option: CodeOption,
    private val selectedOption: CodeOption?
):()->Unit{
    override fun invoke() {
        Timber.d("Selected text of radio button, index is: $index")
        selectedIndexState.value = index
        onOptionSelected(option)

        Timber.d("Selected text of radio button, selectedOption is: $selectedOption")
    }
}
