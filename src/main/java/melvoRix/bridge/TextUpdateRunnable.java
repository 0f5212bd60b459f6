/*
 * Sets the text and then the accessibility label of the control button on the VideoCameraView held
 * by the owning UptimeTask; the label call also takes that view's output format.
 */
package melvoRix.bridge;

/**
 * Runnable that updates the control button title and hint.
 */
class TextUpdateRunnable implements Runnable {

  final UptimeTask owner;
  final String text;
  final String hint;

  /**
   * hintText becomes the button text and buttonText the accessibility label.
   */
  TextUpdateRunnable(UptimeTask core, String hintText, String buttonText) {
    owner = core;
    text = hintText;
    hint = buttonText;
  }

  @Override
  public void run() {
    VideoCameraView.getControlButton(owner.owner).setText(text);
    VideoCameraView.getControlButton(owner.owner).setAccessibilityLabel(hint, VideoCameraView.getOutputFormat(owner.owner));
  }
}
