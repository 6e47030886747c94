/*
 * Registers the nested onboarding navigation graph, mapping each LoginDestination route to a
 * screen content object that is built inside the composable lambda and invoked at once. A few
 * navigation callbacks are created from the ChatNavigator and shared by every screen that takes
 * them. The one SignUpOnboardingViewModel passed in goes to both the onboarding and the WhatsApp
 * screens, so they see the same instance.
 */
package app.navigation

import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.navArgument
import androidx.navigation.navigation
import app.onboarding.nav.ConnectFacebookMessengerRoute
import app.onboarding.nav.QuanoToRoute
import app.onboarding.nav.ConnectionRouteScreen
import app.onboarding.nav.ConnectionStepContent
import app.onboarding.nav.ForwardEnterTransition
import app.onboarding.nav.SlideTweenTransition
import app.onboarding.nav.RegistrationScreenContent
import app.onboarding.nav.BackwardEnterTransition
import app.onboarding.nav.OnboardingStepScreen
import app.onboarding.nav.PermissionsScreenContent
import app.onboarding.nav.PermissionsSkipScreen
import app.onboarding.nav.LoginScreenContent
import app.onboarding.nav.PermissionsPromptScreen
import app.onboarding.nav.ForgotPasswordScreenContent
import app.onboarding.nav.PermissionsRequiredScreen
import app.onboarding.nav.ResetPasswordScreenContent
import app.onboarding.nav.SettingsEntryScreen
import app.onboarding.nav.LoginDestination
import app.onboarding.nav.ConnectThirdPartyAppsScreenContent
import app.onboarding.nav.ConnectImessagesScreenContent
import app.onboarding.nav.NavArgumentTypeSetup
import app.onboarding.nav.SplashScreenContent
import app.onboarding.nav.TwoFactorAuthenticationContent
import app.onboarding.nav.ChooseMessengerTypeContent
import app.onboarding.nav.ConnectWhatsappContent
import androidx.navigation.compose.composable
import com.cynelin.SignUpOnboardingViewModel

