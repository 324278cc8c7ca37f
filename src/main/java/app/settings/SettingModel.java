package app.settings;

/**
 * The user's app settings, stored as JSON by the preferences. A plain Java bean, so Kotlin code reads
 * its flags as properties (setting.isCreditPaymentEnabled, settingModel.soundEnabled).
 */
public class SettingModel {
    private boolean autoPayWithCredit;
    private boolean creditPaymentEnabled;
    private boolean isLoading;
    private boolean paymentEnabled;
    private boolean soundEnabled;
    private boolean vibrationEnabled;

    public boolean isAutoPayWithCredit() {
        return autoPayWithCredit;
    }

    public boolean isCreditPaymentEnabled() {
        return creditPaymentEnabled;
    }

    public boolean isIsLoading() {
        return isLoading;
    }

    public boolean isPaymentEnabled() {
        return paymentEnabled;
    }

    public boolean getSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public boolean getVibrationEnabled() {
        return vibrationEnabled;
    }

    public void setVibrationEnabled(boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
    }
}
