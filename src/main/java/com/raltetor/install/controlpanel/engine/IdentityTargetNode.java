package com.raltetor.install.controlpanel.engine;

/**
 * Overrides equals only; hashCode is inherited unchanged.
 */
public class IdentityTargetNode extends TargetNode {

	public IdentityTargetNode(String path) {
		super(path);
	}

	// equal only to the same instance
	@Override
	public boolean equals(Object obj) {
		if (obj==this)
			return true;
		return false;
	}
}
