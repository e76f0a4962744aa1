/*
 * Contract for persisting a key and a count of attempts.
 */
package app.events.reminder;

public interface PinStorage {

    void reset();

    void clear();

    int getAttempts();

    void setAttempts(int count);

    void setKey(String key);

}
