import java.awt.Button;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The FORM card: asks the subject's age and sex, posts them and opens the practice section.
 */
class LeafForm extends Panel implements ActionListener {

    LeafDisplay leafdisplay;
    TextField textfieldage = new TextField(4);
    Choice choicesex = new Choice();
    Label labelwarning = new Label();


    LeafForm(LeafDisplay leafdisplay) {
        this.leafdisplay = leafdisplay;
        LR.SetCompColors(this);
        choicesex.add("Female");
        choicesex.add("Male");
        Button button = new Button("Submit");
        button.addActionListener(this);
        add(new Label("Age:"));
        add(textfieldage);
        add(new Label("Sex:"));
        add(choicesex);
        add(button);
        add(labelwarning);
    }


    /**
     * Refuses an age that is empty or not a whole number.
     */
    public void actionPerformed(ActionEvent e) {
        String age = textfieldage.getText().trim();
        try {
            Integer.parseInt(age);
        } catch (NumberFormatException nfe) {
            labelwarning.setText("Please give your age in whole years.");
            validate();
            return;
        }
        leafdisplay.leafpostres.PostMessage("FORM " + age + " " + choicesex.getSelectedItem());
        leafdisplay.NextPart();
    }
}
