package com.raltetor.install.toolkit.customdialogs;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.CompositeView;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.ParagraphView;
import javax.swing.text.html.StyleSheet;

/**
 * View of an HTML table that lays out its rows and cells itself, taking
 * colspan, rowspan, absolute and percentage sizes of cells into account.
 */
public class TK_TableView extends CompositeView implements ViewFactory {

	public TK_TableView(Element elem, ViewFactory vf) {
		super(elem);
		defaultFactory = vf;
	}

	public ViewFactory getViewFactory() {
		return this;
	}

	public View create(Element elem) {
		View v = defaultFactory.create(elem);
		Object o = elem.getAttributes().getAttribute(StyleConstants.NameAttribute);
		if (o instanceof HTML.Tag) {
			HTML.Tag kind = (HTML.Tag) o;
			if (kind == HTML.Tag.TR) {
				return new TableRow(elem);
			} else if (kind == HTML.Tag.TD || kind == HTML.Tag.TH) {
				return new TableCell(elem);
			} else if (kind == HTML.Tag.CAPTION) {
				return new ParagraphView(elem);
			}
		}
		return v;
	}

	// Numbers the rows of a table.
	private void labelRows() {
		for (int i = 0, len = getRowsCount(); i < len; i++) {
			getTableRow(i).rowIndex = i;
		}
	}

	public void insertUpdate(javax.swing.event.DocumentEvent changes, java.awt.Shape a, javax.swing.text.ViewFactory f) {
		super.insertUpdate(changes, a, this);
	}

	public void removeUpdate(javax.swing.event.DocumentEvent changes, java.awt.Shape a, javax.swing.text.ViewFactory f) {
		super.removeUpdate(changes, a, this);
	}

	public void changedUpdate(javax.swing.event.DocumentEvent changes, java.awt.Shape a, javax.swing.text.ViewFactory f) {
		super.changedUpdate(changes, a, this);
	}

	protected void loadChildren(ViewFactory f) {
		super.loadChildren(f);
		labelRows();
	}

	protected boolean updateChildren(DocumentEvent.ElementChange ec, DocumentEvent e, ViewFactory f) {
		boolean val = super.updateChildren(ec, e, f);
		labelRows();
		return val;
	}

	protected void forwardUpdate(DocumentEvent.ElementChange ec, DocumentEvent e, Shape a, ViewFactory f) {
		super.forwardUpdate(ec, e, a, f);
		if (a == null) {
			return;
		}
		Component c = getContainer();
		if (c == null) {
			return;
		}
		// This does a reasonable job trying to repaint only the rectangle
		// necessary. Also, be aware that a shape may be a rectangle or a polygon.
		Rectangle rt = (a instanceof Rectangle) ? (Rectangle) a : a.getBounds();
		c.repaint(rt.x, rt.y, rt.width, rt.height);
	}

	public void setSize(float p0, float p1) {
		layout(Math.max(0, (int) (p0 - getLeftInset() - getRightInset())), Math.max(0, (int) (p1 - getTopInset() - getBottomInset())));
	}

	//
	// This method lays out directly the columns and rows of cells in a table.
	// Step 1: Column will be allocated first.
	//    That is, splitting all available width among columns.
	//    This is done considering all cells in the table that do not span multiple columns (ie. colspan=1).
	// Step 2: For each row, set its height.
	//    This is done considering the height of its more demanding cell.
	// Step 3: Lay out each row setting each cell size independently, based on column and row allocation.
	//
	protected void layout(int width, int height) {

		calcCellsTable();

		// find number of rows and columns
		int rows = cellsTable.length;
		int cols = (rows > 0) ? cellsTable[0].length : 0;

		// prepare arrays of column's and row's sizes, minimum span, maximum span, preferred percent
		float[] tableRowSpans = new float[rows];
		float[] tableRowMaxSpans = new float[rows];
		float[] tableRowMinSpans = new float[rows];
		float[] tableRowPercents = new float[rows];
		float[] tableColSpans = new float[cols];
		float[] tableColMaxSpans = new float[cols];
		float[] tableColMinSpans = new float[cols];
		float[] tableColPercents = new float[cols];

		// set values for columns sizes, minimum span, maximum span and preferred percent
		calcLayoutOnAxis(width, cols, tableColSpans, tableColMaxSpans, tableColMinSpans, tableColPercents, 0);

		// now store calculated values into main spans table
		// calculate width of the table on a base of columns layout
		storeCalcs(tableColSpans, new float[getRowsCount()]);

		// layout each row keeping offsets
		for (int i = 0; i < getRowsCount(); i++) {
			TableRow row = getTableRow(i);
			int w = 0;
			for (int j = 0; j < row.getColsCount(); j++) {
				w += tableColSpans[j];
			}
			row.setSize(w, row.getPreferredSpan(View.Y_AXIS));
		}

		// set values for rows sizes, minimum span, maximum span and preferred percent
		calcLayoutOnAxis(height, rows, tableRowSpans, tableRowMaxSpans, tableRowMinSpans, tableRowPercents, 1);

		// now store calculated values into main spans table
		// calculate width of the table on a base of rows layout
		// and correct columns calculation in case of calculated rows span less than minimum
		storeCalcs(tableColSpans, tableRowSpans);

		// layout each row keeping offsets
		for (int i = 0; i < getRowsCount(); i++) {
			TableRow row = getTableRow(i);
			int w = 0;
			for (int j = 0; j < row.getColsCount(); j++) {
				w += tableColSpans[j];
			}
			row.layoutChanged(View.Y_AXIS);
			row.setSize(w, tableRowSpans[i]);
		}

		// this is needed becasue our row's size is different from element's size,
		// so children that are not rendered but cached by BoxView are not resized properly.
		// For instance, large images will be visible in some cases.
		for (int i = 0; i < getViewCount(); i++) {
			View v = getView(i);
			if (!(v instanceof TableRow)) {
				v.setSize(0, 0);
			} // invalidate to force children layout
		}

	} // layout

