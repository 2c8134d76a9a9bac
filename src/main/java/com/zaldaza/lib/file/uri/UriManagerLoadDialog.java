/*
 * Shows a modal progress dialog while a SwingWorker fetches each URI through UriManager.getFile on
 * a background thread, then hands back the map of URI to file. The static helpers build the
 * dialog, whose constructor starts the worker, and then call setVisible(true), which blocks the
 * caller until done() or the Cancel button hides the dialog. The worker publishes running counts,
 * and process() applies them on the event thread. The result stays null after a cancel, an
 * interrupt or a failure. On failure the message label turns red and the dialog stays open until
 * Cancel is pressed.
 */
package com.zaldaza.lib.file.uri;

import com.zaldaza.lib.gui.FJButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

/**
 * GUI component that displays progress meter.
 * This should only be used with a SwingWorker loading file/s in the background.
 */
public class UriManagerLoadDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Returns the map that UriManager.getFile built for every URI in uriSet, or null if the load
     * was cancelled, interrupted or failed. The parent is used only to find the owning frame.
     */
    public static Map<URI, File> getFiles(Component parent, Set<URI> uriSet, boolean alwaysCache, boolean forceReload) {
        Frame frame = JOptionPane.getFrameForComponent(parent);
        UriManagerLoadDialog dialog = new UriManagerLoadDialog(frame, "Caching remote files...", uriSet, alwaysCache, forceReload);

        dialog.setVisible(true);    // Note:  Will block until done
        // done() stores the result before it hides the dialog, so the map is ready by the time
        // setVisible returns.
        return dialog.getResult();
    }

    public static File getFile(Component parent, URI uri, boolean alwaysCache, boolean forceReload) {
        Frame frame = JOptionPane.getFrameForComponent(parent);
        // The single URI is wrapped in a one-element set, so a single file goes through the same
        // worker as a batch.
        UriManagerLoadDialog dialog = new UriManagerLoadDialog(frame, "Caching remote file...", new TreeSet<URI>(Arrays.asList(uri)), alwaysCache, forceReload);

        dialog.setVisible(true);    // Note:  Will block until done
        Map<URI, File> result = dialog.getResult();
        // A null map means a cancel, interrupt or error; otherwise this returns whatever getFile
        // produced for this URI.
        if ( result == null ) return null;
        return result.get(uri);
    }

    public static void updateRemoteFiles(Component parent, Set<URI> uriSet, boolean alwaysCache, boolean forceReload) {
        throw new RuntimeException("Method still needs to be implemented");
    }

    public static void updateRemoteFile(Component parent, URI uri, boolean alwaysCache, boolean forceReload) {
        throw new RuntimeException("Method still needs to be implemented");
    }




    /**
     * These prefixes are joined to the cause's message by done() with " : ", as in "Communication
     * error:  : timeout".
     */
    private static final String IO_ERROR_MSG = "Communication error: ";
    private static final String ERROR_MSG = "Transfer error: ";

    private String message;
    /**
     * Set by the Cancel button and cleared by every setVisible call, then read through
     * isCancelled.
     */
    private boolean cancelled;
    private int filesToLoad;
    private int filesLoaded;

    private JLabel uiMessage;
    private JLabel uiFileLoadInfo;
    private JProgressBar uiProgressBar;
    private FJButton uiCancelBtn;

    /**
     * Written only by done() on the event thread; getResult reads it once the modal dialog has
     * closed.
     */
    Map<URI, File> result;
    SwingWorker<Map<URI, File>, Integer> loadTask;


    private UriManagerLoadDialog(Frame owner, String title, final Set<URI> uriSet, final boolean alwaysCache, final boolean forceReload) {
        // The dialog is modal (true), which is what makes setVisible(true) block the static
        // helpers.
        super(owner, title, true);
        initUI();
        result = null;
        // initUI sets default counters, so the real count is set after it.
        filesToLoad = uriSet.size();
        filesLoaded = 0;
        updateUI();
        if ( filesToLoad == 0 ) {
            setVisible(false);
        }
        loadTask = new SwingWorker<Map<URI, File>, Integer>() {

            @Override
            protected Map<URI, File> doInBackground() throws Exception {
                // The map is filled on the worker thread and reaches the dialog only through get()
                // in done().
                Map<URI, File> uriMap = new HashMap<URI, File>();
                int cnt = 0;
                for ( URI uri : uriSet ) {
                    // If getFile throws, the loop stops there, and done() receives the error
                    // wrapped in an ExecutionException.
                    uriMap.put(uri, UriManager.getFile(uri, alwaysCache, forceReload, null));
                    // The count is published after each file, so the third file publishes 3.
                    publish(++cnt);
                }
                return uriMap;
            }

            @Override
            protected void process(List<Integer> fileLoadCounts) {
                // Only the most recent count matters
                filesLoaded = fileLoadCounts.get(fileLoadCounts.size() - 1);
                updateUI();
            }

            @Override
            protected void done() {
                try {
                    // done() runs after doInBackground has finished, so get() returns at once with
                    // the map or rethrows its failure.
                    result = get();
                    setVisible(false);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    setVisible(false);
                } catch (CancellationException ex) {
                    ex.printStackTrace();
                    setVisible(false);
                } catch (ExecutionException ex) {
                    String error = null;
                    Throwable cause = ex.getCause();
                    if (cause != null) {
                        // differentiate between IO and general exceptions thrown
                        if ( cause instanceof IOException ) {
                            error = IO_ERROR_MSG + " : " + cause.getMessage();
                        }else {
                            error = ERROR_MSG + " : " + cause.getMessage();
                        }
                    } else {
                        error = "Error: " + ex.getMessage();
                    }
                    setErrorMessage(error);
                    ex.printStackTrace();
                }
            }

        };
        // This starts the background thread; the caller's setVisible(true) then waits for the
        // result.
        loadTask.execute();
    }

    /**
     * Stacks three rows from top to bottom: the message label, the progress bar with its
     * "loaded/total" text, and a Cancel button pushed to the right by horizontal glue.
     */
    public void initUI() {
        cancelled = false;
        filesToLoad = 1;
        filesLoaded = 0;

        uiMessage = new JLabel(message);
        uiFileLoadInfo = new JLabel();
        uiProgressBar = new JProgressBar();
        uiCancelBtn = new FJButton("Cancel");
        uiCancelBtn.addActionListener(new CancelButtonListener());

        Panel btnPanel = new Panel();
        btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.LINE_AXIS));
        btnPanel.add(Box.createHorizontalGlue());
        btnPanel.add(uiCancelBtn);

        Panel progressPanel = new Panel();
        progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.LINE_AXIS));
        progressPanel.add(uiProgressBar);
        progressPanel.add(uiFileLoadInfo);

        Container contentPane = getContentPane();
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.PAGE_AXIS));
        contentPane.add(uiMessage);
        contentPane.add(progressPanel);
        contentPane.add(btnPanel);

        setPreferredSize(new Dimension(400, 250));

        pack();
    }

    /**
     * Raises the total if more files have loaded than expected. With exactly one file the bar
     * shows a real value out of 1; any other total makes the bar indeterminate. The text reads,
     * for example, "2/5".
     */
    public void updateUI() {
        if (filesLoaded > filesToLoad) {
            filesToLoad = filesLoaded;
        }
        if (filesToLoad == 1) {
            uiProgressBar.setMaximum(filesToLoad);
            uiProgressBar.setValue(filesLoaded);
        } else {
            uiProgressBar.setIndeterminate(true);
        }
        uiFileLoadInfo.setText(filesLoaded + "/" + filesToLoad);
    }

    private void setErrorMessage ( String msg ) {
        uiMessage.setForeground(Color.RED);
        uiMessage.setText(msg);
    }

    /**
     * Every show or hide clears the cancelled flag before delegating to JDialog.
     */
    @Override
    public void setVisible(boolean visible) {
        cancelled = false;
        super.setVisible(visible);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public Map<URI, File> getResult () {
        return result;
    }

    private class CancelButtonListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Cancelling a running worker makes done() run with a CancellationException, and
            // done() hides the dialog; a finished worker (after an error) cannot be cancelled, so
            // the dialog is hidden here.
            cancelled = true;
            try {
                // cancel(true) interrupts the worker thread. It returns false once the worker has
                // finished, which is the case after an error.
                if (!loadTask.cancel(true))
                    setVisible(false);
            } catch (Exception ex) {
                // Hiding the dialog here as well ensures the blocked caller is still released if
                // cancel throws.
                setVisible(false);
            }
        }

    }

}
