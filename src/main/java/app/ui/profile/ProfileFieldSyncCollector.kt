/*
 * Reacts to emitted preference key names by rereading the matching vCard field from the view
 * model's preferences and copying it into the current state data. Each update wraps the copied
 * data in a ForwardMessageLoaded state, so the resulting state is of that kind whatever it was
 * before.
 */
package app.ui.profile

import state.ConnectState
import com.cynelin.ui.main_profile.MainProfileViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ProfileFieldSyncCollector(
    private val viewModel: MainProfileViewModel
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // Null keys, and any key other than the four vCard names, leave the state untouched.
        if (value != null) {
            with(viewModel) {
                when (value) {
                    "vCardFirstName" -> {
                        val firstName = sp.vCardFirstName
                        // When the current state carries no data, the safe call yields null and
                        // the new state holds null data.
                        stateFlow.update { ConnectState.ForwardMessageLoaded(stateFlow.value.data?.copy(firstName = firstName)) }
                    }
                    "vCardLastName" -> {
                        val lastName = sp.vCardLastName
                        stateFlow.update { ConnectState.ForwardMessageLoaded(stateFlow.value.data?.copy(lastName = lastName)) }
                    }
                    "vCardEmail" -> {
                        val email = sp.vCardEmail
                        stateFlow.update { ConnectState.ForwardMessageLoaded(stateFlow.value.data?.copy(email = email)) }
                    }
                    "vCardPhoneNumber" -> {
                        val telephone = sp.vCardPhoneNumber
                        stateFlow.update { ConnectState.ForwardMessageLoaded(stateFlow.value.data?.copy(phoneNumber = telephone)) }
                    }
                }
            }
        }
    }
}