	/**
	 * Method constructs table of cell views using rowspan attribute of each cell view, then colspan if available.
	 * NOTE: does not yet ignore rows or columns with only span values that will result in an invisible row or column.
	 */
	private void calcCellsTable() {
		TableCell[][] j_table_2;

		int j = getRowsCount();
		ArrayList<TableCell>[] j_table_1 = new ArrayList[j];
		for (int i = 0; i < j; i++) {
			j_table_1[i] = new ArrayList<TableCell>();
		}

		for (int i = 0; i < j_table_1.length; i++) {
			TableRow row = getTableRow(i);
			int j_len = row.getColsCount();
			for (int j_pos = 0; j_pos < j_len; j_pos++) {

				TableCell tablerow_tablecell = row.getCell(j_pos);

				int k = j_pos;
				while (j_table_1[i].size() > k && j_table_1[i].get(k) != null) {
					k++;
				}

				for (int p = 0; p < tablerow_tablecell.getRowSpan(); p++) {
					for (int q = 0; q < tablerow_tablecell.getColSpan(); q++) {
						// Ensure there is enough columns to allow the following assignment
						ArrayList<TableCell> t = j_table_1[i + p];
						for (int l = 0, cnt = (k + q + 1) - t.size(); l < cnt; l++)
							t.add(null);
						j_table_1[i + p].set(k + q, tablerow_tablecell);
					}
				}
			}
		}

		int max = 0;
		for (int i = 0; i < j_table_1.length; i++) {
			max = Math.max(max, j_table_1[i].size());
		}
		j_table_2 = new TableCell[j_table_1.length][max];
		for (int p = 0; p < j_table_1.length; p++) {
			for (int j_pos = 0; j_pos < j_table_1[p].size(); j_pos++) {
				j_table_2[p][j_pos] = j_table_1[p].get(j_pos);
			}
		}
		cellsTable = j_table_2;
	} // calcCellsTable

	//
	//Stores columns and rows calculations
	//
	private void storeCalcs(float[] colSpans, float[] rowSpans) {

		this.tableColSpans = colSpans;
		this.tableRowSpans = rowSpans;

		//At this point the columns width is known, so columns allocation will be calculated.
		tableColOffsets = new float[tableColSpans.length];
		for (int i = 1; i < tableColOffsets.length; i++) {
			tableColOffsets[i] = tableColOffsets[i - 1] + tableColSpans[i - 1];
		}

		//At this point the row heights are known, so rows allocation will be calculated.
		tableRowOffsets = tableRowSpans;
		tableRowOffsets = new float[tableRowSpans.length];
		for (int i = 1; i < tableRowOffsets.length; i++) {
			tableRowOffsets[i] = tableRowOffsets[i - 1] + tableRowSpans[i - 1];
		}


		//round offsets down to integer values and adjust spans accordingly
		for (int i = 0; i < tableColSpans.length - 1; i++) { // the last offset is left as is
			tableColOffsets[i] = (int) tableColOffsets[i];
			tableColSpans[i] = tableColOffsets[i + 1] - tableColOffsets[i];
		}
		for (int i = 0; i < tableRowSpans.length - 1; i++) { // the last offset is left as is
			tableRowOffsets[i] = (int) tableRowOffsets[i];
			tableRowSpans[i] = tableRowOffsets[i + 1] - tableRowOffsets[i];
		}
	} // storeCalcs

