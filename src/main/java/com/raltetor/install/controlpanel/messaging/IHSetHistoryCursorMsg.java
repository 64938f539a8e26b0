/*
 * Message carrying a DataCursor, a read-only indexed view of history results. The results are
 * arranged as events, then products within each event, then components within each product.
 */
package com.raltetor.install.controlpanel.messaging;

public class IHSetHistoryCursorMsg extends CPMessage {
	/**
	 * Null on the shared instance; only the public constructor supplies a cursor.
	 */
	private DataCursor dataCursor = null;

	public static final IHSetHistoryCursorMsg instance = new IHSetHistoryCursorMsg();

	private IHSetHistoryCursorMsg() {
		// Nothing
	}

	public static IHSetHistoryCursorMsg getInstance() {
		instance.resetErrorStatus();
		return instance;
	}

	public IHSetHistoryCursorMsg(DataCursor thisDataCursor) {
		this();
		dataCursor = thisDataCursor;
	}

	public DataCursor getDataCursor() {
		return dataCursor;
	}

	/* ---------------------- */
	public interface Listener extends CPMessage.CPMessageListener {
		public void setHistoryCursorMsgSent(IHSetHistoryCursorMsg msg);
	}

	/* ---------------------- */
	public interface DataCursor {
		/**
		 * Each lookup takes the indexes of every level above it. A product needs an event index
		 * and a product index. A component needs event, product and component indexes.
		 */
		public int getEventCount();

		public String selectEventName(int evtIndex);

		public boolean isEventOK(int evtIndex);

		public String selectEventDetails(int evtIndex);

		/**
		 * The count of products depends on the event chosen, and the count of components on both
		 * the event and the product.
		 */
		public int getProductCount(int evtIndex);

		public String selectProductName(int evtIndex, int prodIndex);

		public boolean isProductOK(int evtIndex, int prodIndex);

		public String selectProductDetails(int evtIndex, int prodIndex);

		public int getComponentCount(int evtIndex, int prodIndex);

		public String selectComponentName(int evtIndex, int prodIndex, int compIndex);

		public boolean isComponentOK(int evtIndex, int prodIndex, int compIndex);

		public String selectComponentDetails(int evtIndex, int prodIndex, int compIndex);
	}
}
