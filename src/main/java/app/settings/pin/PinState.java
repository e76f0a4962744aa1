/*
 * Six states, from STATE_START to STATE_OK; ordinals follow declaration order.
 */
package app.settings.pin;

public enum PinState {

    STATE_START,
    STATE_WRONG,
    STATE_KEY_READY,
    STATE_REPEAT,
    STATE_WRONG_REPEAT,
    STATE_OK

}
