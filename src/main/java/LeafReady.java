import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The READY and UPLOAD cards: a message, and a button that calls Ready when it has a label.
 */
class LeafReady extends Panel implements ActionListener {

    LeafDisplay leafdisplay;
    Label labelmessage = new Label("", Label.CENTER);
    Button button = new Button();


    LeafReady(LeafDisplay leafdisplay) {
        this.leafdisplay = leafdisplay;
        LR.SetCompColors(this);
        setLayout(new BorderLayout());
        add("Center", labelmessage);
        Panel panel = new Panel();
        panel.add(button);
        add("South", panel);
        button.addActionListener(this);
    }


    /**
     * A null buttonlabel hides the button.
     */
    void SetMessage(String message, String buttonlabel) {
        labelmessage.setText(message);
        if (buttonlabel != null)
            button.setLabel(buttonlabel);
        button.setVisible(buttonlabel != null);
        validate();
    }


    public void actionPerformed(ActionEvent e) {
        leafdisplay.Ready();
    }
}
