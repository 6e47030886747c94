/*
 * Supplies the animated content for one chat message. On each call it works out a dark-background
 * flag, gets two remembered callbacks from the composer, and hands everything to
 * showMessageReactionsDialog. It reads model.chatSettings, model.cynelinChat (which
 * SharedFileHandler sets) and message.isBookmarked fresh every time. The two MutableState
 * callbacks are cached in the composer and rebuilt only when their state object changes. The other
 * action objects are created anew on every invocation.
 */
package com.cynelin.ui.chat_messages

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import bb.a_2
import changetheme.ThemeMode
import f1.c_2
import p2.j_2
import app.chat.ui.showMessageReactionsDialog
import ui.MessageUI

internal class ChatScreenContent(
    private val model: ChatMessagesViewModel,
    private val message: MessageUI,
    private val imagePopupState: MutableState<j_2>,
    private val imagePopupListState: MutableState<c_2>,
    private val context: Context,
    private val messageOptionsShown: MutableState<Boolean>,
    private val searchWidgetShown: MutableState<Boolean>,
    changed: Int
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {

    override operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope, composer2: Composer,
        changed: Int
    ) {


        // LIGHT forces false and DARK forces true. Any other setting takes the result of a_2.F0
        // for the current composer.
        val background2 = when (model.chatSettings) {
            ThemeMode.LIGHT -> false
            ThemeMode.DARK -> true
            else -> {
                a_2.F0(composer2)
            }
        }

        var popUpShown = this.messageOptionsShown
        composer2.startReplaceableGroup(1157296644)
        val tabsComposer = composer2.changed(popUpShown)
        var dialogState = composer2.rememberedValue()
        // Composer.Companion.Empty means nothing is stored yet. A new ShowDialogAction is then
        // stored, or stored again when composer2.changed reports a different messageOptionsShown
        // object, so recompositions reuse one callback instance.
        if (tabsComposer || dialogState === Composer.Companion.Empty) {
            dialogState = ShowDialogAction(messageOptionsShown)
            composer2.updateRememberedValue(dialogState)
        }
        composer2.endReplaceableGroup()
        // The cast holds because the remembered slot only ever receives the ShowDialogAction
        // stored just above.
        val showMessageInfo = dialogState as () -> Unit
        val showInfo = model.cynelinChat

        val isBookmarked = message.isBookmarked

        // This is the same remember pattern as above, keyed on searchWidgetShown and caching a
        // ChatMessagesBooleanStateSetter.
        composer2.startReplaceableGroup(1157296644)
        popUpShown = this.searchWidgetShown
        val tabsComposer2 = composer2.changed(popUpShown)
        var dateText = composer2.rememberedValue()
        if (tabsComposer2 || dateText === Composer.Companion.Empty) {
            dateText = ChatMessagesBooleanStateSetter(
                searchWidgetShown
            )
            composer2.updateRememberedValue(dateText)
        }
        composer2.endReplaceableGroup()
        // ChatMessagesSetFlagAction, SendStickerHandler and MessageToggleLambda are not
        // remembered, so each invocation passes new instances.
        showMessageReactionsDialog(
            imagePopupState, imagePopupListState,
            context, message, background2, showMessageInfo, dateText as (
                        Boolean
            ) -> Unit,
            ChatMessagesSetFlagAction(model),
            SendStickerHandler(model, context, searchWidgetShown), isBookmarked, MessageToggleLambda(
                model
            ), showInfo, composer2, 4662, 0, 0
        )
    }
}