	/**
	 * Distributes all available space among columns (axis 0) or rows (axis 1)
	 * taking into account their styles and preferred sizes.
	 */
	private void calcLayoutOnAxis(int target, int nSpans, float[] calcSpans, float[] calcSpansMax, float[] calcSpansMin, float[] calcSpansPercents, int axis) {

		boolean calcPrefSizes[] = new boolean[nSpans];

		if (cellsTable.length == 0)
			return;

		if (axis == 0)
			// collect maximum/minimum/preferred columns spans, and percents
			for (int j = 0; j < cellsTable[0].length; j++) { // if a column is not specifed, it will ignored
				float span = 0;
				float spanMax = 0;
				float spanMin = 0;
				float percentSpan = 0;
				boolean preferredSizeDefined = false;
				for (int i = 0; i < cellsTable.length; i++) {
					if (cellsTable[i][j] != null) {
						int colSpan = cellsTable[i][j].getColSpan();
						if (colSpan == 1) {
							span = Math.max(span, cellsTable[i][j].getPreferredSpan(axis));
							spanMax = Math.max(spanMax, cellsTable[i][j].getMaximumSpan(axis));
							spanMin = Math.max(spanMin, cellsTable[i][j].getMinimumSpan(axis));
							percentSpan = Math.max(percentSpan, cellsTable[i][j].getPreferredPercentageSize(axis));
							preferredSizeDefined |= cellsTable[i][j].hasPreferredSize(axis);
						}
					}
				}
				calcSpans[j] = span;
				calcSpansMax[j] = spanMax;
				calcSpansMin[j] = spanMin;
				calcSpansPercents[j] = percentSpan;
				calcPrefSizes[j] = preferredSizeDefined;
			}
		else
			// collect maximum/minimum/preferred rows spans, and percents
			for (int i = 0; i < cellsTable.length; i++) { // if a row is not specifed, it will ignored
				float span = 0;
				float spanMax = 0;
				float spanMin = 0;
				float percentSpan = 0;
				boolean preferredSizeDefined = false;
				for (int j = 0; j < cellsTable[i].length; j++) {
					if (cellsTable[i][j] != null) {
						int rowSpan = cellsTable[i][j].getRowSpan();
						if (rowSpan == 1) {
							span = Math.max(span, cellsTable[i][j].getPreferredSpan(axis));
							spanMax = Math.max(spanMax, cellsTable[i][j].getMaximumSpan(axis));
							spanMin = Math.max(spanMin, cellsTable[i][j].getMinimumSpan(axis));
							percentSpan = Math.max(percentSpan, cellsTable[i][j].getPreferredPercentageSize(axis));
							preferredSizeDefined |= cellsTable[i][j].hasPreferredSize(axis);
						}
					}
				}
				calcSpans[i] = span;
				calcSpansMax[i] = spanMax;
				calcSpansMin[i] = spanMin;
				calcSpansPercents[i] = percentSpan;
				calcPrefSizes[i] = preferredSizeDefined;
			}

		// adjust columns/rows preferred/maximum/minimum/preferred_percents span considering  multiple columns/rows
		for (int i = 0; i < cellsTable.length; i++) {
			for (int j = 0; j < cellsTable[i].length; j++) {
				TableCell tablerow_tablecell = cellsTable[i][j];
				if (tablerow_tablecell == null)
					continue;
				int n = 0;
				if (axis == 0)
					n = tablerow_tablecell.getColSpan();
				else
					n = tablerow_tablecell.getRowSpan();
				if (n == 1)
					continue;

				if (axis == 0 && j > 0 && cellsTable[i][j - 1] == tablerow_tablecell)
					continue;
				if (axis == 1 && i > 0 && cellsTable[i - 1][j] == tablerow_tablecell)
					continue;

				float[] spans = new float[n];
				float[] tableDelta = new float[n];
				float[] wavePercentSpans = new float[n];
				boolean[] freezedSpans = new boolean[n];
				boolean[] calcPrefSizes2 = new boolean[n];
				Arrays.fill(spans, Integer.MAX_VALUE);
				Arrays.fill(freezedSpans, false);
				float actualPreferred = 0, actualMaximum = 0, actualMinimum = 0, actualPercent = 0;
				float[] cp = new float[n], cmax = new float[n], cmin = new float[n], cpp = new float[n];
				float preferredSpan = tablerow_tablecell.getPreferredSpan(axis);
				float maximumSpan = tablerow_tablecell.getMaximumSpan(axis);
				float minimumSpan = tablerow_tablecell.getMinimumSpan(axis);
				float percentSpan = tablerow_tablecell.getPreferredPercentageSize(axis);

				for (int k = 0; k < n; k++) { // preparing set of predecessor values to apply adjustments
					int dx = (axis == 0) ? j : i;
					actualPreferred += cp[k] = calcSpans[k + dx];
					actualMaximum += cmax[k] = calcSpansMax[k + dx];
					actualMinimum += cmin[k] = calcSpansMin[k + dx];
					actualPercent += cpp[k] = wavePercentSpans[k] = calcSpansPercents[k + dx];
					calcPrefSizes2[k] = calcPrefSizes[k + dx];
				}
				if (actualPercent != 0)
					for (int k = 0; k < n; k++)
						wavePercentSpans[k] /= actualPercent;

				//adjust cp,cmax,cmin,cpp 
				if (preferredSpan > actualPreferred)
					adjustSizesToTarget(preferredSpan, cp, spans, tableDelta, wavePercentSpans, freezedSpans);
				if (maximumSpan > actualMaximum)
					adjustSizesToTarget(maximumSpan, cmax, spans, tableDelta, wavePercentSpans, freezedSpans);
				if (minimumSpan > actualMinimum)
					adjustSizesToTarget(minimumSpan, cmin, spans, tableDelta, wavePercentSpans, freezedSpans);
				if (percentSpan > actualPercent)
					adjustSizesToTarget(percentSpan, cpp, spans, tableDelta, wavePercentSpans, calcPrefSizes2);

				for (int k = 0; k < n; k++) { // preparing array of calculated values to be used as input for calcSpans calculations
					int dx = (axis == 0) ? j : i;
					calcSpans[k + dx] = Math.max(calcSpans[k + dx], cp[k]);
					calcSpansMax[k + dx] = Math.max(calcSpansMax[k + dx], cmax[k]);
					calcSpansMin[k + dx] = Math.max(calcSpansMin[k + dx], cmin[k]);
					calcSpansPercents[k + dx] = Math.max(calcSpansPercents[k + dx], cpp[k]);
				}
			}
		}
		// ultimate adjustment of calcSpans percent sizes according to prescribed size
		if (target >= 0)
			adjustSizesToTarget(target, calcSpans, calcSpansMax, calcSpansMin, calcSpansPercents, calcPrefSizes);
	}