class NavGraphBuilderAction(private val holder: ChatNavigator, private val viewModel: SignUpOnboardingViewModel) : (NavGraphBuilder) -> Unit {
    override fun invoke(graphBuilder: NavGraphBuilder) {
        // These callbacks are built once per graph build, not per composition, so every
        // destination below holds the same instances, all bound to the same holder.
        val registrationFlow = UpPressFunction(holder)
        val navigate = NavigateToRouteAction(holder)
        val loginFlow = NavigateDeletePreviousAction(holder)
        val connectWhatsapp = UpPressAction2(holder)
        val connectImessages = GoToTwoFactorAuthenticationFunction(holder)
        // Navigates to CHOOSE_MESSENGER_TYPE only while the calling entry is RESUMED; only the
        // iMessage and two-factor screens receive it.
        val navigateToMessengerType = NavigateToMessengerTypeRef(holder)
        val modifier = Modifier

        // nested onboarding graph, starting at the splash screen
        graphBuilder.navigation(startDestination = LoginDestination.SPLASH_ROUTE.route, route = "splash") {
            // Each content lambda constructs a new screen object on every composition of its
            // destination and invokes it with this, the animated content scope, and it, the
            // NavBackStackEntry.
            composable(LoginDestination.SPLASH_ROUTE.route, content = { SplashScreenContent(modifier, navigate)(this, it) })
            // Only a pop-enter transition is set, so arriving here by forward navigation uses the
            // default enter animation.
            composable(
                LoginDestination.ONBOARDING.route,
                popEnterTransition = ConnectionRouteScreen,
                content = { ConnectionStepContent(modifier, navigate, viewModel)(this, it) }
            )
            // Both forward and pop enter transitions are set; exit transitions stay at their
            // defaults.
            composable(
                LoginDestination.INTRODUCTION.route,
                enterTransition = ForwardEnterTransition,
                popEnterTransition = BackwardEnterTransition,
                content = { OnboardingStepScreen(modifier, navigate)(this, it) }
            )
            // Login, forgot-password and the forgot-password success screen all share loginFlow,
            // the NavigateDeletePreviousAction built above.
            composable(LoginDestination.LOGIN.route, content = { LoginScreenContent(modifier, navigate, loginFlow)(this, it) })
            composable(
                LoginDestination.FORGOT_PASSWORD.route,
                content = { ForgotPasswordScreenContent(modifier, navigate, loginFlow)(this, it) }
            )
            composable(
                LoginDestination.FORGOT_PASSWORD_SUCCESS.route,
                content = { ResetPasswordScreenContent(modifier, loginFlow)(this, it) }
            )
            // Only a custom enter transition is set; returning here by popping uses the default
            // one.
            composable(
                LoginDestination.REGISTRATION.route,
                enterTransition = SlideTweenTransition,
                content = { RegistrationScreenContent(modifier, registrationFlow, navigate)(this, it) }
            )
            // Permission screens take no modifier, and each ordinary and LOGIN variant is backed
            // by a different content class.
            composable(LoginDestination.NOTIFICATIONS_PERMISSION.route, content = { PermissionsScreenContent(navigate)(this, it) })
            composable(LoginDestination.NOTIFICATIONS_PERMISSION_LOGIN.route, content = { PermissionsSkipScreen(navigate)(this, it) })
            composable(
                LoginDestination.CONTACTS_PERMISSION.route,
                content = { PermissionsPromptScreen(registrationFlow, navigate)(this, it) }
            )
            composable(
                LoginDestination.CONTACTS_PERMISSION_LOGIN.route,
                content = { PermissionsRequiredScreen(registrationFlow, navigate)(this, it) }
            )
            composable(
                LoginDestination.FIRST_SCREEN_CONNECT_I_MESSAGES.route,
                content = { SettingsEntryScreen(modifier, registrationFlow, navigate)(this, it) }
            )
            composable(
                LoginDestination.FIRST_SCREEN_CONNECT_SMS_MMS.route,
                content = { ConnectThirdPartyAppsScreenContent(modifier, registrationFlow, navigate)(this, it) }
            )
            // Of all the destinations, only this one receives connectImessages.
            composable(
                LoginDestination.CONNECT_I_MESSAGES.route,
                content = { ConnectImessagesScreenContent(modifier, registrationFlow, connectImessages, navigateToMessengerType)(this, it) }
            )
            // The route template ends in /{smsVerificationCode}, so callers must append a slash
            // and the code, as in TWO_FACTOR_AUTHENTICATION.route plus "/123456". The segment is
            // bound to the argument of that name, which NavArgumentTypeSetup configures.
            composable(
                LoginDestination.TWO_FACTOR_AUTHENTICATION.route + "/{smsVerificationCode}",
                arguments = listOf(navArgument("smsVerificationCode", NavArgumentTypeSetup)),
                content = { TwoFactorAuthenticationContent(modifier, registrationFlow, navigate, loginFlow, navigateToMessengerType)(this, it) }
            )
            composable(
                LoginDestination.CHOOSE_MESSENGER_TYPE.route,
                content = { ChooseMessengerTypeContent(modifier, navigate)(this, it) }
            )
            // This screen gets the same viewModel as ONBOARDING, plus connectWhatsapp, the
            // UpPressAction2 instance that no other destination receives.
            composable(
                LoginDestination.CONNECT_WHATSAPP.route,
                content = { ConnectWhatsappContent(modifier, viewModel, connectWhatsapp)(this, it) }
            )
            // The two remaining messenger screens take only registrationFlow and no modifier.
            composable(
                LoginDestination.CONNECT_FACEBOOK_MESSENGER.route,
                content = { ConnectFacebookMessengerRoute(registrationFlow)(this, it) }
            )
            composable(
                LoginDestination.CONNECT_GOOGLE_MESSAGES.route,
                content = { QuanoToRoute(registrationFlow)(this, it) }
            )
        }
    }
}
