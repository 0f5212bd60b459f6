package melvoRix.bridge;

public class CounterD {
   public static int count = 0;
}