	/**
	 * Adjustes array of calculated spans to reach target size. Takes into the
	 * consideration maximum and minimum size limitations, and attempts to do its best
	 * to minimize compression or stretching of columns.
	 */
	private void adjustSizesToTarget(float target, float[] sizes, float[] maxSizes, float[] minSizes, float[] percents, boolean[] prefSizes) {
		int nSpans = sizes.length;
		float lastDelta = 0;
		while (true) {
			// Collect actual size and check if no convergence occurs
			int actualSize = 0;
			for (int n = 0; n < nSpans; n++)
				actualSize += sizes[n];
			float delta = target - actualSize;
			if (lastDelta * delta < 0 || lastDelta == delta)
				return;
			else
				lastDelta = delta;

			// calculate sum of expandable columns spans percents
			float sumPercent = 0;
			int expandableCnt = 0;
			for (int i = 0; i < nSpans; i++) {
				if (isExpandable(sizes[i], maxSizes[i], minSizes[i], delta, percents[i], prefSizes[i])) {
					sumPercent += percents[i];
					expandableCnt++;
				} else
					percents[i] = 0; // set all the rest being not expandable to 0
			}
			if (sumPercent == 0) {
				// all expandable columns are not providing percent... let's define it then
				for (int i = 0; i < nSpans; i++) {
					if (isExpandable(sizes[i], maxSizes[i], minSizes[i], delta, percents[i], prefSizes[i]))
						percents[i] = 1f / expandableCnt;
				}
			} else if (sumPercent > 0 && sumPercent < 1) {
				// scale to 1
				for (int i = 0; i < nSpans; i++)
					percents[i] *= 1 / sumPercent;
			}

			// calculate expantion/compression multiply index to apply on target up to minimum/maximum constains
			float q = 0;
			int r = 0;
			for (int i = 0; i < nSpans; i++) {
				float dx = ((delta > 0) ? maxSizes[i] : minSizes[i]) - sizes[i];
				if (percents[i] > 0)
					dx /= percents[i];
				if (dx != 0 && ((dx > 0) == (delta > 0)))
					r++;
				q = (q == 0) ? dx : (dx > 0) ? Math.min(q, dx) : q;
			}
			if (r == 0)
				return;

			if (Math.abs(delta) > Math.abs(r * q)) {
				// take the closest to target but smallest/biggest possible value
				for (int i = 0; i < nSpans; i++) {
					sizes[i] += q * percents[i];
					sizes[i] = Math.min(sizes[i], maxSizes[i]);
					sizes[i] = Math.max(sizes[i], minSizes[i]);
				}
			} else {
				// achieve target
				for (int i = 0; i < nSpans; i++) {
					sizes[i] += delta * percents[i];
					sizes[i] = Math.min(sizes[i], maxSizes[i]);
					sizes[i] = Math.max(sizes[i], minSizes[i]);
				}
				return;
			}
		}
	}

