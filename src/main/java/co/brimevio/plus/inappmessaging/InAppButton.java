/*
 * Carries the label of one in-app button, set once when the button is built.
 */
package co.brimevio.plus.inappmessaging;

public class InAppButton {
    private String text;

    public InAppButton(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
