/*
 * An empty JPanel subclass that adds no behavior of its own.
 */
package plm.uif.engine.client;

import javax.swing.JPanel;

public class TabPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
}
