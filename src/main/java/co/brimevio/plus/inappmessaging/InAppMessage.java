/*
 * Holds a message's title, body and button labels as handed to InAppMessageListener callbacks.
 * fromPiamMessage builds one from a downstream PiamMessage.
 */
package co.brimevio.plus.inappmessaging;

import co.brimevio.plus.inappmessaging.messages.downstream.PiamButton;
import co.brimevio.plus.inappmessaging.messages.downstream.PiamMessage;
import co.brimevio.plus.inappmessaging.messages.downstream.Text;

import java.util.ArrayList;
import java.util.List;

public class InAppMessage {
    private String title;
    private String body;
    private List<InAppButton> buttons;

    public InAppMessage(String title, String body, List<InAppButton> buttons) {
        this.title = title;
        this.body = body;
        this.buttons = buttons;
    }

    public static InAppMessage fromPiamMessage(PiamMessage msg) {
        Text titleText = msg.getTitle();
        // A missing title or content becomes a null field rather than an error.
        String title = titleText != null ? titleText.getText() : null;
        Text contentText = msg.getContent();
        String body = contentText != null ? contentText.getText() : null;

        List<InAppButton> buttons = new ArrayList<>();
        // getButtons must not return null. An empty list yields a message with no buttons, and the
        // order of the buttons is kept.
        for (PiamButton button : msg.getButtons()) {
            buttons.add(new InAppButton(button.getText()));
        }
        return new InAppMessage(title, body, buttons);
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public List<InAppButton> getButtons() {
        // Returns the stored list itself, so changes the caller makes show up in this message.
        return buttons;
    }
}
