package com.cynelin.ui.setup.permissions

import androidx.lifecycle.ViewModel

/**
 * View model of the onboarding permission steps. The steps read the permission state from the
 * system each time the screen starts or resumes, so it holds no state of its own.
 */
class OnboardingPermissionsViewModel : ViewModel()
