/*
 * Draws the new-message screen as a two-argument callable that lays out five constraint-anchored
 * regions: top bar, search row, message list, contact area and bottom bar. On each pass it reads
 * the mutable holders given at construction (sheet, dialog, selection and size-warning flags,
 * search query) and the view model's message, attachment and schedule state, then picks which
 * dialogs, lists and bars to emit. The callback objects built here are handed those same holders
 * and the view model. The selected-contacts list is the main switch: empty shows the search field
 * and contact lists, non-empty shows the confirm button and the chat input. Every conditional
 * block is bracketed by paired f/G calls, so their order and pairing must be kept when content is
 * added or moved.
 */
package com.cynelin.ui.new_message

import android.content.Context
import android.net.Uri
import android.os.Build
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.ui.chat_messages.ChatInputComponents
import components.Dialogs
import components.Dividers
import changetheme.ThemeMode
import state.ConnectState
import theme.AppColors
import theme.AppTheme
import timber.log.Timber
import ui.Message
import java.time.LocalDateTime

/**
 * Holds every piece of screen state and every callback dependency as constructor values, so a
 * single invoke can rebuild the whole layout from them. Most flags arrive as mutable holders, and
 * their current value is read through value at the point of use on each pass.
 */
class NewMessageContent(
    val constraintScope: t2.m_2,
    val onLayoutChanged: () -> Unit,
    val composer: q0.i_2,
    val isSheetOpen: q0.m1_2<Boolean>,
    val viewModel: NewMessageViewModel,
    val context: Context,
    val isCreateGroupVisible: q0.m1_2<Boolean>,
    val isSelectionMode: q0.m1_2<Boolean>,
    val selectedContacts: List<Any?>,
    val isGroupChatSelected: q0.e3<Boolean>,
    val transferMode: q0.m1_2<Boolean>,
    val isSizeWarningVisible: q0.m1_2<Boolean>,
    val isDialogVisible: q0.m1_2<TransferMode>,
    val groupList: List<Any?>,
    val selectedUsers: List<Any?>,
    val keyboardController: androidx.compose.ui.platform.r2_2?,
    val onDismiss: () -> Unit,
    flags: Int,
    val iconResId: Int,
    val titleText: String,
    val searchQuery: q0.m1_2<String>,
    val searchPlaceholder: String,
    val selectedMessages: q0.m1_2<Any?>,
    val expandedState: q0.m1_2<Any?>,
    val listState: z0.w_2<Any?, Any?>,
    val onMessageClick: (Any?) -> Unit,
    val searchResults: List<Any?>,
    val themeMode: q0.e3<ThemeMode>,
    val recentContacts: List<Any?>,
    val defaultTitle: String,
    val recipientList: List<Any?>,
    val groupMembers: List<Any?>,
    val coroutineScope: zo.f0_2,
    val pickerState: q0.m1_2<Any?>,
    val pendingAttachmentState: q0.m1_2<Any?>,
    val isSendingState: q0.m1_2<Any?>,
    val launcher: e.j_2<Any?, Any?>,
    val fileUriState: q0.m1_2<Any?>,
    val animationScope: zo.f0_2,
    val snackbarHostState: l0.b3_2,
) : (Any?, Any?) -> Any? {

    // Both arguments arrive untyped. The first is cast to the composer type used throughout, and
    // the second to Number for the skip check. The method either takes the skip path or emits the
    // full layout, and it returns Unit in both cases.
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val innerComposer = composerArg as q0.i_2
        // Skip recomposition when nothing changed
        if ((((changedArg as Number).toInt() and 0xb) xor 2) == 0 && innerComposer.u()) {
            // Worked example: with changedArg 2, 2 and 0xb is 2 and 2 xor 2 is 0, so the skip path
            // runs only if u() also returns true. With changedArg 3, the expression gives 1 and
            // the layout is emitted.
            innerComposer.y()
        } else {
            val scope = constraintScope
            scope.d()
            // Five references are taken in a fixed order, from a() through e(). Every constraint
            // lambda below is keyed on or built from these references, so each region's placement
            // depends on this order.
            val refs = scope.c()
            val topBarRef = refs.a()
            val searchRef = refs.b()
            val contactsRef = refs.c()
            val messagesRef = refs.d()
            val bottomBarRef = refs.e()
            // Every f(key) in this method is matched by a G() later on the same path, whether or
            // not the block between them runs. Content added inside a block should stay between
            // its pair.
            composer.f(1416336912)
            // Used as a sentinel. When g() returns this exact object, no callback has been stored
            // yet, so a new one is built and handed to C.
            val empty = q0.i_2.a_2.a
            if (isSheetOpen.value) {
                val options = viewModel.sheetOptions.value
                // Built fresh on every pass. The dismiss and create-group callbacks below, by
                // contrast, are reused unless their key holder changes.
                val onOptionClick = SheetOptionClick(isSizeWarningVisible, isDialogVisible, viewModel)
                innerComposer.f(1157296644)
                val sheetChanged = innerComposer.J(isSheetOpen)
                var onSheetDismiss = innerComposer.g()
                // The stored dismiss callback is reused unless J reports a change in isSheetOpen
                // or nothing has been stored yet. In either of those cases a new SheetDismiss is
                // built around the same holder.
                if (sheetChanged || onSheetDismiss === empty) {
                    onSheetDismiss = SheetDismiss(isSheetOpen)
                    innerComposer.C(onSheetDismiss)
                }
                innerComposer.G()
                innerComposer.f(1157296644)
                val groupChanged = innerComposer.J(isCreateGroupVisible)
                var onCreateGroupClick = innerComposer.g()
                if (groupChanged || onCreateGroupClick === empty) {
                    onCreateGroupClick = ShowCreateGroupClick(isCreateGroupVisible)
                    innerComposer.C(onCreateGroupClick)
                }
                innerComposer.G()
                // The final two integers are passed through unchanged. Every flag and callback
                // used by the sheet comes from the values gathered above.
                Dialogs.TransferModeSheet(
                    viewModel, options, context, onOptionClick, onSheetDismiss as () -> Unit,
                    onCreateGroupClick as () -> Unit, false, innerComposer, 584, 64
                )
            }
            composer.G()
            composer.f(1416338323)
            if (isCreateGroupVisible.value) {
                // The confirm action receives both the dialog-mode holder and the size-warning
                // holder, plus the view model. The dismiss action receives only the visibility
                // holders.
                val onConfirm = CreateGroupConfirm(isCreateGroupVisible, isSizeWarningVisible, isDialogVisible, viewModel)
                innerComposer.f(511388516)
                // The operator or on Booleans does not short-circuit, so both J calls run on every
                // pass. Changing it to || would skip the second call whenever the first returns
                // true.
                val confirmChanged = innerComposer.J(isCreateGroupVisible) or innerComposer.J(isSheetOpen)
                var onConfirmDismiss = innerComposer.g()
                if (confirmChanged || onConfirmDismiss === empty) {
                    onConfirmDismiss = CreateGroupDismiss(isCreateGroupVisible, isSheetOpen)
                    innerComposer.C(onConfirmDismiss)
                }
                innerComposer.G()
                Dialogs.ConfirmDialog(onConfirm, onConfirmDismiss as () -> Unit, innerComposer, 0)
            }
            composer.G()
            composer.f(1416339146)
            if (isSelectionMode.value) {
                // Built fresh each pass from groupList and selectedUsers as they stand at this
                // moment. Its dismiss counterpart is cached and keyed on isSelectionMode.
                val onCreate = CreateGroupSubmit(context, viewModel, groupList, selectedUsers)
                innerComposer.f(1157296644)
                val dialogChanged = innerComposer.J(isSelectionMode)
                var onDialogDismiss = innerComposer.g()
                if (dialogChanged || onDialogDismiss === empty) {
                    onDialogDismiss = CreateGroupDialogDismiss(isSelectionMode)
                    innerComposer.C(onDialogDismiss)
                }
                innerComposer.G()
                // Opens with an empty text value and the title "Create group". The typed text is
                // handed to CreateGroupSubmit.
                Dialogs.TextInputDialog(null, "", "Create group", onCreate, onDialogDismiss as () -> Unit, innerComposer, 432, 1)
            }
            composer.G()
            // Remembered image loader with an animated image decoder
            innerComposer.f(-492369756)
            var imageLoader = innerComposer.g()
            // The loader is built only when the slot still holds the sentinel. Later passes reuse
            // the stored instance, so the registry setup below runs once per slot.
            if (imageLoader === empty) {
                val builder = x5.f_2.a_2(context)
                val registry = x5.a_2.a_3()
                // The API level decides which of the two registration calls is applied to the
                // registry before it is built. API 28 and above use the first call; lower levels
                // use the second.
                if (Build.VERSION.SDK_INT >= 28) {
                    b.b_2.p(registry)
                } else {
                    ai.d_2.u(registry)
                }
                builder.c = registry.d()
                imageLoader = builder.a()
                innerComposer.C(imageLoader)
            }
            innerComposer.G()
            // The shared base modifier. Every region below starts from it, adds its own reference
            // and constraints, and then adds padding.
            val modifier = b1.f_2.a_2.a
            val topBarModifier = t2.m_2.a(modifier, topBarRef, TopBarConstraints)
            // Used as start and top padding for the top bar, as start padding for the icon,
            // message list, contact area and input bar, and as the fallback start padding for the
            // title.
            val spacing = 16f
            val topBarRowModifier = d0.a2_2.i(d0.a2_2.s(vd.b_2.h0(topBarModifier, spacing, spacing, 0f, 0f, 12)))
            val centerVertically = b1.a_2.a_3.k
            innerComposer.f(693286680)
            val start = d0.e_2.a
            val topBarPolicy = d0.t1_2.a(start, centerVertically, innerComposer)
            innerComposer.f(-1323940314)
            val localDensity = androidx.compose.ui.platform.j1_2.e_4
            val topBarDensity = innerComposer.v(localDensity) as p2.c_2
            val localLayoutDirection = androidx.compose.ui.platform.j1_2.k_3
            val topBarDirection = innerComposer.v(localLayoutDirection) as p2.l_2
            val localViewConfiguration = androidx.compose.ui.platform.j1_2.p_3
            val topBarViewConfiguration = innerComposer.v(localViewConfiguration) as androidx.compose.ui.platform.a3_2
            val nodeConstructor = v1.e_2.a_2.b_5
            val topBarContent = t1.s_2.b(topBarRowModifier)
            // Every row, column and box in this method repeats the same sequence. It reads
            // density, layout direction and view configuration, checks x() against q0.d_2, calls
            // t(), and chooses B(constructor) when n() is true or A() otherwise. It then applies
            // the policy and the three read values.
            if (innerComposer.x() !is q0.d_2<*>) {
                vd.b_2.R()
            }
            innerComposer.t()
            if (innerComposer.n()) {
                innerComposer.B(nodeConstructor)
            } else {
                innerComposer.A()
            }
            innerComposer.w()
            val setMeasurePolicy = v1.e_2.a_2.e_4
            ad.a_2.n0(innerComposer, topBarPolicy, setMeasurePolicy)
            val setDensity = v1.e_2.a_2.d_4
            ad.a_2.n0(innerComposer, topBarDensity, setDensity)
            val setLayoutDirection = v1.e_2.a_2.f
            ad.a_2.n0(innerComposer, topBarDirection, setLayoutDirection)
            val setViewConfiguration = v1.e_2.a_2.g
            ai.d_2.r(
                0, topBarContent,
                a.a_2.l(innerComposer, topBarViewConfiguration, setViewConfiguration, innerComposer),
                innerComposer, 2058660585, 511388516
            )
            // The back callback captures both keyboardController and onDismiss. Both J calls run,
            // since or does not short-circuit, and a change in either one rebuilds the callback.
            val backChanged = innerComposer.J(keyboardController) or innerComposer.J(onDismiss)
            var onBackClick = innerComposer.g()
            if (backChanged || onBackClick === empty) {
                onBackClick = BackClick(keyboardController, onDismiss)
                innerComposer.C(onBackClick)
            }
            innerComposer.G()
            // Draws the back button with content taken from NewMessageComposables. BackClick
            // receives both the keyboard controller and the dismiss callback.
            l0.u1_2.a(onBackClick as () -> Unit, null, false, null, NewMessageComposables.backButtonContent, innerComposer, 24576, 14)
            composer.f(1416342458)
            // The icon and title appear only when the size-warning flag is set and the dialog mode
            // is neither NONE nor CYNELIN.
            if (isSizeWarningVisible.value && isDialogVisible.value != TransferMode.NONE
                && isDialogVisible.value != TransferMode.CYNELIN
            ) {
                // Worked example: with the size-warning flag true and the mode CYNELIN, nothing
                // here is drawn. With the flag true and any mode other than NONE or CYNELIN, both
                // the icon and the title appear.
                a0.y1_2.a(
                    y1.d_2.a(iconResId, innerComposer), "",
                    a4.a_2.O0(vd.b_2.h0(modifier, spacing, 0f, 8f, 0f, 10), false, TitleIconConstraints),
                    null, null, 0f, null, innerComposer, 56, 120
                )
                // Inside this block the flag has just been read as true, so the start padding
                // evaluates to 0f. The spacing branch applies only if the value changes between
                // the two reads.
                val titleModifier = a4.a_2.O0(
                    vd.b_2.h0(modifier, if (isSizeWarningVisible.value) 0f else spacing, 0f, 0f, 0f, 14),
                    false, TitleTextConstraints
                )
                // Both the colour and the text style are read from composition locals on each
                // pass. A theme change is therefore reflected without changing this call.
                val titleColor = (innerComposer.v(androidx.compose.material3.c0_2.a_5) as androidx.compose.material3.b0_2).n()
                val titleStyle = (innerComposer.v(androidx.compose.material3.z4_2.a_5) as androidx.compose.material3.y4_2).i
                val textAlign = m2.h(3)
                androidx.compose.material3.w4_2.b(
                    titleText, titleModifier, titleColor, 0L, null, null, null, 0L, null, textAlign, 0L, 0,
                    false, 0, 0, null, titleStyle, innerComposer, 0, 0, 65016
                )
            }
            composer.G()
            composer.f(1416343730)
            val recipients = selectedContacts
            // Shown only when the size-warning flag is off and at least one recipient is selected.
            // With no recipients, the confirm column is not emitted at all.
            if (!isSizeWarningVisible.value && recipients.isNotEmpty()) {
                val fillWidth = d0.a2_2.h(modifier, 1f)
                val centerArrangement = d0.e_2.e
                val end = b1.a_2.a_3.o
                innerComposer.f(-483455358)
                val confirmPolicy = d0.s_2.a(centerArrangement, end, innerComposer)
                innerComposer.f(-1323940314)
                val confirmDensity = innerComposer.v(localDensity) as p2.c_2
                val confirmDirection = innerComposer.v(localLayoutDirection) as p2.l_2
                val confirmViewConfiguration = innerComposer.v(localViewConfiguration) as androidx.compose.ui.platform.a3_2
                val confirmContent = t1.s_2.b(fillWidth)
                if (innerComposer.x() !is q0.d_2<*>) {
                    vd.b_2.R()
                }
                innerComposer.t()
                if (innerComposer.n()) {
                    innerComposer.B(nodeConstructor)
                } else {
                    innerComposer.A()
                }
                confirmContent.T(
                    a0.y_2.l(
                        innerComposer, innerComposer, confirmPolicy, setMeasurePolicy, innerComposer, confirmDensity,
                        setDensity, innerComposer, confirmDirection, setLayoutDirection, innerComposer,
                        confirmViewConfiguration, setViewConfiguration, innerComposer
                    ),
                    innerComposer, 0
                )
                innerComposer.f(2058660585)
                // ConfirmRecipientsClick is built fresh on every pass around the view model. It is
                // not cached like the dismiss callbacks.
                l0.u1_2.a(ConfirmRecipientsClick(viewModel), null, false, null, NewMessageComposables.confirmButtonContent, innerComposer, 24576, 14)
                a.a_2.s(innerComposer)
            }
            composer.G()
            // This G/H/G/G run closes the top-bar row opened earlier. The same four calls close
            // the search row further down.
            innerComposer.G()
            innerComposer.H()
            innerComposer.G()
            innerComposer.G()
            innerComposer.f(1157296644)
            // The search row's constraints are built from topBarRef. They are rebuilt only when J
            // reports that reference changed or no value is stored yet.
            val searchChanged = innerComposer.J(topBarRef)
            var searchConstraints = innerComposer.g()
            if (searchChanged || searchConstraints === empty) {
                searchConstraints = SearchRowConstraints(topBarRef)
                innerComposer.C(searchConstraints)
            }
            innerComposer.G()
            val searchModifier = d0.a2_2.s(t2.m_2.a(modifier, searchRef, searchConstraints as (Any?) -> Unit))
            innerComposer.f(693286680)
            val searchPolicy = d0.t1_2.a(start, b1.a_2.a_3.j, innerComposer)
            innerComposer.f(-1323940314)
            val searchDensity = innerComposer.v(localDensity) as p2.c_2
            val searchDirection = innerComposer.v(localLayoutDirection) as p2.l_2
            val searchViewConfiguration = innerComposer.v(localViewConfiguration) as androidx.compose.ui.platform.a3_2
            val searchContent = t1.s_2.b(searchModifier)
            if (innerComposer.x() !is q0.d_2<*>) {
                vd.b_2.R()
            }
            innerComposer.t()
            if (innerComposer.n()) {
                innerComposer.B(nodeConstructor)
            } else {
                innerComposer.A()
            }
            a.a_2.o(
                0, searchContent,
                a0.y_2.l(
                    innerComposer, innerComposer, searchPolicy, setMeasurePolicy, innerComposer, searchDensity,
                    setDensity, innerComposer, searchDirection, setLayoutDirection, innerComposer,
                    searchViewConfiguration, setViewConfiguration, innerComposer
                ),
                innerComposer, 2058660585
            )
            composer.f(1416345617)
            // Once any recipient is selected, the search field is dropped, and the search row
            // remains but stays empty.
            if (recipients.isEmpty()) {
                NewMessageComponents.RecipientSearchField(viewModel, searchQuery, searchPlaceholder, innerComposer, 8)
            }
            composer.G()
            innerComposer.G()
            innerComposer.H()
            innerComposer.G()
            innerComposer.G()
            // The list state is read once per pass. Its subtype decides whether the message list
            // appears.
            val messages = viewModel.messagesState.value
            composer.f(1416345994)
            val topStart = b1.a_2.a_3.a
            // Only the loaded state draws the list. Loading, error and any other state leave the
            // message region empty.
            if (messages !is ConnectState.ForwardMessageLoading<*> && messages !is ConnectState.Error<*> && messages is ConnectState.ForwardMessageLoaded<*>) {
                // A null data value draws nothing. Data of a type other than a list would fail
                // this cast.
                val items = messages.data as List<*>?
                if (items != null) {
                    innerComposer.f(511388516)
                    // The message list is constrained using both the search row's reference and
                    // the bottom bar's reference. Its constraint lambda is rebuilt when either of
                    // them changes.
                    val messagesChanged = innerComposer.J(searchRef) or innerComposer.J(bottomBarRef)
                    var messagesConstraints = innerComposer.g()
                    if (messagesChanged || messagesConstraints === empty) {
                        messagesConstraints = MessageListConstraints(searchRef, bottomBarRef)
                        innerComposer.C(messagesConstraints)
                    }
                    innerComposer.G()
                    val messagesModifier = vd.b_2.f0(
                        t2.m_2.a(modifier, messagesRef, messagesConstraints as (Any?) -> Unit), spacing, 0f, 2
                    )
                    innerComposer.f(733328855)
                    val messagesPolicy = d0.k_2.c(topStart, false, innerComposer)
                    innerComposer.f(-1323940314)
                    val messagesDensity = innerComposer.v(localDensity) as p2.c_2
                    val messagesDirection = innerComposer.v(localLayoutDirection) as p2.l_2
                    val messagesViewConfiguration = innerComposer.v(localViewConfiguration) as androidx.compose.ui.platform.a3_2
                    val messagesContent = t1.s_2.b(messagesModifier)
                    if (innerComposer.x() !is q0.d_2<*>) {
                        vd.b_2.R()
                    }
                    innerComposer.t()
                    if (innerComposer.n()) {
                        innerComposer.B(nodeConstructor)
                    } else {
                        innerComposer.A()
                    }
                    a.a_2.o(
                        0, messagesContent,
                        a0.y_2.l(
                            innerComposer, innerComposer, messagesPolicy, setMeasurePolicy, innerComposer,
                            messagesDensity, setDensity, innerComposer, messagesDirection, setLayoutDirection,
                            innerComposer, messagesViewConfiguration, setViewConfiguration, innerComposer
                        ),
                        innerComposer, 2058660585
                    )
                    // Scheduled messages are left out of the list
                    val visibleMessages = ArrayList<Any?>()
                    for (item in items) {
                        // Each item must be a Message, or the cast throws. Worked example: three
                        // messages with one SCHEDULED leave two in visibleMessages.
                        if ((item as Message).status != MessageStatus.SCHEDULED) {
                            visibleMessages.add(item)
                        }
                    }
                    val selectionActive = isGroupChatSelected.value
                    // The select action is rebuilt every pass. The click action is cached and
                    // keyed on onMessageClick, so it is replaced only when that callback changes.
                    val onMessageSelect = MessageSelectAction(viewModel)
                    innerComposer.f(1157296644)
                    val clickChanged = innerComposer.J(onMessageClick)
                    var onItemClick = innerComposer.g()
                    if (clickChanged || onItemClick === empty) {
                        onItemClick = MessageClickAction(onMessageClick)
                        innerComposer.C(onItemClick)
                    }
                    innerComposer.G()
                    NewMessageComponents.MessageList(
                        visibleMessages, viewModel, selectedMessages, expandedState, selectionActive, listState,
                        onMessageSelect, onItemClick as (Any?) -> Unit, innerComposer, 196680
                    )
                    a.a_2.s(innerComposer)
                }
            }
            composer.G()
            composer.f(1416348311)
            // Drawn under the same condition as the search field, with no recipients. Its
            // constraints take the same two references as the message list but are tied to
            // contactsRef.
            if (recipients.isEmpty()) {
                innerComposer.f(511388516)
                val contactsChanged = innerComposer.J(searchRef) or innerComposer.J(bottomBarRef)
                var contactsConstraints = innerComposer.g()
                if (contactsChanged || contactsConstraints === empty) {
                    contactsConstraints = ContactListConstraints(searchRef, bottomBarRef)
                    innerComposer.C(contactsConstraints)
                }
                innerComposer.G()
                val contactsModifier = vd.b_2.f0(
                    t2.m_2.a(modifier, contactsRef, contactsConstraints as (Any?) -> Unit), spacing, 0f, 2
                )
                innerComposer.f(733328855)
                val contactsPolicy = d0.k_2.c(topStart, false, innerComposer)
                innerComposer.f(-1323940314)
                val contactsDensity = innerComposer.v(androidx.compose.ui.platform.j1_2.e_4) as p2.c_2
                val contactsDirection = innerComposer.v(androidx.compose.ui.platform.j1_2.k_3) as p2.l_2
                val contactsViewConfiguration =
                    innerComposer.v(androidx.compose.ui.platform.j1_2.p_3) as androidx.compose.ui.platform.a3_2
                val contactsNodeConstructor = v1.e_2.a_2.b_5
                val contactsContent = t1.s_2.b(contactsModifier)
                if (innerComposer.x() !is q0.d_2<*>) {
                    vd.b_2.R()
                }
                innerComposer.t()
                if (innerComposer.n()) {
                    innerComposer.B(contactsNodeConstructor)
                } else {
                    innerComposer.A()
                }
                innerComposer.w()
                ad.a_2.n0(innerComposer, contactsPolicy, v1.e_2.a_2.e_4)
                ad.a_2.n0(innerComposer, contactsDensity, v1.e_2.a_2.d_4)
                ad.a_2.n0(innerComposer, contactsDirection, v1.e_2.a_2.f)
                a.a_2.o(
                    0, contactsContent,
                    a.a_2.l(innerComposer, contactsViewConfiguration, v1.e_2.a_2.g, innerComposer),
                    innerComposer, 2058660585
                )
                Timber.d("isGroupChatSelected = " + isSizeWarningVisible.value)
                // Three outcomes are possible. With the flag off, a non-empty query and at least
                // one result, SearchResultList is shown. With the flag off and any other query or
                // result state, ContactList is shown. With the flag on, GroupContactList is shown.
                if (!isSizeWarningVisible.value) {
                    innerComposer.f(-1413758717)
                    // Worked example: with a query typed but zero results, the ContactList branch
                    // runs. Results alone, without a query, also fall through to ContactList.
                    if (searchQuery.value != "" && searchResults.isNotEmpty()) {
                        innerComposer.f(-1413758618)
                        NewMessageComponents.SearchResultList(
                            searchResults,
                            SearchResultClick(context, pickerState, viewModel, groupList, coroutineScope),
                            context, innerComposer, 520
                        )
                        innerComposer.G()
                    } else {
                        innerComposer.f(-1413756125)
                        NewMessageComponents.ContactList(
                            viewModel, themeMode, recentContacts, selectedUsers,
                            ContactClick(context, searchQuery, pendingAttachmentState, viewModel),
                            isSheetOpen, innerComposer, 201224
                        )
                        innerComposer.G()
                    }
                    innerComposer.G()
                } else {
                    innerComposer.f(-1413754224)
                    val query = searchQuery.value
                    // The query is passed by value here, while GroupContactToggle and
                    // GroupContactClick receive the searchQuery holder itself.
                    NewMessageComponents.GroupContactList(
                        viewModel, themeMode, query, defaultTitle, recipientList, selectedUsers, searchResults,
                        groupMembers, GroupContactToggle(searchQuery, viewModel, selectedUsers),
                        GroupContactClick(context, searchQuery, viewModel, groupMembers, coroutineScope),
                        context, innerComposer, 19169288, 8
                    )
                    innerComposer.G()
                }
                a.a_2.s(innerComposer)
            }
            // Stays false unless the input branch runs with recipients selected and the theme is
            // not LIGHT.
            var darkTheme = false
            composer.G()
            val centerHorizontally = b1.a_2.a_3.m
            // The bottom region is exactly one of two bars: the Delete/Forward bar when a group
            // chat is selected, otherwise the input bar.
            if (isGroupChatSelected.value) {
                innerComposer.f(-1500654531)
                // The selection bar uses SelectionBarConstraints, a fixed object that is not keyed
                // on any reference.
                val barModifier = t2.m_2.a(modifier, bottomBarRef, SelectionBarConstraints)
                innerComposer.f(-483455358)
                val barPolicy = d0.s_2.a(d0.e_2.c, centerHorizontally, innerComposer)
                innerComposer.f(-1323940314)
                val barLocalDensity = androidx.compose.ui.platform.j1_2.e_4
                val barDensity = innerComposer.v(barLocalDensity) as p2.c_2
                val barLocalDirection = androidx.compose.ui.platform.j1_2.k_3
                val barDirection = innerComposer.v(barLocalDirection) as p2.l_2
                val barLocalViewConfiguration = androidx.compose.ui.platform.j1_2.p_3
                val barViewConfiguration = innerComposer.v(barLocalViewConfiguration) as androidx.compose.ui.platform.a3_2
                val barNodeConstructor = v1.e_2.a_2.b_5
                val barContent = t1.s_2.b(barModifier)
                if (innerComposer.x() !is q0.d_2<*>) {
                    vd.b_2.R()
                }
                innerComposer.t()
                if (innerComposer.n()) {
                    innerComposer.B(barNodeConstructor)
                } else {
                    innerComposer.A()
                }
                innerComposer.w()
                ad.a_2.n0(innerComposer, barPolicy, v1.e_2.a_2.e_4)
                ad.a_2.n0(innerComposer, barDensity, v1.e_2.a_2.d_4)
                ad.a_2.n0(innerComposer, barDirection, v1.e_2.a_2.f)
                a.a_2.o(
                    0, barContent,
                    a.a_2.l(innerComposer, barViewConfiguration, v1.e_2.a_2.g, innerComposer),
                    innerComposer, 2058660585
                )
                // A full-width divider drawn above the action row.
                Dividers.Divider(d0.a2_2.j(modifier, 1f), 0L, 0f, 0f, innerComposer, 6, 14)
                val actionsModifier = vd.b_2.e0(d0.a2_2.i(d0.a2_2.s(modifier)), 15f, 10f)
                val spaceBetween = d0.e_2.g
                innerComposer.f(693286680)
                // The action row spreads Delete and Forward across the width and centres them
                // vertically.
                val actionsPolicy = d0.t1_2.a(spaceBetween, centerVertically, innerComposer)
                innerComposer.f(-1323940314)
                val actionsDensity = innerComposer.v(barLocalDensity) as p2.c_2
                val actionsDirection = innerComposer.v(barLocalDirection) as p2.l_2
                val actionsViewConfiguration = innerComposer.v(barLocalViewConfiguration) as androidx.compose.ui.platform.a3_2
                val actionsContent = t1.s_2.b(actionsModifier)
                if (innerComposer.x() !is q0.d_2<*>) {
                    vd.b_2.R()
                }
                innerComposer.t()
                if (innerComposer.n()) {
                    innerComposer.B(barNodeConstructor)
                } else {
                    innerComposer.A()
                }
                innerComposer.w()
                // This row applies all four values, including view configuration, through n0 using
                // different accessor calls than the other nodes. It then calls i() and the p2_2
                // pair before running its content.
                ad.a_2.t(innerComposer)
                ad.a_2.n0(innerComposer, actionsPolicy, v1.e_2.a_2.d())
                ad.a_2.n0(innerComposer, actionsDensity, v1.e_2.a_2.b())
                ad.a_2.n0(innerComposer, actionsDirection, v1.e_2.a_2.c())
                ad.a_2.n0(innerComposer, actionsViewConfiguration, v1.e_2.a_2.e())
                innerComposer.i()
                q0.p2_2.b(innerComposer)
                actionsContent.T(q0.p2_2.a(innerComposer), innerComposer, 0)
                innerComposer.f(2058660585)
                // Delete and Forward use identical styling: the textColor from
                // AppTheme.LocalColors, 15 and 24 passed through S, weight 400 and the
                // inter_regular font. Each button reads the colours on its own.
                val deleteLabel = o1.c_2.B0(com.cynelin.R.string.delete, innerComposer)
                val deleteText = b2.b_2(deleteLabel, null, 6)
                val deleteModifier = a4.a_2.P0(modifier, DeleteButtonSemantics)
                innerComposer.f(1124553238)
                val localColors = AppTheme.LocalColors
                val deleteColors = innerComposer.v(localColors) as AppColors
                innerComposer.G()
                val deleteColor = deleteColors.textColor
                val deleteFontSize = o1.c_2.S(15)
                val deleteLineHeight = o1.c_2.S(24)
                val deleteWeight = g2.a0_2(400)
                val deleteFamily = o1.c_2.h(g2.r_2.a(com.cynelin.R.font.inter_regular, null, 14))
                // The delete click goes to DeleteSelectedClick built around the view model.
                // Forward instead uses the shared ForwardSelectedClick object, which takes no
                // arguments.
                j0.i_2.a(
                    deleteText, deleteModifier,
                    b2.z_2(deleteColor, deleteFontSize, deleteWeight, null, deleteFamily, 0L, null, null, null, deleteLineHeight, 4128728),
                    false, 0, 0, null, DeleteSelectedClick(viewModel), innerComposer, 0, 120
                )
                val forwardLabel = o1.c_2.B0(com.cynelin.R.string.forward, innerComposer)
                val forwardText = b2.b_2(forwardLabel, null, 6)
                val forwardModifier = a4.a_2.P0(modifier, ForwardButtonSemantics)
                innerComposer.f(1124553238)
                val forwardColors = innerComposer.v(localColors) as AppColors
                innerComposer.G()
                val forwardColor = forwardColors.textColor
                val forwardFontSize = o1.c_2.S(15)
                val forwardLineHeight = o1.c_2.S(24)
                val forwardWeight = g2.a0_2(400)
                val forwardFamily = o1.c_2.h(g2.r_2.a(com.cynelin.R.font.inter_regular, null, 14))
                j0.i_2.a(
                    forwardText, forwardModifier,
                    b2.z_2(forwardColor, forwardFontSize, forwardWeight, null, forwardFamily, 0L, null, null, null, forwardLineHeight, 4128728),
                    false, 0, 0, null, ForwardSelectedClick, innerComposer, 12582912, 120
                )
                // These nine calls close the action row, the bar column and the group opened with
                // key -1500654531. They must stay in step with the opening calls above.
                innerComposer.G()
                innerComposer.H()
                innerComposer.G()
                innerComposer.G()
                innerComposer.G()
                innerComposer.H()
                innerComposer.G()
                innerComposer.G()
                innerComposer.G()
            } else {
                innerComposer.f(-1500650541)
                // Both size-limit strings are read here for the warning dialog's confirm action.
                // The media string is read again further down for the send action.
                val mediaTooLarge = o1.c_2.B0(com.cynelin.R.string.media_too_large, innerComposer)
                val fileTooLarge = o1.c_2.B0(com.cynelin.R.string.file_too_large, innerComposer)
                innerComposer.f(-1500650351)
                // The warning dialog appears while this flag is true. Its dismiss callback is
                // cached and keyed on the flag, and the confirm callback is rebuilt on each pass.
                if (transferMode.value) {
                    innerComposer.f(1157296644)
                    val warningChanged = innerComposer.J(transferMode)
                    var onWarningDismiss = innerComposer.g()
                    if (warningChanged || onWarningDismiss === empty) {
                        onWarningDismiss = SizeWarningDismiss(transferMode)
                        innerComposer.C(onWarningDismiss)
                    }
                    innerComposer.G()
                    Dialogs.SizeWarningDialog(
                        onWarningDismiss as () -> Unit,
                        SizeWarningConfirm(isSendingState, viewModel, context, mediaTooLarge, fileTooLarge, transferMode),
                        innerComposer, 0
                    )
                }
                innerComposer.G()
                // The input bar sits at bottomBarRef through InputBarConstraints, with the same
                // start padding as the lists.
                val inputModifier = vd.b_2.f0(t2.m_2.a(modifier, bottomBarRef, InputBarConstraints), spacing, 0f, 2)
                innerComposer.f(-483455358)
                val inputPolicy = d0.s_2.a(d0.e_2.c, centerHorizontally, innerComposer)
                innerComposer.f(-1323940314)
                val inputDensity = innerComposer.v(androidx.compose.ui.platform.j1_2.e_4) as p2.c_2
                val inputDirection = innerComposer.v(androidx.compose.ui.platform.j1_2.k_3) as p2.l_2
                val inputViewConfiguration =
                    innerComposer.v(androidx.compose.ui.platform.j1_2.p_3) as androidx.compose.ui.platform.a3_2
                val inputNodeConstructor = v1.e_2.a_2.b_5
                val inputContent = t1.s_2.b(inputModifier)
                if (innerComposer.x() !is q0.d_2<*>) {
                    vd.b_2.R()
                }
                innerComposer.t()
                if (innerComposer.n()) {
                    innerComposer.B(inputNodeConstructor)
                } else {
                    innerComposer.A()
                }
                innerComposer.w()
                ad.a_2.n0(innerComposer, inputPolicy, v1.e_2.a_2.e_4)
                ad.a_2.n0(innerComposer, inputDensity, v1.e_2.a_2.d_4)
                ad.a_2.n0(innerComposer, inputDirection, v1.e_2.a_2.f)
                a.a_2.o(
                    0, inputContent,
                    a.a_2.l(innerComposer, inputViewConfiguration, v1.e_2.a_2.g, innerComposer),
                    innerComposer, 2058660585
                )
                val mediaTooLargeText = o1.c_2.B0(com.cynelin.R.string.media_too_large, innerComposer)
                // With no recipients, the input column is emitted empty and no chat input appears.
                if (recipients.isNotEmpty()) {
                    val currentTheme = themeMode.value
                    innerComposer.f(-1500647486)
                    // LIGHT gives false and DARK gives true. Any other mode takes the result of
                    // bb.a_2.F0.
                    if (currentTheme != ThemeMode.LIGHT) {
                        darkTheme = if (currentTheme == ThemeMode.DARK) {
                            true
                        } else {
                            bb.a_2.F0(innerComposer)
                        }
                    }
                    innerComposer.G()
                    val attachmentLoading = viewModel.attachmentLoading.value
                    val attachmentUri: Uri? = viewModel.attachmentUri.value
                    // The input is enabled exactly when the view model reports that the message is
                    // not empty.
                    val inputEnabled = !viewModel.isMessageEmpty()
                    val scheduledAt: LocalDateTime? = viewModel.scheduledAt.value
                    val onAttachClick = AttachmentPickerClick(viewModel, context, launcher)
                    // The send action receives the search query, the view model, both size-limit
                    // strings and the sending, transfer, pending-attachment and file-URI holders.
                    // It can therefore read and write all of them.
                    val onSendClick = SendClick(
                        searchQuery, viewModel, context, mediaTooLargeText, fileTooLarge, isSendingState,
                        transferMode, pendingAttachmentState, fileUriState
                    )
                    // The attachment URI, loading state and scheduled time are read from the view
                    // model above. Camera, gallery and file actions each get their own object
                    // built around the context and the view model.
                    ChatInputComponents.ChatInput(
                        darkTheme, onAttachClick, onSendClick, null, InputLeadingContent,
                        InputFocusHandler(keyboardController, animationScope, snackbarHostState),
                        ClearAttachment(viewModel), attachmentUri, attachmentLoading, false,
                        OpenCameraAction(context, viewModel), OpenGalleryAction(context, viewModel),
                        InputTrailingContent, inputEnabled, OpenFilesAction(context, viewModel), scheduledAt,
                        ClearScheduledTime(viewModel), innerComposer, 822108160, 262528, 8
                    )
                }
                // Closes the input column and the group opened with key -1500650541.
                innerComposer.G()
                innerComposer.H()
                innerComposer.G()
                innerComposer.G()
                innerComposer.G()
            }
        }
        // Unit is returned whether the skip path or the full layout ran.
        return Unit
    }
}