	private boolean isExpandable(float span, float maxSpan, float minSpan, float delta, float percent, boolean preferredSpecified) {
		return ((delta < 0 && minSpan < span) || (delta > 0 && maxSpan > span)) && (percent > 0 || !preferredSpecified);
	}

	public void paint(Graphics g, Shape allocation) {

		// paint borders and background
		Rectangle a = allocation.getBounds();
		tablePainter.paint(g, a.x, a.y, getWidth(), getHeight(), this);

		// paint cells
		if (tableColOffsets != null) {
			for (int i = 0; i < getRowsCount(); i++) {
				getTableRow(i).paint(g, new Rectangle(allocation.getBounds().x + getLeftInset() + (int) tableColOffsets[0], allocation.getBounds().y + getTopInset() + (int) tableRowOffsets[i],
						(int) (tableColOffsets[tableColOffsets.length - 1] + tableColSpans[tableColSpans.length - 1]), (int) tableRowSpans[i]));
			}
		}
	}

	private StyleSheet sheet = ((HTMLDocument) getDocument()).getStyleSheet();

	private int getHeight() {
		int height = 0;
		for (int i = 0; i < tableRowSpans.length; i++) {
			height += tableRowSpans[i];
		}
		return height + getTopInset() + getBottomInset();
	}

	private int getWidth() {
		int width = 0;
		for (int i = 0; i < tableColSpans.length; i++) {
			width += tableColSpans[i];
		}
		return width + getLeftInset() + getRightInset();
	}

	public AttributeSet getAttributes() {
		return sheet.getViewAttributes(this);
	}

	public void setParent(View parent) {
		super.setParent(parent);
		AttributeSet a = getAttributes();
		if (a != null) {
			tablePainter = sheet.getBoxPainter(a);
			setInsets((short) tablePainter.getInset(TOP, this), (short) tablePainter.getInset(LEFT, this), (short) tablePainter.getInset(BOTTOM, this), (short) tablePainter.getInset(RIGHT, this));
		}
	}

	public float getAlignment(int axis) {
		if (axis == View.X_AXIS) {
			Object o = getAttributes().getAttribute(CSS.Attribute.TEXT_ALIGN);
			if (o != null) {
				String sAlign = o.toString();
				if (sAlign.equals(strings[1])) {
					return 0.5f;
				}
				else if (sAlign.equals(strings[3])) {
					return 1f;
				}
			}
			return 0;
		} else {
			Object o = getAttributes().getAttribute(CSS.Attribute.VERTICAL_ALIGN);
			if (o != null) {
				String sAlign = o.toString();
				if (sAlign.equals(strings[2])) {
					return 0.5f;
				}
				else if (sAlign.equals(strings[3])) {
					return 1f;
				}
			}
			return 0;
		}
	}

	// The Column Width Algorithms
	private int getOptimalSpan(int axis, int width, int height) {
		calcCellsTable();
		int rows = cellsTable.length;
		int cols = (rows > 0) ? cellsTable[0].length : 0;
		if (axis == 0) {
			float[] tableColSpans = new float[cols];
			calcLayoutOnAxis(width, cols, tableColSpans, new float[cols], new float[cols], new float[cols], 0);
			int preferredWidth = 0;
			for (int i = 0; i < tableColSpans.length; i++) {
				preferredWidth += tableColSpans[i];
			}
			return preferredWidth + getLeftInset() + getRightInset();
		}
		float[] tableRowSpans = new float[rows];
		calcLayoutOnAxis(height, rows, tableRowSpans, new float[rows], new float[rows], new float[rows], 1);
		int preferredHeight = 0;
		for (int i = 0; i < tableRowSpans.length; i++) {
			preferredHeight += tableRowSpans[i];
		}
		return preferredHeight + getTopInset() + getBottomInset();
	}

