/*
 * Callback contract for following a displayed InAppMessage from being shown, through button
 * presses, to its closing, dismissal or error.
 */
package co.brimevio.plus.inappmessaging;

public interface InAppMessageListener {
    void onMessageShown(InAppMessage message);

    void onButtonClicked(InAppMessage message, int buttonNumber);

    void onMessageDismissed(InAppMessage message);

    void onMessageClosed(InAppMessage message);

    void onMessageError(InAppMessage message);
}
