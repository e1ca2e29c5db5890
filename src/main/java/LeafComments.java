import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The COMMENTS card: a text area, and a Submit button that ends the run.
 */
class LeafComments extends Panel implements ActionListener {

    LeafDisplay leafdisplay;
    TextArea textareacomments = new TextArea(4, 40);


    LeafComments(LeafDisplay leafdisplay) {
        this.leafdisplay = leafdisplay;
        LR.SetCompColors(this);
        setLayout(new BorderLayout());
        add("North", new Label("Any comments on the experiment?"));
        add("Center", textareacomments);
        Button button = new Button("Submit");
        button.addActionListener(this);
        Panel panel = new Panel();
        panel.add(button);
        add("South", panel);
    }


    public void actionPerformed(ActionEvent e) {
        leafdisplay.SubmitComments();
    }


    /**
     * Posts the comments as one line. Returns false, posting nothing, when the box is empty.
     */
    boolean postComments(LeafPostResults leafpostresults) {
        String comments = textareacomments.getText().trim();
        if (comments.length() == 0)
            return false;
        leafpostresults.PostMessage("COMMENTS " + comments.replaceAll("\\s+", " "));
        return true;
    }
}
