/*
 * One call: the strip passes the tapped slot's index to showOverlayAt.
 */
package tool.show.preview;

/** Lets the screenshot strip open the panel's overlay at a tapped thumbnail. */
public interface PanelCallback {

	void showOverlayAt(int selection);
}
