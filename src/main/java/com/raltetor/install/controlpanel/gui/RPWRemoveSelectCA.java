package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.EngineManager;
import com.raltetor.install.controlpanel.gui.treetable.CheckTreeNode;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTree;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTreeModel;
import com.raltetor.install.controlpanel.gui.treetable.ProductTargetTreeNode;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.RPWRemoveProductMsg;
import com.raltetor.install.controlpanel.messaging.RPWRemovingProductMsg;
import com.raltetor.install.controlpanel.messaging.RPWSetProductsMsg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * The remove-products selection (RPW): the tree of the installed products of
 * every known target, under a root labelled REMOVE_ROOT_LABEL (see
 * ProductTargetTreeModel, which builds a remove tree when its root carries this
 * label). Its forward button removes the checked products: they go to the
 * engine with RPWSetProductsMsg, RPWRemoveProductMsg starts the removal, and
 * the progress the engine reports (RPWRemovingProductMsg) shows in the
 * screen's progress bar.
 */
public class RPWRemoveSelectCA extends ContentArea implements RPWRemovingProductMsg.Listener
{
	/** The strings of the screen, hidden like the program's other strings. */
	private static final String[] STRINGS = {
		"", "", "", ""
	};

	/** the label of the root of the remove tree */
	public static String REMOVE_ROOT_LABEL = Messages.localize(STRINGS[0]);

	private final CheckTreeNode root;
	private final ProductTargetTreeModel model;
	private final JProgressBar progressBar;
	private Thread removeThread = null;

	public RPWRemoveSelectCA()
	{
		super(Messages.localize(STRINGS[1]), Messages.localize(STRINGS[2]),
			new ButtonNavArea.Configuration(3, 8, ButtonNavArea.defaultButtons));
		setLayout(new BorderLayout());
		setBackground(Color.white);
		setBorder(new EmptyBorder(10, 15, 10, 20));

		root = new ProductTargetTreeNode(REMOVE_ROOT_LABEL, true, false, false);
		model = new ProductTargetTreeModel(root);
		model.buildModel(root, ProductTargetTreeModel.TARGET_MODE);
		ProductTargetTree tree = new ProductTargetTree(model);
		tree.expandAll();
		add(new JScrollPane(tree), BorderLayout.CENTER);

		progressBar = new JProgressBar(0, 100);
		progressBar.setStringPainted(true);
		progressBar.setVisible(false);
		add(progressBar, BorderLayout.SOUTH);

		CPMessageBroker.addMsgListener(RPWRemovingProductMsg.getInstance(), this);
	}

	/**
	 * Removes the checked products on a worker thread (directly in a
	 * command-line run): the engine gets them with RPWSetProductsMsg, then
	 * RPWRemoveProductMsg. The nav buttons become OK, which leaves the tool
	 * once the removal has ended.
	 */
	public void removeSelectedProducts()
	{
		final ArrayList products = getCheckedProducts();
		buttonConfig = new ButtonNavArea.Configuration(4, ButtonNavArea.defaultStyle);
		progressBar.setVisible(true);
		Runnable removal = new Runnable()
		{
			public void run()
			{
				CPMessageBroker.sendMessage(new RPWSetProductsMsg(products, ProductTargetTreeModel.TARGET_MODE));
				CPMessageBroker.sendMessage(RPWRemoveProductMsg.getInstance());
			}
		};
		if (EngineManager.getInstance().isCommandLineMode())
		{
			removal.run();
			return;
		}
		removeThread = new Thread(removal);
		removeThread.start();
	}

	/**
	 * Shows the product and package being removed, or the engine's message
	 * when a product fails or a removal ends, with the percentage done.
	 */
	@Override
	public void removingProductMsgSent(RPWRemovingProductMsg msg)
	{
		final String text = (null == msg.getProductName()) ? msg.getMsg()
			: msg.getProductName() + ' ' + msg.getFileName();
		final int percent = msg.getPercentComplete();
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				progressBar.setString(text);
				progressBar.setValue(percent);
			}
		});
	}

	/**
	 * @return before the removal: true when a product is checked; then true
	 *         once the removal has ended
	 */
	@Override
	public boolean isValidExitState()
	{
		if (null != removeThread)
			return !removeThread.isAlive();
		return !getCheckedProducts().isEmpty();
	}

	/**
	 * @return the checked products (ProductTargetTreeModel.ProductTargetDataNode)
	 */
	private ArrayList getCheckedProducts()
	{
		ArrayList products = new ArrayList();
		root.getCheckedList(products, true);
		return products;
	}

	@Override
	public String getScreenTitle()
	{
		return title;
	}

	@Override
	public String getQALocator()
	{
		return InstallGUI.locatorSeparator + HomeContentArea.locatorPrefix
			+ InstallGUI.locatorSeparator + STRINGS[3];
	}

	@Override
	public void removeAllMsgListeners()
	{
		CPMessageBroker.removeMsgListener(RPWRemovingProductMsg.getInstance(), this);
	}

	@Override
	public void freeResources()
	{
		removeAllMsgListeners();
		model.freeResources();
		super.freeResources();
	}
}
