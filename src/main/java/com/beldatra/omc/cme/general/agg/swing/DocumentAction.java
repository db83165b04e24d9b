/*
 * Runs a Runnable after a text document changes, once a quiet period has passed, or at once on an
 * action event such as Enter. Each document event starts or restarts a single-shot Swing timer, so
 * a burst of edits inside the delay gives one run after the last edit. An action event stops any
 * pending timer and runs the Runnable directly.
 */
package com.beldatra.omc.cme.general.agg.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DocumentAction implements ActionListener, DocumentListener {

    private static final int DEFAULT_DELAY = 200;

    private Runnable runnable;

    // delay in ms before running after a document change; 0 or less runs at once
    private int delay;

    private Timer timer;

    public DocumentAction(Runnable runnable) {
        this(runnable, DEFAULT_DELAY);
    }

    public DocumentAction(Runnable runnable, int delay) {
        this.runnable = runnable;
        this.delay = delay;
        // The timer is built even when the delay is 0 or less; it is then never started, because
        // delayToDo runs the Runnable directly.
        this.timer = new Timer(this.delay, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DocumentAction.this.runnable.run();
            }
        });
    }

    public void actionPerformed(ActionEvent evt) {
        if (null != timer) {
            // Stopping a pending timer keeps the delayed run from firing again right after this
            // immediate one.
            timer.stop();
        }
        runnable.run();
    }

    public void insertUpdate(DocumentEvent evt) {
        delayToDo();
    }

    public void removeUpdate(DocumentEvent evt) {
        delayToDo();
    }

    public void changedUpdate(DocumentEvent evt) {
        delayToDo();
    }

    private void delayToDo() {
        if (0 < delay) {
            // With delay 200, edits at 0 ms and 150 ms restart the timer, so the Runnable runs
            // once, at about 350 ms.
            timer.setInitialDelay(delay);
            if (timer.isRunning()) {
                timer.restart();
            } else {
                // fire only once
                timer.setRepeats(false);
                timer.start();
            }
        } else {
            runnable.run();
        }
    }

}
