/*
 * A mutable set of twelve public long counters for frame, input and timing figures, all zero when
 * made with the no-argument constructor.
 */
package melvoRix.bridge;

public class FrameCounters {
   public long totalFrames;
   public long droppedFrames;
   public long renderTime;
   public long layoutTime;
   public long drawTime;
   public long touchCount;
   public long scrollCount;
   public long inputCount;
   public long idleTime;
   public long busyTime;
   public long startTime;
   public long endTime;

   public FrameCounters() {

   }
   /**
    * Copies each field one at a time. A field added to the class must be added here too, or copies
    * will keep it at zero. A null source throws NullPointerException.
    */
   public FrameCounters(FrameCounters counters) {
      this.totalFrames = counters.totalFrames;
      this.droppedFrames = counters.droppedFrames;
      this.renderTime = counters.renderTime;
      this.layoutTime = counters.layoutTime;
      this.drawTime = counters.drawTime;
      this.touchCount = counters.touchCount;
      this.scrollCount = counters.scrollCount;
      this.inputCount = counters.inputCount;
      this.idleTime = counters.idleTime;
      this.busyTime = counters.busyTime;
      this.startTime = counters.startTime;
      this.endTime = counters.endTime;
   }
}
