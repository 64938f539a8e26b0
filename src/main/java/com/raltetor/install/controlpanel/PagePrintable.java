package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.messaging.CPMessage;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JEditorPane;
import javax.swing.text.View;

public class PagePrintable implements Printable {
    /**
     * Worker editor pane for printing the contents
     */
    JEditorPane editorPane = null;
    
	final EditorPanePrinter printer;

    public PagePrintable(EditorPanePrinter printer, JEditorPane editor) {
    	this.printer = printer;
        editorPane = new JEditorPane();                     

        editorPane.setDocument(editor.getDocument());
        editorPane.setContentType(editor.getContentType());
        try {
            editorPane.setPage(editor.getPage());
        } catch(Exception e) {
        }
    }
    
    /** 
     * Paint the Document on the <code>Graphics</code>
     * The actual paint is done by <code>paintView</code>
     * This method will resize the <code>Document</code> to the width of Printable area
     * <p>
     * @param graphics The <code>Graphics</code> used to paint the <code>Document</code>
     * @param pageFormat The <code>PageFormat</code> of the <code>PrinterJob</code>
     * @param pageIndex The page number to print, the first page is zero
     * @return An int representing either <code>PAGE_EXISTS</code> or <code>NO_SUCH_PAGE</code>
     */

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		boolean CPStringModeEnabled = Messages.enabled;
        Graphics2D g2d = (Graphics2D) graphics;
        double printableWidth = 0.0, printableHeight = 0.0;
        double printableX = 0.0, printableY = 0.0;
        
        printableX = pageFormat.getImageableX();
        printableY = pageFormat.getImageableY();
        printableWidth = pageFormat.getImageableWidth();
        printableHeight = pageFormat.getImageableHeight();
        
        // Set the width of the Document to the width of Clipping area.
        // The height we don't for now but will see later
        editorPane.setSize((int)printableWidth, Integer.MAX_VALUE);   

        // Force to re-layout the component
        editorPane.validate();
        
        // Get the RootView of the editorPane. All the changes made to 
        // the component reflects in the root view
        View rootView = editorPane.getUI().getRootView(editorPane);        
        
        double widthRatio = 1.0;
        
        // If the minimum width of editor is greater then the printable width.
        // Set the scaling variable
        if ((editorPane.getMinimumSize().getWidth()) > printableWidth) {
            widthRatio = printableWidth / editorPane.getMinimumSize().getWidth();            
            g2d.scale(widthRatio, widthRatio);
        }

        // Set the original printable area in the Graphics and let us do 
        // the calculation inside the scaled object
        g2d.setClip((int)(printableX/widthRatio), (int)(printableY/widthRatio),
                        (int)(printableWidth/widthRatio), (int)(printableHeight/widthRatio));
        
        // Check if we are printing new page
        // Since the print method might be called more than once to 
        // print a page. This is done to check the consecutive call to 
        // the print() recieved with the same pageIndex
        if (pageIndex > printer.lastPage) {
            printer.lastPage = pageIndex;
            
            // Get the difference between the position where we start 
            // printing this time and the position where we stoped last time
            printer.pageOffset += printer.pageHeight;
            // Get the the final position where this page ends
            printer.pageHeight = g2d.getClipBounds().getHeight();
        }
    
        // Get the position where we are going to start the print
        // The scaled size is added to the orignal size since at the time of 
        // calculation ( if condition) We consider the reference to be the origin
        g2d.translate(g2d.getClipBounds().getX(), g2d.getClipBounds().getY());
        
        // Get the size of the component
        Rectangle allocation = new Rectangle(0,(int)-printer.pageOffset, 
                                    (int)editorPane.getMinimumSize().getWidth(),
                                    (int)editorPane.getPreferredSize().getHeight());

        boolean pageExists = paintView(g2d, allocation, rootView);
        if (pageExists) {
            return PAGE_EXISTS;
        } else {
            // Reset all the values as the print ends
            printer.pageOffset = 0;
            printer.pageHeight = 0;
            printer.lastPage = -1;
            if (CPMessage.counter != 0) {
                Messages.enabled = !CPStringModeEnabled;
            }
            return NO_SUCH_PAGE;
        }
    }
    
	private boolean paintView(Graphics2D g2d, Shape allocation, View view) {
		boolean CPStringModeEnabled = Messages.enabled;

		boolean ret = false;

		Rectangle printableArea = g2d.getClipBounds();

		if (view.getViewCount() > 0) {
			for (int i = 0; i < view.getViewCount(); i++) {
				Shape childAllocation = view.getChildAllocation(i, allocation);
				if (childAllocation != null
						&& paintView(g2d, childAllocation,
								view.getView(i)))
					ret = true;

				if (CPStringModeEnabled) {
					break;
				}
			}
			if(!CPStringModeEnabled) {
				return ret;
			}
		}
		if (allocation.getBounds().getMaxY() >= printableArea.getY()) {
			ret = true;
			if (allocation.getBounds().getHeight() > printableArea.getHeight()
					&& allocation.intersects(printableArea)) {
				view.paint(g2d, allocation);

				if (!CPStringModeEnabled) {
					return ret;
				}
			}
			if (allocation.getBounds().getY() >= printableArea.getY()) {
				if (allocation.getBounds().getMaxY() <= printableArea.getMaxY()) {
					view.paint(g2d, allocation);
					if (!CPStringModeEnabled) {
						return ret;
					}
				}
				if (allocation.getBounds().getY() < printer.pageHeight) {
					printer.pageHeight = allocation.getBounds().getY();
				}
			}
		}
		return ret;
	}
}
