/*
 * Edits FJML markup and keeps a token list, a syntax state and an error span in step with the
 * text. Each insertion or removal in the document retokenizes the whole text and replaces the
 * token list. It then records either an OK state or an error span running from the end of the last
 * good token to the tokenizer's error offset. Each caret move schedules a restyle of the whole
 * document that marks command and text tokens, makes the command under the caret the focused one,
 * and underlines the error span. Registered listeners are told when the focused command changes
 * and when the syntax state or message changes.
 */
package com.zaldaza.lib.gui.text;

import com.zaldaza.lib.data.IntRange;
import com.zaldaza.lib.fjml.FJMLException;
import com.zaldaza.lib.fjml.FJMLToken;
import com.zaldaza.lib.fjml.FJMLTokenizer;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.Color;
import java.util.EventListener;
import java.util.LinkedList;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class FJMLEditorPane extends JTextPane
{
    private static final long serialVersionUID = 1L;

    public interface Listener extends EventListener
    {
        void focusedCommandChanged(FJMLTokenizer.FJMLCommand cmd);

        void syntaxStateChanged(SyntaxState sx, String msg);
    }

    public enum SyntaxState
    {
        OK, ERROR
    }

    public static final DictKey SYNTAX_ERROR_KEY = new DictKey("le.fjml.editor.syntaxerror");
    public static final DictKey SYNTAX_OK_KEY = new DictKey("le.fjml.editor.syntaxok");
    /**
     * Tokens in the order the tokenizer returned them; rebuilt by parse and read by highlight and
     * insertAtCursor.
     */
    LinkedList<FJMLToken> tokens = new LinkedList<FJMLToken>();
    FJMLToken focusedCommand = null;
    CaretListener caretHandler = new CaretHandler();
    DocumentListener docHandler = new DocumentHandler();
    SyntaxState syntaxState = SyntaxState.OK;
    String syntaxMsg = "";
    /**
     * Null while the last parse succeeded; otherwise the span between the end of the last good
     * token and the error offset.
     */
    IntRange errorRange = null;

    AttributeSet defaultStyle = TextUtil.attributeSet(StyleConstants.Family, "Monaco", StyleConstants.Size, 11);
    AttributeSet focusedStyle =  TextUtil.attributeSet(StyleConstants.Background,  Color.orange.brighter());
    AttributeSet syntaxErrorRegionStyle = TextUtil.attributeSet(StyleConstants.Foreground, Color.red, StyleConstants.Underline, true);
    AttributeSet commandStyle = TextUtil.attributeSet(StyleConstants.Underline, true, StyleConstants.Foreground, Color.pink.darker());
    AttributeSet textStyle = TextUtil.attributeSet(StyleConstants.Italic, true, StyleConstants.Foreground, Color.blue.darker().darker());


    public FJMLEditorPane()
    {
        addListeners();
    }

    protected void addListeners()
    {
        addCaretListener(caretHandler);
        getDocument().addDocumentListener(docHandler);
    }

    protected void removeListeners()
    {
        removeCaretListener(caretHandler);
        getDocument().removeDocumentListener(docHandler);
    }

    public void setFJML(String fjml)
    {
	    setText(fjml);
    }

    public void highlight()
    {
        // Deferred with invokeLater so the restyle runs after the current caret event has finished
        // rather than inside it.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                StyledDocument doc = getStyledDocument();
                // Replace mode wipes all earlier styling first, so the token styles below are
                // merged onto a clean default.
                doc.setCharacterAttributes(0, doc.getLength(), defaultStyle, true);

                int caret = getCaretPosition();
                boolean focusedSet = false;

                for (FJMLToken tk : getTokens()) {

                    if (tk.isCommand()) {

                        doc.setCharacterAttributes(tk.start(), tk.length(), commandStyle, false);

                        // A command containing the caret becomes focused and gets the focus
                        // background on top of the command style.
                        if (tk.contains(caret)) {
                            setFocusedCommand(tk);
                            focusedSet = true;
                            doc.setCharacterAttributes(tk.start(), tk.length(), focusedStyle, false);
                        }

                    } else if (tk.isText()) {
                        doc.setCharacterAttributes(tk.start(), tk.length(), textStyle, false);
                    }
                }
                // With no command under the caret the focus is cleared, and listeners are notified
                // if one had been set.
                if (!focusedSet) {
                    setFocusedCommand(null);
                }
                if (errorRange != null) {
                    // Example: tokens ending at 12 and an error offset of 20 underline the 8
                    // characters starting at 12.
                    doc.setCharacterAttributes(errorRange.getMin(), errorRange.getMax() - errorRange.getMin(), syntaxErrorRegionStyle, false);
                }
            }

        });
    }

    private void parse()
    {
        int lastTokenEnd = 0;
        FJMLTokenizer t = tokenizer(true);
        tokens.clear();
        FJMLToken tk;

        while ((tk = t.next()) != null) {
            tokens.add(tk);
            lastTokenEnd = tk.end();
        }
        if (t.hasError()) {
            FJMLException err = t.getError();
            // The span starts where the last successfully read token ended, or at 0 if no token
            // was read.
            errorRange = new IntRange(lastTokenEnd, err.getErrorOffset());
            setSyntaxState(SyntaxState.ERROR, SYNTAX_ERROR_KEY.lookup() + ": " + err.getLocalizedMessage());
        } else {
            setSyntaxState(SyntaxState.OK, SYNTAX_OK_KEY.lookup());
            errorRange = null;
        }
    }

    private void setSyntaxState(SyntaxState state, String msg)
    {
        // Listeners fire only when the state or the message differs, so repeated parses with the
        // same outcome stay silent.
        if ((syntaxState != state) || !syntaxMsg.equals(msg)) {
            syntaxState = state;
            syntaxMsg = msg;
            fireSyntaxStateChanged();
        }
    }

    public SyntaxState getSyntaxState()
    {
        return syntaxState;
    }

    public String getSyntaxMessage()
    {
        return syntaxMsg;
    }

    public FJMLToken[] getTokens()
    {
        // Returns a fresh array, so callers cannot alter the list that parse rebuilds.
        return tokens.toArray(new FJMLToken[tokens.size()]);
    }

    private void setFocusedCommand(FJMLToken cmd)
    {
        // Compared by identity, not by equality.
        if (focusedCommand != cmd) {
            focusedCommand = cmd;
            if (cmd != null)
                getStyledDocument().setCharacterAttributes(cmd.start(), cmd.length(), focusedStyle, false);
            fireFocusedCommandChanged();
        }
    }

    public FJMLTokenizer.FJMLCommand getFocusedCommand()
    {
        // Wraps the token in a new command object on each call.
        return (focusedCommand != null) ? new FJMLTokenizer.FJMLCommand(focusedCommand) : null;
    }

    public boolean replaceFocusedCommand(FJMLTokenizer.FJMLCommand cmd)
    {
        if (focusedCommand == null) return false;

        int insertPt = focusedCommand.start();
        Document doc = getDocument();

        // Detached so that removing the old command's text does not trigger a reparse on its own.
        removeListeners();

        try {
            doc.remove(insertPt, focusedCommand.length());
        } catch (BadLocationException e) {
            e.printStackTrace();
            // Listeners are restored before returning false so that the editor keeps reacting to
            // edits.
            addListeners();
            return false;
        }

        addListeners();

        try {
            // Listeners are back on, so a non-empty insert triggers a reparse. A null command leaves
            // the span empty and is reparsed and rehighlighted directly.
            doc.insertString(insertPt, ((cmd == null) ? "" : cmd.toString()), null);
            if (cmd == null) { parse(); highlight(); }
        } catch (BadLocationException e) {
            e.printStackTrace();
            return false;
        }
        // Moving the caret fires the caret listener, which schedules a restyle.
        setCaretPosition(insertPt);

        return true;
    }


    public FJMLTokenizer tokenizer(boolean ignoreExpressions)
    {
        // Builds a fresh tokenizer over the whole current text on every call.
        return new FJMLTokenizer(getText(), ignoreExpressions);
    }

    public void insertAtCursor(FJMLTokenizer.FJMLCommand cmd)
    {
        int insertPt = getCaretPosition();

        // if the caret is inside a command, insert before that command
        for (FJMLToken tk : tokens) {

            // The scan relies on tokens being in document order. Once a token starts after the
            // caret, no later token can contain it, so the caret position is kept.
            if (tk.isCommand() && tk.contains(insertPt)) {
                insertPt = tk.start();
                break;

            } else if (insertPt < tk.start())
                break;
        }
        try {
            // Newlines on both sides put the command on its own line.
            getDocument().insertString(insertPt, "\n" + cmd.toString() + "\n", null);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
        // Places the caret after the trailing newline. For example, inserting a 15-character
        // command at 10 fills positions 10 to 26, so the caret goes to 27.
        setCaretPosition(insertPt + cmd.toString().length() + 2);
    }

    public void addCommandAttribute(String name, String value)
    {
    }

    public void addListener(Listener listener)
    {
        listenerList.add(Listener.class, listener);
    }

    public void removeListener(Listener listener)
    {
        listenerList.remove(Listener.class, listener);
    }

    public void fireFocusedCommandChanged()
    {
        FJMLTokenizer.FJMLCommand cmd = getFocusedCommand();
        Object[] listeners = listenerList.getListenerList();
        // The listener list holds class/listener pairs. Walking it backwards notifies the most
        // recently added listener first, and only entries registered as Listener are called.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == Listener.class) {
                ((Listener) listeners[i + 1]).focusedCommandChanged(cmd);
            }
        }
    }

    public void fireSyntaxStateChanged()
    {
        // State and message are read once, so every listener receives the same pair.
        SyntaxState state = getSyntaxState();
        String msg = getSyntaxMessage();

        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == Listener.class) {
                ((Listener) listeners[i + 1]).syntaxStateChanged(state, msg);
            }
        }
    }

    protected class CaretHandler implements CaretListener
    {
        public void caretUpdate(CaretEvent e)
        {
            // Every caret move, including those caused by typing, schedules a full restyle.
            highlight();
        }
    }

    protected class DocumentHandler implements DocumentListener
    {
        /**
         * Left empty so that the attribute changes made by highlight, which fire change events, do
         * not cause a reparse.
         */
        @Override
        public void changedUpdate(DocumentEvent e)
        {
        }

        @Override
        public void insertUpdate(DocumentEvent e)
        {
            // Insertions and removals both retokenize the whole text.
            parse();
        }

        @Override
        public void removeUpdate(DocumentEvent e)
        {
            parse();
        }
    }


}
