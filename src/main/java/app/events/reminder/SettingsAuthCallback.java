package app.events.reminder;

import androidx.biometric.BiometricPrompt;
import androidx.preference.TwoStatePreference;

import g.p.c.h_2;

import ru.ixsanex.notes.setting.SettingsActivity;

public final class SettingsAuthCallback extends BiometricPrompt.b {
    public final SettingsActivity activity;

    public SettingsAuthCallback(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public void a(BiometricPrompt.c_2 result) {
        if (result != null) {
            TwoStatePreference switchPreference = SettingsActivity.getSettingsFragment(activity).biometricSwitch;
            if (switchPreference != null) {
                switchPreference.d(true);
                return;
            }
            return;
        }
        h_2.a("result");
        throw null;
    }
}
