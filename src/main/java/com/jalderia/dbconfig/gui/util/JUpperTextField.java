/*
 * A text field that upper-cases every string inserted into its document and, when the limit is
 * nonzero, drops any insertion that would make the text longer than the limit. JTextField calls
 * createDefaultModel to get a document when none is passed in, and that inner document reads the
 * outer field's limit on each insert.
 */
package com.jalderia.dbconfig.gui.util;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
* Diese Klasse ist ein um Upper-Funktionalität erweiterten TxtField
*/
public class JUpperTextField extends JTextField {
	private static final long serialVersionUID = 1L;
	
	int limit;
	
	public JUpperTextField() {
		super();
	}
	
	public JUpperTextField(String text, int limit) {
        super(text);
    	// The initial text is inserted by super(text) while limit is still 0, so it is upper-cased
    	// but not checked against the limit.
    	this.limit = limit;
    }
	
	public JUpperTextField(int columns) {
        super(columns);
    }

	public JUpperTextField(String text, int columns, int limit) {
        super(text, columns);
    	this.limit = limit;
    }

    public JUpperTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
    }

    protected Document createDefaultModel() {
        return new UpperDocument();
    }

    protected class UpperDocument extends PlainDocument {
		private static final long serialVersionUID = 1L;

		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
    		// Whole-insert check: with limit 5 and 3 characters present, typing one character (4)
    		// passes, but pasting "abc" (6) is dropped entirely rather than cut short; limit 0
    		// means no limit.
    		if (limit == 0 || (getLength() + str.length()) <= limit) {
    			super.insertString(offs, str.toUpperCase(), a);
    		}
        }
    }
}
