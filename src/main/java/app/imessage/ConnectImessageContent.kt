/*
 * Lays out a connect screen by driving the composer given to invoke through nested layout blocks.
 * There is a root column, then a row with two icon buttons, then a scrolling column with the logo
 * and title. Inside that sits a body column with the important note, a linkified validation
 * message and a continue button. Each layout block repeats one shape: read density, layout
 * direction and view configuration from the composer, emit a node, then hand the measure policy
 * and those values to their setters. The two button actions and the annotated validation text are
 * kept in composer slots and reused on later passes. The run of G and H calls at the end closes
 * the open column blocks innermost first, so adding or moving a block means keeping that run in
 * step.
 */
package app.imessage

import a0.y1_2
import android.content.Context
import android.text.Html
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import androidx.compose.material3.c0_2
import androidx.compose.material3.z4_2
import androidx.compose.ui.platform.j1_2
import b2.z_2
import com.cynelin.R
import com.cynelin.ui.setup.connect_imessages.FirstConnectImessageViewModel
import components.Buttons
import d0.a2_2
import d0.t1_2
import km.y_2
import l0.g6_2
import l0.u1_2
import q0.m1_2

/**
 * Holds everything one render needs as constructor values and is itself the render function,
 * called with a q0.i_2 composer and a changed mask; isValidated, onValidated and appleId reach
 * only the continue button's handler.
 */
