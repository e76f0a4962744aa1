package app.settings.pin;

public interface PinView {

    void showMessage(String str, int duration);
    void clearInput();
    int getSecurityType();
}