	public float getPreferredSpan(int axis) {
		return getOptimalSpan(axis, -1, -1);
	}

	public float getMinimumSpan(int axis) {
		return getOptimalSpan(axis, 0, 0);
	}

	public float getMaximumSpan(int axis) {
		try {
			AttributeSet set = getElement().getAttributes();
			if (set == null || set.getAttribute(strings[0]) == null || Boolean.valueOf(set.getAttribute(strings[0]).toString())) {
				return Integer.MAX_VALUE;
			}
			return super.getMaximumSpan(axis);
		} catch (Exception err) {
			return Integer.MAX_VALUE;
		}
	}

	// Finds a specified table row
	private TableRow getTableRow(int row) {
		for (int i = 0, count = 0, len = getViewCount(); i < len; i++) {
			View v = getView(i);
			if (v instanceof TableRow) {
				if (count == row) {
					return (TableRow) v;
				}
				count++;
			}
		}
		return null;
	}

	// Gets rows count for a table
	private int getRowsCount() {
		int rowsCount = 0;
		for (int i = 0, len = getViewCount(); i < len; i++) {
			if (getView(i) instanceof TableRow) {
				rowsCount++;
			}
		}
		return rowsCount;
	}

	protected boolean isBefore(int x, int y, Rectangle alloc) {
		return y < alloc.y;
	}

	protected boolean isAfter(int x, int y, Rectangle alloc) {
		return y > alloc.y + alloc.height;
	}

	// Finds the row under a point, going up to the first row of a cell spanning several rows
	protected View getViewAtPoint(int x, int y, Rectangle alloc) {
		int rowsCount = tableRowOffsets.length;
		int rowIndex = rowsCount - 1;
		if (rowsCount == 0) {
			return null;
		}
		int dy = y - alloc.y;
		if (dy < tableRowOffsets[0]) {
			rowIndex = 0;
		} else if (dy > tableRowOffsets[rowsCount - 1] + tableRowSpans[rowsCount - 1]) {
			rowIndex = rowsCount - 1;
		} else {
			for (int i = 0; i < rowsCount; i++) {
				if (dy > tableRowOffsets[i] && dy < tableRowOffsets[i] + tableRowSpans[i]) {
					rowIndex = i;
					break;
				}
			}
		}
		int colsCount = tableColOffsets.length;
		int colIndex = 0;
		int dx = x - alloc.x;
		if (dx < tableColOffsets[0]) {
			colIndex = 0;
		} else if (dx > tableColOffsets[colsCount - 1] + tableColSpans[colsCount - 1]) {
			colIndex = colsCount - 1;
		} else {
			for (int i = 0; i < colsCount; i++) {
				if (dx > tableColOffsets[i] && dx < tableColOffsets[i] + tableColSpans[i]) {
					colIndex = i;
					break;
				}
			}
		}
		for (int i = rowIndex; i > 0; i--) {
			if (cellsTable[i][colIndex] != null && cellsTable[i][colIndex] == cellsTable[i - 1][colIndex]) {
				rowIndex = i - 1;
			} else {
				break;
			}
		}
		TableRow row = getTableRow(rowIndex);
		childAllocation(getChildIndex(row), alloc);
		return row;
	}//getViewAtPoint

	private int getChildIndex(View view) {
		for (int i = 0; i < getViewCount(); i++) {
			if (getView(i) == view) {
				return i;
			}
		}
		return -1;
	}

	protected void childAllocation(int index, Rectangle alloc) {
		if (alloc != null) {
			alloc.width = 0;
			alloc.height = 0;
			View v = getView(index);
			if (v instanceof TableRow && tableColOffsets != null) {
				int row = ((TableRow) v).rowIndex;
				alloc.x += (int) tableColOffsets[0];
				alloc.y += (int) tableRowOffsets[row];
				alloc.width = 0;
				for (int i = 0; i < tableColSpans.length; i++) {
					alloc.width += (int) tableColSpans[i];
				}
				alloc.height = (int) tableRowSpans[row];
			}
		}
	}//childAllocation

	private class TableRow extends BlockView {

		private int rowIndex;

		TableRow(Element elem) {
			super(elem, View.X_AXIS);
		}

		// Gets columns count for a row
		private int getColsCount() {
			int colsCount = 0;
			for (int i = 0, len = getViewCount(); i < len; i++) {
				if (getView(i) instanceof TableCell) {
					colsCount++;
				}
			}
			return colsCount;
		}