class ConnectImessageContent(
    val screenState: t2.m_2,
    val onBack: () -> Unit,
    val onConnectClick: () -> Unit,
    flags: Int,
    val validationState: m1_2<Int>,
    val illustration: j1.c_2,
    val contentScope: y_2,
    val icon: j1.c_2,
    val context: Context,
    val viewModel: FirstConnectImessageViewModel,
    val isValidated: Boolean,
    val onValidated: (Boolean) -> Unit,
    val appleId: String
) : Function2<q0.i_2, Int, Unit> {

    override fun invoke(composer: q0.i_2, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if (((changed and 0xB) xor 2) == 0 && composer.u()) {
            // Worked case: changed = 2 gives (2 and 0xB) = 2, then xor 2 = 0, so this branch runs
            // when u() also returns true; changed = 6 also gives 2, while changed = 3 gives 3, xor
            // 2 = 1, and the full render runs.
            composer.y()
        } else {
            val scope = this.screenState
            scope.d()
            val refs = scope.c()
            refs.a()
            refs.b()
            refs.c()
            refs.d()
            refs.e()
            // Every modifier below starts from modifierCompanion, not from rootModifier, so each
            // block builds its own chain.
            val modifierCompanion = b1.f_2.a_2.a
            val rootModifier = a2_2.g(modifierCompanion)

            // Root column
            composer.f(-483455358)
            // verticalTop is reused by the content and body columns and startAlignment by the body
            // column, so changing either here changes those arrangements too.
            val verticalTop = d0.e_2.c
            val startAlignment = b1.a_2.a_3.m
            val columnPolicy = d0.s_2.a(verticalTop, startAlignment, composer)
            composer.f(-1323940314)
            // These locals are read again through composer.v for the row, content and body blocks
            // instead of reusing density, layoutDirection and viewConfiguration.
            val localDensity = j1_2.e_4
            val density = composer.v(localDensity)
            val localLayoutDirection = j1_2.k_3
            val layoutDirection = composer.v(localLayoutDirection)
            val localViewConfiguration = j1_2.p_3
            val viewConfiguration = composer.v(localViewConfiguration)
            val nodeConstructor = v1.e_2.a_2.b_5
            val rootContent = t1.s_2.b(rootModifier)
            // Every layout block repeats this guard and branch: vd.b_2.R() runs when x() does not
            // return a q0.d_2, then B(nodeConstructor) is taken when n() is true and A()
            // otherwise.
            if (composer.x() !is q0.d_2) {
                vd.b_2.R()
            }
            composer.t()
            if (composer.n()) {
                composer.B(nodeConstructor)
            } else {
                composer.A()
            }
            composer.w()
            val setMeasurePolicy = v1.e_2.a_2.e_4
            // ad.a_2.n0 pairs each value with its setter from v1.e_2.a_2: columnPolicy with e_4,
            // density with d_4, layoutDirection with f; viewConfiguration goes through a.a_2.l
            // inside the next call.
            ad.a_2.n0(composer, columnPolicy, setMeasurePolicy)
            val setDensity = v1.e_2.a_2.d_4
            ad.a_2.n0(composer, density, setDensity)
            val setLayoutDirection = v1.e_2.a_2.f
            ad.a_2.n0(composer, layoutDirection, setLayoutDirection)
            val setViewConfiguration = v1.e_2.a_2.g
            a.a_2.o(0, rootContent, a.a_2.l(composer, viewConfiguration, setViewConfiguration, composer), composer, 2058660585)

            // Top row with two icon buttons
            val rowModifier = a2_2.h(modifierCompanion, 1.0f)
            val centerVertically = b1.a_2.a_3.k
            val spaceBetween = d0.e_2.g
            composer.f(693286680)
            val rowPolicy = t1_2.a(spaceBetween, centerVertically, composer)
            composer.f(-1323940314)
            val rowDensity = composer.v(localDensity)
            val rowLayoutDirection = composer.v(localLayoutDirection)
            val rowViewConfiguration = composer.v(localViewConfiguration)
            val rowContent = t1.s_2.b(rowModifier)
            if (composer.x() !is q0.d_2) {
                vd.b_2.R()
            }
            composer.t()
            if (composer.n()) {
                composer.B(nodeConstructor)
            } else {
                composer.A()
            }
            // Unlike the root column, the row passes all four value and setter pairs in one
            // a0.y_2.l call and gives ai.d_2.r an extra 1157296644, the same number the validation
            // action passes to f.
            ai.d_2.r(
                0,
                rowContent,
                a0.y_2.l(
                    composer, composer, rowPolicy, setMeasurePolicy, composer, rowDensity, setDensity,
                    composer, rowLayoutDirection, setLayoutDirection, composer, rowViewConfiguration,
                    setViewConfiguration, composer
                ),
                composer,
                2058660585,
                1157296644
            )
            val connectClick = onConnectClick
            // onConnectClick is read once into connectClick so the change check and the stored
            // ConnectClick use the same reference.
            val connectChanged = composer.J(connectClick)
            var connectAction = composer.g()
            val empty = q0.i_2.a_2.a
            // A new ConnectClick is built and stored through C only when connectChanged is true or
            // the slot still holds the empty marker; a later pass with the same onConnectClick
            // reuses the stored object.
            if (connectChanged || connectAction == empty) {
                connectAction = ConnectClick(connectClick)
                composer.C(connectAction)
            }
            composer.G()
            // The first icon button runs the connect action and draws illustration through
            // IllustrationIcon.
            u1_2.a(
                connectAction as () -> Unit,
                null,
                false,
                null,
                x0.b_2.b(composer, -1304550245, IllustrationIcon(illustration)),
                composer,
                24576,
                14
            )
            composer.f(1157296644)
            val validation = this.validationState
            val validationChanged = composer.J(validation)
            var validationAction = composer.g()
            // Same caching rule, keyed on validationState: ValidationClick receives the m1_2<Int>
            // object itself, not an Int read from it.
            if (validationChanged || validationAction == empty) {
                validationAction = ValidationClick(validation)
                composer.C(validationAction)
            }
            composer.G()
            // The second button draws contentScope; icon is used only for the logo below.
            u1_2.a(
                validationAction as () -> Unit,
                null,
                false,
                null,
                x0.b_2.b(composer, -1416554940, ContentScopeIcon(contentScope)),
                composer,
                24576,
                14
            )
            // The trailing run closes three column blocks, so the row block ends here with a.a_2.s
            // and the scrolling column that follows is opened inside the root column.
            a.a_2.s(composer)

            // Scrollable content column
            val horizontalPadding = 16f
            val contentModifier = vd.b_2.w0(vd.b_2.f0(modifierCompanion, horizontalPadding, 0.0f, 2), vd.b_2.o0(composer))
            val centerHorizontally = b1.a_2.a_3.n
            composer.f(-483455358)
            val contentPolicy = d0.s_2.a(verticalTop, centerHorizontally, composer)
            composer.f(-1323940314)
            val contentDensity = composer.v(localDensity)
            val contentLayoutDirection = composer.v(localLayoutDirection)
            val contentViewConfiguration = composer.v(localViewConfiguration)
            val contentBlock = t1.s_2.b(contentModifier)
            if (composer.x() !is q0.d_2) {
                vd.b_2.R()
            }
            composer.t()
            if (composer.n()) {
                composer.B(nodeConstructor)
            } else {
                composer.A()
            }
            a.a_2.o(
                0,
                contentBlock,
                a0.y_2.l(
                    composer, composer, contentPolicy, setMeasurePolicy, composer, contentDensity, setDensity,
                    composer, contentLayoutDirection, setLayoutDirection, composer, contentViewConfiguration,
                    setViewConfiguration, composer
                ),
                composer,
                2058660585
            )
            val logo = icon
            val logoDescription = o1.c_2.B0(R.string.ic_connect_imessage, composer)
            // logoTopPadding (20f) is reused for the important text as the fourth h0 value with
            // mask 5.
            val logoTopPadding = 20f
            y1_2.a(
                logo,
                logoDescription,
                vd.b_2.h0(modifierCompanion, 0.0f, logoTopPadding, 0.0f, 0.0f, 13),
                null,
                null,
                0.0f,
                null,
                composer,
                392,
                120
            )
            val title = o1.c_2.B0(R.string.m3_first_connect_imessage_connect_imessage, composer)
            val localTypography = z4_2.a_5
            // The title, important note and validation text each take a different typography
            // field: g, i and k.
            val titleStyle = z_2.a(composer.v(localTypography).g, 0L, 0L, null, null, 0L, m2.h(3), 0L, null, 4177919)
            val localColorScheme = c0_2.a_5
            // The title, important note and validation text all take the scheme's n() color; t()
            // is used only for links.
            val titleColor = composer.v(localColorScheme).n()
            val titleModifier = a2_2.i(vd.b_2.h0(modifierCompanion, 0.0f, 40f, 0.0f, 0.0f, 13))
            g6_2.b(
                title, titleModifier, titleColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                titleStyle, composer, 48, 0, 65528
            )

            // Body column
            val bodyModifier = vd.b_2.f0(modifierCompanion, 0.0f, horizontalPadding, 1)
            composer.f(-483455358)
            val bodyPolicy = d0.s_2.a(verticalTop, startAlignment, composer)
            composer.f(-1323940314)
            val bodyDensity = composer.v(localDensity)
            val bodyLayoutDirection = composer.v(localLayoutDirection)
            val bodyViewConfiguration = composer.v(localViewConfiguration)
            val bodyContent = t1.s_2.b(bodyModifier)
            if (composer.x() !is q0.d_2) {
                vd.b_2.R()
            }
            composer.t()
            if (composer.n()) {
                composer.B(nodeConstructor)
            } else {
                composer.A()
            }
            a.a_2.o(
                0,
                bodyContent,
                a0.y_2.l(
                    composer, composer, bodyPolicy, setMeasurePolicy, composer, bodyDensity, setDensity,
                    composer, bodyLayoutDirection, setLayoutDirection, composer, bodyViewConfiguration,
                    setViewConfiguration, composer
                ),
                composer,
                2058660585
            )
            val important = o1.c_2.B0(R.string.m3_first_connect_imessage_important, composer)
            val importantStyle = composer.v(localTypography).i
            val importantColor = composer.v(localColorScheme).n()
            g6_2.b(
                important,
                a2_2.i(vd.b_2.h0(modifierCompanion, 0.0f, 24f, 0.0f, logoTopPadding, 5)),
                importantColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                importantStyle, composer, 0, 0, 65528
            )
            val validateText = o1.c_2.B0(R.string.please_validate_appleId, composer)
            val textColor = composer.v(localColorScheme).n()
            val linkColor = composer.v(localColorScheme).t()
            // Flag 0 parses validateText as HTML; its spans are dropped by toString below, so only
            // the plain text, with tags and entities resolved, reaches the annotated text.
            val spanned = Html.fromHtml(validateText, 0)
            val linkStyle = b2.s_2(linkColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L, m2.i_2.c, null, 12286)

            // Annotated text with styled web links, remembered across recompositions
            composer.f(-492369756)
            // The value is built only while the slot holds the empty marker, with no key;
            // validateText and linkColor are read on every pass but do not cause a rebuild.
            var annotated = composer.g()
            if (annotated == empty) {
                val plain = spanned.toString()
                val builder = b2.b_2.a_2()
                builder.d(plain)
                val linkified = SpannableString(plain)
                // Mask 1 is Linkify.WEB_URLS, so only web addresses get URLSpans; with no match,
                // spans is empty and the text is kept without link styling.
                Linkify.addLinks(linkified, 1)
                val spans = linkified.getSpans(0, linkified.length, URLSpan::class.java)
                for (span in spans) {
                    // Offsets come from linkified, which was built from the same plain string
                    // given to builder.d, so they index the same characters: a link at characters
                    // 10 to 25 of plain gets linkStyle and the "URL" tag over 10 to 25.
                    val spanStart = linkified.getSpanStart(span)
                    val spanEnd = linkified.getSpanEnd(span)
                    builder.b(linkStyle, spanStart, spanEnd)
                    val url = span.url
                    builder.a(spanStart, "URL", spanEnd, url)
                }
                annotated = builder.i()
                // Stored through C, the built text is reused on later passes, so the Linkify loop
                // runs once per slot.
                composer.C(annotated)
            }
            composer.G()
            val annotatedText = annotated as b2.b_2
            // LinkClickHandler is created anew on each pass but always receives the same
            // remembered annotatedText, together with context and viewModel.
            j0.i_2.a(
                annotatedText,
                null,
                z_2.a(composer.v(localTypography).k, textColor, 0L, null, null, 0L, null, 0L, null, 4194302),
                false,
                0,
                0,
                null,
                LinkClickHandler(annotatedText, context, viewModel),
                composer,
                6,
                122
            )
            val continueText = o1.c_2.B0(R.string.m3_first_connect_imessage_continue_button, composer)
            // ContinueClickHandler receives isValidated as a Boolean value taken on this pass, so
            // a changed flag reaches it only through a new ConnectImessageContent.
            Buttons.primaryButton(
                0,
                8,
                composer,
                a4.a_2.O0(modifierCompanion, false, ContinueButtonSemantics),
                continueText,
                ContinueClickHandler(isValidated, onValidated, viewModel, context, appleId),
                false
            )
            // Three runs of G, H, G, G close the body, scrolling and root columns in that order,
            // the reverse of how they were opened.
            composer.G()
            composer.H()
            composer.G()
            composer.G()
            composer.G()
            composer.H()
            composer.G()
            composer.G()
            composer.G()
            composer.H()
            composer.G()
            composer.G()
        }
    }
}
