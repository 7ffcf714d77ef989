/*
 * Holds one switch button's label, color and the event id it reports, exposed through three
 * read-only getters.
 */
package v3d.editor;

import java.awt.Color;

class UIEvent {
    int event;
    String buttonText;
    Color buttonColor;

    UIEvent(String text,int event,Color color) {
        this.event=event;
        this.buttonText=text;
        this.buttonColor=color;
    }

    String getText() {
        return buttonText;
    }

    Color getColor() {
        return buttonColor;
    }

    int getEvent() {
        return event;
    }

}
