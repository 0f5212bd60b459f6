/*
 * Sets a slider widget's progress as a Runnable, working under a shared lock and waking a thread
 * that waits on that lock. run sends a fixed code through the same gate that invoke uses, and only
 * a code whose remainder against a key-derived divisor is 4246 does any work. Inside the lock, a
 * widget whose type equals a computed string is treated as a slider and updated; any other widget
 * causes a notify followed by a LuaError.
 */
package melvoRix.bridge;

import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.LuaError;

import java.util.Objects;

class ProgressUpdateTask implements Runnable {
  final LuaWidget widget;

  final int progress;

  ProgressUpdateTask(LuaWidget widget, int progress) {
    this.widget = widget;
    this.progress = progress;
  }

  public Object invoke(int code, Object... args) {
    return runTask(code, args);
  }

  public void run() {
    runTask(76416, new Object[0]);
  }

  private Object runTask(int code, Object... args) {
    // Any other code returns null without touching the widget or taking the lock.
    if (code % (LazyKeyHolder.getKey() ^ 0x318826D3) != 4246)
      return null;
    // notify may only be called while holding this monitor, and both branches call it so a waiting
    // thread wakes whether the update succeeds or fails.
    synchronized (WidgetBridge.getLock()) {
      if (this.widget != null && Objects.equals(this.widget.getType().intern(),
          NativeUtils.decodeString("", (short)(SeedGenerator.getSeedInt() ^ 0x5D2A),
              (short)(SeedGenerator.getSeedInt() ^ 0x3CB8)))) {
        SliderWidget slider = (SliderWidget)this.widget;
        // The flag is set before the progress changes, marking the change as program-driven for
        // the slider.
        slider.programmaticChange = true;
        TrackView trackView = (TrackView)slider.getViewForAutomation();
        trackView.setProgress(this.progress);
        // Calling onStopTrackingTouch makes the seek listener handle the new value as if a drag
        // had just finished.
        if (slider.getSeekListener() != null)
          slider.getSeekListener().onStopTrackingTouch(trackView);
        WidgetBridge.getLock().notify();
      } else {
        // The waiter is released here, before the exception is thrown.
        WidgetBridge.getLock().notify();
        // decode the error's first text
        short s1 = (short)(LazyKeyHolder.getKey() ^ 0x6157);
        short s2 = (short)(LazyKeyHolder.getKey() ^ 0x5EF1);
        int[] codePoints = new int[16];
        int index = 0;
        for (StringCursor stringCursor = new StringCursor(""); stringCursor.hasNext(); ) {
          int ch = stringCursor.next();
          FlagsMapper flagsMapper = FlagsMapper.forFlags(ch);
          codePoints[index] = flagsMapper.getValueAt(
              flagsMapper.getIndexOf(ch) - (KeyTable.values[index % (KeyTable.values).length] ^ index * s2 + s1));
          index++;
        }
        String first = new String(codePoints, 0, index);
        // decode the error's second text
        short s3 = (short)(LazyKeyHolder.getKey() ^ 0x7346);
        int[] secondCodePoints = new int[82];
        int secondIndex = 0;
        for (StringCursor stringCursor = new StringCursor(""); stringCursor.hasNext(); ) {
          int ch = stringCursor.next();
          FlagsMapper flagsMapper = FlagsMapper.forFlags(ch);
          secondCodePoints[secondIndex] = flagsMapper.getValueAt(flagsMapper.getIndexOf(ch) - (s3 ^ secondIndex));
          secondIndex++;
        }
        String second = new String(secondCodePoints, 0, secondIndex);
        // The LuaError carries code 208 and the two strings built above.
        throw new LuaError(208, first, second);
      }
    }
    return null;
  }
}
