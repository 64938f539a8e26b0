package com.raltetor.install.controlpanel.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A directory chooser with a tree of the file system beside the chooser's own
 * view. Selecting a directory in the tree makes it the chooser's current
 * directory and selected file. Directories found by a search can be marked
 * ("goldenized") in the tree.
 */
public class TreeDirChooser extends JFileChooser
{
	/** the tree of directories */
	public JTree tree;

	private final DefaultTreeModel model;
	private final Set<File> golden = new HashSet<File>();
	private boolean selecting = false;

	/**
	 * A node of the tree: a directory whose subdirectories are read when it is
	 * first expanded.
	 */
	private static class DirNode extends DefaultMutableTreeNode
	{
		private boolean loaded = false;

		DirNode(File dir)
		{
			super(dir, true);
		}

		File getDir()
		{
			return (File)getUserObject();
		}

		/**
		 * Reads the subdirectories once.
		 *
		 * @return true when they were read now
		 */
		boolean load()
		{
			if (loaded)
				return false;
			loaded = true;
			File[] files = getDir().listFiles();
			if (null == files)
				return true;
			Arrays.sort(files);
			for (int i = 0; i < files.length; i++)
			{
				if (files[i].isDirectory())
					add(new DirNode(files[i]));
			}
			return true;
		}

		@Override
		public boolean isLeaf()
		{
			return false;
		}

		@Override
		public String toString()
		{
			String name = getDir().getName();
			return name.isEmpty() ? getDir().getPath() : name;
		}
	}

	public TreeDirChooser()
	{
		super();
		setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		setControlButtonsAreShown(false);

		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		File[] roots = File.listRoots();
		for (int i = 0; null != roots && i < roots.length; i++)
		{
			root.add(new DirNode(roots[i]));
		}
		model = new DefaultTreeModel(root);
		tree = new JTree(model);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.addTreeWillExpandListener(new TreeWillExpandListener()
		{
			public void treeWillExpand(TreeExpansionEvent e)
			{
				Object node = e.getPath().getLastPathComponent();
				if (node instanceof DirNode && ((DirNode)node).load())
					model.nodeStructureChanged((DirNode)node);
			}

			public void treeWillCollapse(TreeExpansionEvent e)
			{
			}
		});
		tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				Object node = e.getPath().getLastPathComponent();
				if (!selecting && node instanceof DirNode)
				{
					File dir = ((DirNode)node).getDir();
					setSelectedFile(dir);
					setCurrentDirectory(dir);
				}
			}
		});
		tree.setCellRenderer(new DefaultTreeCellRenderer()
		{
			@Override
			public Component getTreeCellRendererComponent(JTree t, Object value,
				boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
			{
				Component c = super.getTreeCellRendererComponent(t, value, sel,
					expanded, leaf, row, hasFocus);
				if (value instanceof DirNode && golden.contains(((DirNode)value).getDir()))
					c.setForeground(new Color(184, 134, 11));
				return c;
			}
		});
		JScrollPane treePane = new JScrollPane(tree);
		treePane.setPreferredSize(new Dimension(220, 250));
		setAccessory(treePane);
	}

	/**
	 * Shows a directory in the tree and selects it.
	 *
	 * @param dir the directory (or file, whose directory is shown)
	 * @param expand true to open the directory's own node
	 */
	public void openDirectory(File dir, boolean expand)
	{
		TreePath path = findPath(dir);
		if (null == path)
			return;
		selecting = true;
		try
		{
			tree.setSelectionPath(path);
			if (expand)
				tree.expandPath(path);
			tree.scrollPathToVisible(path);
		}
		finally
		{
			selecting = false;
		}
	}

	/**
	 * @return the path of the tree to a directory, loading the nodes on the
	 *         way, or null when the directory is under no root of the tree
	 */
	private TreePath findPath(File dir)
	{
		File target = canonical(dir);
		if (null == target)
			return null;
		if (!target.isDirectory() && null != target.getParentFile())
			target = target.getParentFile();

		java.util.LinkedList<File> chain = new java.util.LinkedList<File>();
		for (File f = target; null != f; f = f.getParentFile())
		{
			chain.addFirst(f);
		}

		DefaultMutableTreeNode node = (DefaultMutableTreeNode)model.getRoot();
		TreePath path = new TreePath(node);
		for (File step : chain)
		{
			DirNode next = null;
			if (node instanceof DirNode && ((DirNode)node).load())
				model.nodeStructureChanged(node);
			for (int i = 0; i < node.getChildCount(); i++)
			{
				DirNode child = (DirNode)node.getChildAt(i);
				if (child.getDir().equals(step))
				{
					next = child;
					break;
				}
			}
			if (null == next)
				return null;
			node = next;
			path = path.pathByAddingChild(node);
		}
		if (((DirNode)node).load())
			model.nodeStructureChanged(node);
		return path;
	}

	/**
	 * @return the selected file as a canonical file, or null
	 */
	public File getSelectedCanonicalFile()
	{
		return canonical(getSelectedFile());
	}

	/**
	 * Marks a directory that a search found.
	 */
	public void goldenize(File dir)
	{
		File f = canonical(dir);
		if (null != f && golden.add(f))
			tree.repaint();
	}

	private static File canonical(File f)
	{
		if (null == f)
			return null;
		try
		{
			return f.getCanonicalFile();
		}
		catch (IOException e)
		{
			return f.getAbsoluteFile();
		}
	}

	/**
	 * @return true when the file is the root of a file system (e.g. a drive)
	 */
	public static boolean isRoot(File file)
	{
		if (null == file)
			return false;
		File f = file.getAbsoluteFile();
		File[] roots = File.listRoots();
		for (int i = 0; null != roots && i < roots.length; i++)
		{
			if (roots[i].equals(f))
				return true;
		}
		return null == f.getParentFile();
	}
}
