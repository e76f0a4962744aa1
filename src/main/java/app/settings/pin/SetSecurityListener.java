/*
 * Sets or turns off protection by key and type, and reports the current type.
 */
package app.settings.pin;

public interface SetSecurityListener {

    void setSecurity(String key, int type);
    void disableSecurity();
    int getSecurityType();
}
