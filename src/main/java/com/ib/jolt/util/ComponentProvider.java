package com.ib.jolt.util;

import javax.swing.JComponent;

/**
 * Provides a GUI component.
 */
public interface ComponentProvider
{
	/**
	 * Get the component to be displayed.
	 * 
	 * @return GUI component
	 */
	public JComponent getComponent();
}
