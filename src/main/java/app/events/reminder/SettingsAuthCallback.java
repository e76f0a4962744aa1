/*
 * Handles a successful biometric prompt on the settings screen by turning on the biometric switch
 * of the settings fragment. Errors and failures fall through to the base callback, which does
 * nothing with them.
 */
package app.events.reminder;

import androidx.biometric.BiometricPrompt;
import androidx.preference.TwoStatePreference;

import kotlin.jvm.internal.Intrinsics;

import ru.ixsanex.notes.setting.SettingsActivity;

public final class SettingsAuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final SettingsActivity activity;

    public SettingsAuthCallback(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        TwoStatePreference switchPreference = SettingsActivity.getSettingsFragment(activity).biometricSwitch;
        // The switch preference field can be null, and then a success changes nothing.
        if (switchPreference != null) {
            switchPreference.setChecked(true);
        }
    }
}
