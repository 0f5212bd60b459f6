/*
 * A Runnable that captures an anchor view, a string, a model and a marker config, and passes them
 * to ArAnchorView.createRenderableStatic when run.
 */
package melvoRix.bridge;

class WidgetUpdateTask2 implements Runnable {

	final ArAnchorView owner;
	final String localStr;
	final ArAnchorModel data;
	final MarkerConfig anchor;

	WidgetUpdateTask2(ArAnchorView target, String localStr, ArAnchorModel data, MarkerConfig anchor) {
		this.owner = target;
		this.localStr = localStr;
		this.data = data;
		this.anchor = anchor;
	}


	@Override
	public void run() {
		ArAnchorView.createRenderableStatic(this.owner,this.localStr,this.data,this.anchor);
	}
}