		// Finds a specified table cell in a row
		private TableCell getCell(int col) {
			for (int i = 0, count = 0, len = getViewCount(); i < len; i++) {
				View v = getView(i);
				if (v instanceof TableCell) {
					if (count == col) {
						return (TableCell) v;
					}
					count++;
				}
			}
			return null;
		}//getCell

		private int getTableCellLogicalIndex(TableCell cell) {
			if (cellsTable != null && rowIndex < cellsTable.length) {
				for (int i = 0; i < cellsTable[rowIndex].length; i++) {
					if (cellsTable[rowIndex][i] == cell) {
						return i;
					}
				}
			}
			return -1;
		}//getTableCellLogicalIndex

		protected int getOffset(int axis, int viewIndex) {
			if (axis == View.X_AXIS) {
				View cell = getView(viewIndex);
				int logicalCellIndex = 0;
				if (cell instanceof TableCell) {
					logicalCellIndex = getTableCellLogicalIndex((TableCell) cell);
				}
				int offset = (int) tableColOffsets[logicalCellIndex];
				return offset;
			}
			return 0;
		}//getOffset

		protected int getSpan(int axis, int viewIndex) {
			int width = 0;
			int height = 0;
			View cell = getView(viewIndex);
			if (!(cell instanceof TableCell)) {
				return 0;
			}
			TableCell c = (TableCell) cell;
			int logicalCellIndex = getTableCellLogicalIndex(c);
			for (int i = 0; i < c.getColSpan(); i++) {
				width += (int) tableColSpans[logicalCellIndex + i];
			}
			for (int i = 0; i < c.getRowSpan(); i++) {
				height += (int) tableRowSpans[rowIndex + i];
			}
			return (axis == View.X_AXIS) ? width : height;
		}//getSpan

		protected boolean isBefore(int x, int y, Rectangle alloc) {
			return x < alloc.x;
		}

		protected boolean isAfter(int x, int y, Rectangle alloc) {
			return x > alloc.x + alloc.width;
		}

		protected View getViewAtPoint(int x, int y, Rectangle alloc) {
			int colsCount = getColsCount();
			int cellIndex = colsCount - 1;
			if (colsCount == 0) {
				return null;
			}
			x -= alloc.x;
			for (int i = 0; i < colsCount; i++) {
				TableCell cell = getCell(i);
				int cellViewIndex = getChildIndex(cell); // actual view index
				int cellStartX = getOffset(View.X_AXIS, cellViewIndex);
				int cellWidth = getSpan(View.X_AXIS, cellViewIndex);
				if (x < cellStartX) { // cell MAY be a predecessor of previous cell
					cellIndex = 0;
					break;
				}
				if (x > cellStartX && x < cellStartX + cellWidth) { // cell is direct predecessor of previous cell
					cellIndex = i;
					break;
				}
			}
			TableCell cell = getCell(cellIndex);
			cellIndex = getChildIndex(cell); // actual view index
			childAllocation(cellIndex, alloc);
			return cell;
		}//getViewAtPoint

		private int getChildIndex(View view) {
			for (int i = 0; i < getViewCount(); i++) {
				if (getView(i) == view) {
					return i;
				}
			}
			return -1;
		}

		protected void childAllocation(int index, Rectangle alloc) {
			if (tableColOffsets != null && alloc != null) {
				alloc.x += getOffset(View.X_AXIS, index);
				alloc.y += getOffset(View.Y_AXIS, index);
				alloc.width = getSpan(View.X_AXIS, index);
				alloc.height = getSpan(View.Y_AXIS, index);
			}
		}//childAllocation

		// Applies column spans allocations
		protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
			super.layoutMajorAxis(targetSpan, axis, offsets, spans);
			for (int i = 0; i < offsets.length; i++) {
				offsets[i] = getOffset(View.X_AXIS, i);
				spans[i] = getSpan(View.X_AXIS, i);
			}
		}//layoutMajorAxis

