package com.beldatra.omc.cme.general.agg.swing;

import com.beldatra.omc.cme.general.agg.swing.Orientation.Compass;

import java.awt.BorderLayout;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A bar that looks like one text field: a leading label, the text field and a trailing button.
 * The bar carries the text field border; a hint label lies over the field while it is empty.
 */
public class TextBar extends JPanel {
    private static final long serialVersionUID = 2931730565815045093L;

    private JLabel label;
    private JTextField textField;
    private AbstractButton button;
    private JLabel hintLabel;

    public TextBar() {
        super(new BorderLayout());

        label = new JLabel();
        // Repaints its overlay pane too, so the hint stays drawn over the field.
        textField = Overlayables.newOverlayTextField();
        hintLabel = new JLabel();
        button = createButton();

        OverlayPane fieldPane = new OverlayPane(textField, hintLabel, Compass.WEST);
        // Lets the bar background show through wherever the field is transparent.
        fieldPane.setOpaque(false);

        add(label, BorderLayout.LINE_START);
        add(fieldPane, BorderLayout.CENTER);
        add(button, BorderLayout.LINE_END);

        textField.getDocument().addDocumentListener(new HintHook());

        updateUI();
    }

    public JLabel getLabel() {
        return label;
    }

    public JTextField getTextField() {
        return textField;
    }

    public AbstractButton getButton() {
        return button;
    }

    /**
     * Shown over the text field only while the field has no text.
     */
    public JLabel getHintLabel() {
        return hintLabel;
    }

    /**
     * Called once from the constructor, before any subclass field is set.
     */
    protected AbstractButton createButton() {
        return new JButton();
    }

    /**
     * Moves the text field border onto the bar. JPanel's constructor calls this before the parts
     * exist, so then it only updates the panel.
     */
    @Override
    public void updateUI() {
        super.updateUI();

        if (null == textField) {
            return;
        }
        setBorder(UIManager.getBorder("TextField.border"));
        textField.setBorder(BorderFactory.createEmptyBorder());
        hintLabel.setForeground(UIManager.getColor("TextField.inactiveForeground"));
    }

    /**
     * Hides the hint as soon as there is text and shows it again once the text is gone.
     */
    private class HintHook implements DocumentListener {
        @Override
        public void insertUpdate(DocumentEvent evt) {
            updateHint();
        }

        @Override
        public void removeUpdate(DocumentEvent evt) {
            updateHint();
        }

        @Override
        public void changedUpdate(DocumentEvent evt) {
            updateHint();
        }

        private void updateHint() {
            hintLabel.setVisible(0 == textField.getDocument().getLength());
        }
    }
}
