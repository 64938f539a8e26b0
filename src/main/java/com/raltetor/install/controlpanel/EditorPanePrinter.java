/*
 * Prints a JEditorPane's content: print builds a printer whose PagePrintable copies the pane,
 * adjusts two document properties for one content type, then runs a print job after a dialog. The
 * pageOffset, pageHeight and lastPage fields hold paging state that PagePrintable reads and
 * updates across print callbacks, and lastPage starts at -1 so page index 0 counts as a new page.
 */
package com.raltetor.install.controlpanel;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;

/**
 * <b>EditorPanePrinter</b> defines a class formatter that is used for 
 * printing the <code>EditorPane</code> contents. 
 * 
 */
public class EditorPanePrinter {
    double pageOffset = 0;
    double pageHeight = 0;
    int lastPage = -1;
    
    private PagePrintable printable = null;

	private static final String[] strings = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
	};

	/**
	 * Each character is XORed with one of five fixed keys picked by its index modulo 5, so the key
	 * sequence repeats every five characters, and the result is interned.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 50;
					break;
				case 1:
					key = 124;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 104;
					break;
				default:
					key = 113;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private EditorPanePrinter(JEditorPane editor) {
	    printable = new PagePrintable(this, editor);
    }

	/**
	 * Prints content of the editor pane.
	 * 
	 * @param editor
	 * <code>JEditorPane</code> component that holds the content. 
	 */
	public static void print(JEditorPane editor) {
	    EditorPanePrinter printer = new EditorPanePrinter(editor);
	    
	    // Only when the content type contains the first table string is one property cleared to
	    // null and another set to TRUE before the text is copied.
	    if (editor.getContentType().contains(strings[0])) {
	    	printer.printable.editorPane.getDocument().putProperty(strings[1], null);
	        printer.printable.editorPane.getDocument().putProperty(strings[2], Boolean.TRUE);
	    }
	    printer.printable.editorPane.setText(editor.getText());
	 
	    printer.printDocument();
	}
	
	/**
	 * Prints document.
	 */
	private void printDocument() {
		PrinterJob printJob = PrinterJob.getPrinterJob();
	    if(printJob == null) {
	        JOptionPane.showMessageDialog(null, Messages.localize(strings[5]));
	    }
	    printJob.setPrintable(printable);
	    // printDialog returns false when the user cancels, and then nothing prints.
	    if (printJob.printDialog()) {
	        try {
	            printJob.print();
	        } catch(PrinterException prtExc) {
	            prtExc.printStackTrace();
	            Install.console.getStdout().println(Messages.localize(strings[4]) + prtExc.toString());
	            JOptionPane.showMessageDialog(null, Messages.localize(strings[3]) + prtExc.toString());
	        }
	    }
	}
}