		// Resets heights to row height
		protected void layoutMinorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
			super.layoutMinorAxis(targetSpan, axis, offsets, spans);
			for (int i = 0; i < offsets.length; i++) {
				offsets[i] = (int) tableRowOffsets[rowIndex];
				spans[i] = getSpan(View.Y_AXIS, i);
			}
		}
	}//TableRow class

	class TableCell extends BlockView {

		public TableCell(Element elem) {
			super(elem, View.Y_AXIS);
		}

		private int getColSpan() {
			Object o = getElement().getAttributes().getAttribute(HTML.Attribute.COLSPAN);
			if (o != null) {
				try {
					// a span of less than one cell counts as one, as calcCellsTable places no cell for it
					return Math.max(1, Integer.parseInt(o.toString()));
				} catch (Exception ex) {
					return 1;
				}
			}
			return 1;
		}// getColSpan

		private int getRowSpan() {
			Object o = getElement().getAttributes().getAttribute(HTML.Attribute.ROWSPAN);
			if (o != null) {
				try {
					// a span past the last row ends at the last row, one of less than one row counts as one
					return Math.max(1, Math.min(Integer.parseInt(o.toString()), getRowsCount() - ((TableRow) getParent()).rowIndex));
				} catch (Exception ex) {
					return 1;
				}
			}
			return 1;
		}

		public float getMaximumSpan(int axis) {
			int val = getPreferredAbsoluteSize(axis);
			if (val != -1) {
				return val;
			}
			float perc = getPreferredPercentageSize(axis);
			if (perc != 0f) {
				return Integer.MAX_VALUE;
			}
			return Integer.MAX_VALUE;
		}

		// Returns preferred size of a table cell
		// Note: there is no independent behavior for vertical axis with tables in a browser
		private String getPreferredSize(int axis) {
			Object o = null;
			if (axis == 0) {
				o = getAttributes().getAttribute(CSS.Attribute.WIDTH);
			} else {
				o = getAttributes().getAttribute(CSS.Attribute.HEIGHT);
			}
			return (o == null) ? null : o.toString();
		}

		private int getPreferredAbsoluteSize(int axis) {
			return getAbsolute(getPreferredSize(axis));
		}

		private float getPreferredPercentageSize(int axis) {
			return getPercentage(getPreferredSize(axis));
		}

		private int getAbsolute(String val) {
			if (val != null && val.indexOf('%') == (-1)) {
				try {
					val = val.trim();
					return Integer.parseInt(val);
				} catch (Exception ex) {
					return -1;
				}
			}
			return -1;
		}

		private float getPercentage(String val) {
			if (val != null && val.indexOf('%') != (-1)) {
				try {
					val = val.trim();
					return (float) (Integer.parseInt(val.substring(0, val.indexOf('%')))) / 100f;
				} catch (Exception ex) {
					return 0;
				}
			}
			return 0f;
		}

		private boolean hasPreferredSize(int axis) {
			return getPreferredSize(axis) != null;
		}

		// Aligns the cell's contents vertically
		protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
			super.layoutMajorAxis(targetSpan, axis, offsets, spans);
			int width = 0;
			for (int i = 0, len = spans.length; i < len; i++) {
				width += spans[i];
			}
			if (width >= targetSpan) {
				return;
			}
			Object o = getAttributes().getAttribute(CSS.Attribute.VERTICAL_ALIGN);
			int t = 0;
			String sAlign = (o == null) ? strings[0] : o.toString();
			if (sAlign == null || sAlign.equals(strings[0])) {
				t = (targetSpan - width) / 2;
			} else if (sAlign.equals(strings[1])) {
				t = (targetSpan - width);
			}
			if (t == 0) {
				return;
			}
			for (int k = 0, len = spans.length; k < len; k++)
				offsets[k] += t;
		}
		private static final String[] strings;

		// strings are stored encoded and decoded when the class is loaded
		static {
			String[] encoded = { "", "" };
			int[] key = { 41, 4, 41, 64, 58 };
			strings = new String[encoded.length];
			for (int i = 0; i < encoded.length; i++) {
				char[] t = encoded[i].toCharArray();
				for (int k = 0; k < t.length; k++) {
					t[k] ^= key[k % 5];
				}
				strings[i] = new String(t).intern();
			}
		} // static
	}// TableCell class
	/**
	 * Default view factory
	 */
	private ViewFactory defaultFactory;
	/**
	 * Columns spans
	 */
	private float[] tableColSpans;
	/**
	 * Rows spans
	 */
	private float[] tableRowSpans;
	/**
	 * Columns offsets
	 */
	private float[] tableColOffsets;
	/**
	 * Rows offsets
	 */
	private float[] tableRowOffsets;
	/**
	 * Table's border attributes
	 */
	private StyleSheet.BoxPainter tablePainter;
	/**
	 * 2D array of cells
	 */
	private TableCell[][] cellsTable;
	/**
	 * Strings used for attribute lookups and comparisons
	 */
	private static final String[] strings;

	// strings are stored encoded and decoded when the class is loaded
	static {
		String[] encoded = { "", "", "", "" };
		int[] key = { 14, 92, 13, 39, 49 };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] t = encoded[i].toCharArray();
			for (int k = 0; k < t.length; k++) {
				t[k] ^= key[k % 5];
			}
			strings[i] = new String(t).intern();
		}
	}
}//custom table view
